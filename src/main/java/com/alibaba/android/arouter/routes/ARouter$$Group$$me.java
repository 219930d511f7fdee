/*
 * Populates the "me" group with nineteen activity routes, each keyed by its full path and built
 * with the group name "me", null parameters and the same two trailing numbers, -1 and
 * Integer.MIN_VALUE. ARouter$$Root$$me maps "me" to this class, so the root key, this class and
 * every "/me/" path prefix must stay in step.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.teltarex.www.me.activity.AddressListActivity;
import com.teltarex.www.me.activity.BalanceActivity;
import com.teltarex.www.me.activity.BasicInfoActivity;
import com.teltarex.www.me.activity.BindEmailActivity;
import com.teltarex.www.me.activity.BindPhoneActivity;
import com.teltarex.www.me.activity.CardActivity;
import com.teltarex.www.me.activity.ChangePasswordActivity;
import com.teltarex.www.me.activity.CountryActivity;
import com.teltarex.www.me.activity.CouponActivity;
import com.teltarex.www.me.activity.FavoriteActivity;
import com.teltarex.www.me.activity.ManageAccountActivity;
import com.teltarex.www.me.activity.MapActivity;
import com.teltarex.www.me.activity.MessageActivity;
import com.teltarex.www.me.activity.MoreActivity;
import com.teltarex.www.me.activity.OrderDetailActivity;
import com.teltarex.www.me.activity.OrderFeedBackListActivity;
import com.teltarex.www.me.activity.OrderListActivity;
import com.teltarex.www.me.activity.PointActivity;
import com.teltarex.www.me.activity.RechargeActivity;

import java.util.Map;

public class ARouter$$Group$$me implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Entries run in path order, but every key is distinct, so changing the order of these puts
    // leaves the resulting map contents the same.
    atlas.put("/me/account/manage", RouteMeta.build(RouteType.ACTIVITY, ManageAccountActivity.class, "/me/account/manage", "me", null, -1, -2147483648));
    atlas.put("/me/address/list", RouteMeta.build(RouteType.ACTIVITY, AddressListActivity.class, "/me/address/list", "me", null, -1, -2147483648));
    atlas.put("/me/balance", RouteMeta.build(RouteType.ACTIVITY, BalanceActivity.class, "/me/balance", "me", null, -1, -2147483648));
    atlas.put("/me/card", RouteMeta.build(RouteType.ACTIVITY, CardActivity.class, "/me/card", "me", null, -1, -2147483648));
    atlas.put("/me/country/select", RouteMeta.build(RouteType.ACTIVITY, CountryActivity.class, "/me/country/select", "me", null, -1, -2147483648));
    atlas.put("/me/coupon", RouteMeta.build(RouteType.ACTIVITY, CouponActivity.class, "/me/coupon", "me", null, -1, -2147483648));
    atlas.put("/me/email/bind", RouteMeta.build(RouteType.ACTIVITY, BindEmailActivity.class, "/me/email/bind", "me", null, -1, -2147483648));
    atlas.put("/me/favorite", RouteMeta.build(RouteType.ACTIVITY, FavoriteActivity.class, "/me/favorite", "me", null, -1, -2147483648));
    atlas.put("/me/map", RouteMeta.build(RouteType.ACTIVITY, MapActivity.class, "/me/map", "me", null, -1, -2147483648));
    // Both message paths share the "/me/message/" prefix but lead to different activities; this
    // map matches on the whole key, not on a prefix.
    atlas.put("/me/message/list", RouteMeta.build(RouteType.ACTIVITY, MessageActivity.class, "/me/message/list", "me", null, -1, -2147483648));
    atlas.put("/me/message/orderfeedback", RouteMeta.build(RouteType.ACTIVITY, OrderFeedBackListActivity.class, "/me/message/orderfeedback", "me", null, -1, -2147483648));
    atlas.put("/me/more", RouteMeta.build(RouteType.ACTIVITY, MoreActivity.class, "/me/more", "me", null, -1, -2147483648));
    atlas.put("/me/order/detail", RouteMeta.build(RouteType.ACTIVITY, OrderDetailActivity.class, "/me/order/detail", "me", null, -1, -2147483648));
    // This OrderListActivity is the one imported from the me.activity package. It is a separate
    // class from the OrderListActivity that the "hd" group routes to at "/hd/order/list".
    atlas.put("/me/order/list", RouteMeta.build(RouteType.ACTIVITY, OrderListActivity.class, "/me/order/list", "me", null, -1, -2147483648));
    atlas.put("/me/password/change", RouteMeta.build(RouteType.ACTIVITY, ChangePasswordActivity.class, "/me/password/change", "me", null, -1, -2147483648));
    atlas.put("/me/phone/bind", RouteMeta.build(RouteType.ACTIVITY, BindPhoneActivity.class, "/me/phone/bind", "me", null, -1, -2147483648));
    atlas.put("/me/points", RouteMeta.build(RouteType.ACTIVITY, PointActivity.class, "/me/points", "me", null, -1, -2147483648));
    atlas.put("/me/recharge", RouteMeta.build(RouteType.ACTIVITY, RechargeActivity.class, "/me/recharge", "me", null, -1, -2147483648));
    // The path "/me/user/info" leads to BasicInfoActivity, so a path's last segment need not echo
    // the activity's name; look up targets in this map rather than guessing from names.
    atlas.put("/me/user/info", RouteMeta.build(RouteType.ACTIVITY, BasicInfoActivity.class, "/me/user/info", "me", null, -1, -2147483648));
  }
}
