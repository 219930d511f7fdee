/*
 * Adds the checkout group's five activity routes to the caller's map, keyed by path, in one
 * loadInto call. ARouter$$Root$$checkout points to this class under the group name "checkout".
 * Each entry passes the same string as both the key and the third argument, and null for
 * parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.teltarex.www.checkout.cart.CartActivity;
import com.teltarex.www.checkout.checkout.CheckoutActivity;
import com.teltarex.www.checkout.invoice.InvoiceActivity;
import com.teltarex.www.checkout.payment.PaymentActivity;
import com.teltarex.www.checkout.time.SelectTimeActivity;

import java.util.Map;

public class ARouter$$Group$$checkout implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/checkout/cart", RouteMeta.build(RouteType.ACTIVITY, CartActivity.class, "/checkout/cart", "checkout", null, -1, -2147483648));
    // The key "/checkout/checkout" differs from the group name "checkout"; entries are keyed by
    // the full path string, so the repeated word causes no clash.
    atlas.put("/checkout/checkout", RouteMeta.build(RouteType.ACTIVITY, CheckoutActivity.class, "/checkout/checkout", "checkout", null, -1, -2147483648));
    atlas.put("/checkout/invoice", RouteMeta.build(RouteType.ACTIVITY, InvoiceActivity.class, "/checkout/invoice", "checkout", null, -1, -2147483648));
    atlas.put("/checkout/payment/select", RouteMeta.build(RouteType.ACTIVITY, PaymentActivity.class, "/checkout/payment/select", "checkout", null, -1, -2147483648));
    atlas.put("/checkout/time/select", RouteMeta.build(RouteType.ACTIVITY, SelectTimeActivity.class, "/checkout/time/select", "checkout", null, -1, -2147483648));
  }
}
