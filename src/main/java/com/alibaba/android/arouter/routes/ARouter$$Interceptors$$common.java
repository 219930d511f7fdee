/*
 * Registers a single interceptor, RouteInterceptor, under the integer key 1 in the caller's map.
 * The map receives the class, not an instance, so construction happens elsewhere.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.teltarex.www.common.RouteInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$common implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(1, RouteInterceptor.class);
  }
}
