/*
 * Puts AlixRouteInterceptor's class into the interceptor map under integer key 2, distinct from
 * the key 1 that the pt group uses, so the two entries do not collide.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.liulishuo.lingodarwin.web.alix.AlixRouteInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$web implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(2, AlixRouteInterceptor.class);
  }
}
