/*
 * Registers "/bale_course/detail" in group "bale_course" as an activity route to
 * BaleCourseDetailActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.liulishuo.overlord.explore.activity.BaleCourseDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$bale_course implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group string matches the first path segment, as in every route group here; "baleId" is
    // declared with type code 8.
    atlas.put("/bale_course/detail", RouteMeta.build(RouteType.ACTIVITY, BaleCourseDetailActivity.class, "/bale_course/detail", "bale_course", new HashMap<String, Integer>() {{put("baleId", 8); }}, -1, -2147483648));
  }
}
