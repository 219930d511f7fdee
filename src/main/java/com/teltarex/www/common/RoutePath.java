/*
 * Route path constants passed to ARouter's build so that screens are opened by path rather than by
 * class; RouteInterceptor does this with LOGIN. Paths are grouped by their first segment: app,
 * checkout, product, me and hd.
 */
package com.teltarex.www.common;

public class RoutePath {
    /**
     * MAIN and LOGIN belong to the app group. LOGIN is also the screen RouteInterceptor opens when
     * it refuses a checkLogin route.
     */
    public final static String MAIN = "/app/main";
    public final static String LOGIN = "/app/login";
    public final static String FORGOT_PASS = "/app/password/forgot";
    public final static String REGISTER = "/app/register";
    /* search */
    public final static String SEARCH = "/app/search";
    /* checkout */
    public final static String CART = "/checkout/cart";
    /**
     * ARouter treats the first path segment as the route group, so each screen must be registered
     * under the same first segment as its path here.
     */
    public final static String CHECKOUT = "/checkout/checkout";
    public final static String PAYMENT = "/checkout/payment/select";
    public final static String SELECT_TIME = "/checkout/time/select";
    public final static String INVOICE = "/checkout/invoice";
    /* product */
    public final static String PRODUCT_DETAIL = "/product/detail";
    public final static String PRODUCT_LIST = "/product/list";
    public final static String PRODUCT_ARRIVE = "/product/arrive";
    public final static String PRODUCT_T_LIST = "/product/t/list";
    public final static String RESTAURANT_CATE = "/product/t/restuarantcate";
    /* center */
    public final static String ORDER_LIST = "/me/order/list";
    public final static String ORDER_DETAIL = "/me/order/detail";
    public final static String COUPON = "/me/coupon";
    public final static String ADDRESS_LIST = "/me/address/list";
    public final static String BALANCE = "/me/balance";
    public final static String RECHARGE = "/me/recharge";
    public final static String CARD = "/me/card";
    public final static String POINTS = "/me/points";
    public final static String FAVORITE = "/me/favorite";
    public final static String MESSAGE = "/me/message/list";
    public final static String MORE = "/me/more";
    public final static String MANAGE_ACCOUNT = "/me/account/manage";
    public final static String BASIC_INFO = "/me/user/info";
    public final static String CHANGE_PASSWORD = "/me/password/change";
    public final static String BIND_PHONE = "/me/phone/bind";
    public final static String BING_EMAIL = "/me/email/bind";
    public final static String MAP = "/me/map";
    public final static String SELECT_COUNTRY = "/me/country/select";
    public final static String ORDER_FEEDBACK = "/me/message/orderfeedback";
    public final static String ORDER_FEEDBACKLIST = "/me/message/orderfeedback";
    /* hd */
    public final static String HD_INDEX = "/hd/index";
    public final static String HD_ORDER_LIST = "/hd/order/list";
}
