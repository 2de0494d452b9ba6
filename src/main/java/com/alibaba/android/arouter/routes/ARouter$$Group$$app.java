/*
 * Adds the single route "/app/launcher" of group "app", pointing at LauncherActivity, to the atlas
 * supplied by the caller.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.liulishuo.lingodarwin.app.LauncherActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The only parameter is "is_need_rest_anim", with type code 0; the anonymous HashMap subclass
    // fills itself in its instance initializer.
    atlas.put("/app/launcher", RouteMeta.build(RouteType.ACTIVITY, LauncherActivity.class, "/app/launcher", "app", new HashMap<String, Integer>() {{put("is_need_rest_anim", 0); }}, -1, -2147483648));
  }
}
