/*
 * Registers the product group's five activity routes under their full paths, each tagged with the
 * group "product" so it matches ARouter$$Root$$product's key. Two paths sit under "/product/t/".
 * Only the path strings, not the class names, decide which activity a caller reaches.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.teltarex.www.product.ArriveActivity;
import com.teltarex.www.product.ProductDetailActivity;
import com.teltarex.www.product.ProductListActivity;
import com.teltarex.www.product.RestaurantActivity;
import com.teltarex.www.product.TProductListActivity;

import java.util.Map;

public class ARouter$$Group$$product implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/product/arrive", RouteMeta.build(RouteType.ACTIVITY, ArriveActivity.class, "/product/arrive", "product", null, -1, -2147483648));
    atlas.put("/product/detail", RouteMeta.build(RouteType.ACTIVITY, ProductDetailActivity.class, "/product/detail", "product", null, -1, -2147483648));
    atlas.put("/product/list", RouteMeta.build(RouteType.ACTIVITY, ProductListActivity.class, "/product/list", "product", null, -1, -2147483648));
    atlas.put("/product/t/list", RouteMeta.build(RouteType.ACTIVITY, TProductListActivity.class, "/product/t/list", "product", null, -1, -2147483648));
    // The key is matched character for character, so any navigation call must use
    // "/product/t/restuarantcate" exactly as it is written here.
    atlas.put("/product/t/restuarantcate", RouteMeta.build(RouteType.ACTIVITY, RestaurantActivity.class, "/product/t/restuarantcate", "product", null, -1, -2147483648));
  }
}
