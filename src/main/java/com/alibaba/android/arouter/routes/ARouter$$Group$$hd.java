/*
 * Fills the "hd" group with two activity routes. Its root class is named homedel but registers
 * this group under the key "hd", which matches both paths' first segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.teltarex.www.index.IndexActivity;
import com.teltarex.www.orderlist.OrderListActivity;

import java.util.Map;

public class ARouter$$Group$$hd implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/hd/index", RouteMeta.build(RouteType.ACTIVITY, IndexActivity.class, "/hd/index", "hd", null, -1, -2147483648));
    atlas.put("/hd/order/list", RouteMeta.build(RouteType.ACTIVITY, OrderListActivity.class, "/hd/order/list", "hd", null, -1, -2147483648));
  }
}
