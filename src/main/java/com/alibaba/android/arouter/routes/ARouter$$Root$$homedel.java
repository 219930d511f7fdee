/*
 * Maps the key "hd", not "homedel", to ARouter$$Group$$hd, so the key matches the group string and
 * path prefix that group's routes use.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$homedel implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("hd", ARouter$$Group$$hd.class);
  }
}
