/*
 * Four distinct int constants, 0 to 3, named after checkout and order-detail pages.
 */
package com.teltarex.www.checkout;

public class PageIndex {
    public static final int CHECKOUT = 0;
    public static final int HD_CHECKOUT = 1;
    public static final int HD_ORDER_DETAIL = 2;
    public static final int ORDER_DETAIL = 3;
}
