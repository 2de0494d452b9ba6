/*
 * Adds the route "/home/detail" in group "home" to the atlas, pointing at HomeActivity and
 * declaring no parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.liulishuo.overlord.home.main.HomeActivity;

import java.util.Map;

public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The trailing -1 and -2147483648 (Integer.MIN_VALUE) are the same two int arguments every
    // route in these groups passes.
    atlas.put("/home/detail", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/home/detail", "home", null, -1, -2147483648));
  }
}
