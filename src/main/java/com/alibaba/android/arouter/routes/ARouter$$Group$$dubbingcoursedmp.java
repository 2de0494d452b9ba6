/*
 * Adds one route, "/dubbingcoursedmp/home", to the atlas and sends it to DubbingHomeActivity from
 * the explore package.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.liulishuo.overlord.explore.activity.DubbingHomeActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$dubbingcoursedmp implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The single parameter "resource" takes type code 3, the same code the bell group uses for
    // "lessonSource".
    atlas.put("/dubbingcoursedmp/home", RouteMeta.build(RouteType.ACTIVITY, DubbingHomeActivity.class, "/dubbingcoursedmp/home", "dubbingcoursedmp", new HashMap<String, Integer>() {{put("resource", 3); }}, -1, -2147483648));
  }
}
