/*
 * Adds one parameterless activity route, "/child/main" in group "child", to the atlas; the
 * parameter map is null, so no HashMap import is needed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.liulishuo.overlord.child.activity.ChildMainActivity;

import java.util.Map;

public class ARouter$$Group$$child implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/child/main", RouteMeta.build(RouteType.ACTIVITY, ChildMainActivity.class, "/child/main", "child", null, -1, -2147483648));
  }
}
