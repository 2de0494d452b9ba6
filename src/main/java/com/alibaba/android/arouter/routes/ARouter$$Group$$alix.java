/*
 * Registers one activity route, "/alix/open" in group "alix", by adding its RouteMeta to the atlas
 * map passed into loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.liulishuo.lingodarwin.web.alix.AlixEntranceActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$alix implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key repeats the path argument, and "url" is the one declared parameter, with type
    // code 8.
    atlas.put("/alix/open", RouteMeta.build(RouteType.ACTIVITY, AlixEntranceActivity.class, "/alix/open", "alix", new HashMap<String, Integer>() {{put("url", 8); }}, -1, -2147483648));
  }
}
