/*
 * Maps the group name "product" to the ARouter$$Group$$product class object; whoever reads the map
 * must instantiate it and call loadInto to get its routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$product implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("product", ARouter$$Group$$product.class);
  }
}
