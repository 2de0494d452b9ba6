/*
 * Fills the atlas with four activity routes of group "course". Two of them, "/course/list" and
 * "/course/list/old", declare the same "name" and "key" parameters but lead to different
 * activities, FilterCourseRouterActivity and FilterCourseActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.liulishuo.overlord.explore.activity.ExploreCategoryAllActivity;
import com.liulishuo.overlord.explore.activity.filtercourse.FilterCourseActivity;
import com.liulishuo.overlord.explore.activity.filtercourse.FilterCourseActivityV2;
import com.liulishuo.overlord.explore.activity.filtercourse.FilterCourseRouterActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$course implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This is the only route in the group with no parameters, so it passes null for the type map.
    atlas.put("/course/all", RouteMeta.build(RouteType.ACTIVITY, ExploreCategoryAllActivity.class, "/course/all", "course", null, -1, -2147483648));
    // Keys are whole path strings, so "/course/list" and its longer siblings
    // "/course/list/category" and "/course/list/old" are separate entries and none overwrites
    // another.
    atlas.put("/course/list", RouteMeta.build(RouteType.ACTIVITY, FilterCourseRouterActivity.class, "/course/list", "course", new HashMap<String, Integer>() {{put("name", 8); put("key", 8); }}, -1, -2147483648));
    atlas.put("/course/list/category", RouteMeta.build(RouteType.ACTIVITY, FilterCourseActivityV2.class, "/course/list/category", "course", new HashMap<String, Integer>() {{put("category", 8); }}, -1, -2147483648));
    atlas.put("/course/list/old", RouteMeta.build(RouteType.ACTIVITY, FilterCourseActivity.class, "/course/list/old", "course", new HashMap<String, Integer>() {{put("name", 8); put("key", 8); }}, -1, -2147483648));
  }
}
