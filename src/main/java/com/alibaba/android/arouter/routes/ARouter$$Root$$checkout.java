/*
 * Maps the group name "checkout" to the ARouter$$Group$$checkout class object; whoever reads the
 * map must instantiate it and call loadInto to get its routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$checkout implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("checkout", ARouter$$Group$$checkout.class);
  }
}
