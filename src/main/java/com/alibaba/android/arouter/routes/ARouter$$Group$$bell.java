/*
 * Loads the four activity routes of group "bell" into the atlas: course, home, pt and reminder
 * settings. Each key is the same string as the path passed to RouteMeta.build, so a lookup by path
 * finds the matching entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.liulishuo.engzo.bell.business.activity.BellCourseActivity;
import com.liulishuo.engzo.bell.business.activity.BellHomeActivity;
import com.liulishuo.engzo.bell.business.activity.BellPTRouteActivity;
import com.liulishuo.engzo.bell.business.activity.BellReminderSettingsActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$bell implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Three parameters are declared: "lessonId" and "lessonEntrance" with type code 8, and
    // "lessonSource" with type code 3.
    atlas.put("/bell/course", RouteMeta.build(RouteType.ACTIVITY, BellCourseActivity.class, "/bell/course", "bell", new HashMap<String, Integer>() {{put("lessonId", 8); put("lessonSource", 3); put("lessonEntrance", 8); }}, -1, -2147483648));
    atlas.put("/bell/home", RouteMeta.build(RouteType.ACTIVITY, BellHomeActivity.class, "/bell/home", "bell", new HashMap<String, Integer>() {{put("bell_tab", 8); }}, -1, -2147483648));
    // Routes with no declared parameters pass null, not an empty map, for the parameter types.
    atlas.put("/bell/pt", RouteMeta.build(RouteType.ACTIVITY, BellPTRouteActivity.class, "/bell/pt", "bell", null, -1, -2147483648));
    atlas.put("/bell/reminder_settings", RouteMeta.build(RouteType.ACTIVITY, BellReminderSettingsActivity.class, "/bell/reminder_settings", "bell", null, -1, -2147483648));
  }
}
