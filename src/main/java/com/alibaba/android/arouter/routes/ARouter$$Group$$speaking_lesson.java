/*
 * Registers "/speaking_lesson/detail" in group "speaking_lesson" as an activity route to
 * LessonListActivity from the course package.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.liulishuo.overlord.course.activity.LessonListActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$speaking_lesson implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // There are two parameters, "source" and "courseId", both with type code 8; because the map is
    // a HashMap, its iteration order need not follow insertion order.
    atlas.put("/speaking_lesson/detail", RouteMeta.build(RouteType.ACTIVITY, LessonListActivity.class, "/speaking_lesson/detail", "speaking_lesson", new HashMap<String, Integer>() {{put("source", 8); put("courseId", 8); }}, -1, -2147483648));
  }
}
