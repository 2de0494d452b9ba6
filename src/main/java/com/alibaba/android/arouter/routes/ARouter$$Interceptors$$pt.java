/*
 * Adds PTRouteInterceptor's class, not an instance, to the interceptor map under key 1, which
 * differs from the web group's key 2.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.liulishuo.lingodarwin.pt.route.PTRouteInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$pt implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(1, PTRouteInterceptor.class);
  }
}
