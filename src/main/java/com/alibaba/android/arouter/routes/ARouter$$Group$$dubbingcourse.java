/*
 * Loads three activity routes of group "dubbingcourse" into the atlas: course detail, the download
 * activity behind "/dubbingcourse/produce", and user work detail.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.liulishuo.lingodarwin.dubbingcourse.activity.DubbingCourseDetailActivity;
import com.liulishuo.lingodarwin.dubbingcourse.activity.DubbingCourseDownloadActivity;
import com.liulishuo.lingodarwin.dubbingcourse.activity.UserWorkDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$dubbingcourse implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // "lessonId" and "source" recur on the produce route below with the same type code 8.
    atlas.put("/dubbingcourse/detail", RouteMeta.build(RouteType.ACTIVITY, DubbingCourseDetailActivity.class, "/dubbingcourse/detail", "dubbingcourse", new HashMap<String, Integer>() {{put("lessonId", 8); put("source", 8); }}, -1, -2147483648));
    // Adds "partId" to the detail route's two parameters, and all three use type code 8.
    atlas.put("/dubbingcourse/produce", RouteMeta.build(RouteType.ACTIVITY, DubbingCourseDownloadActivity.class, "/dubbingcourse/produce", "dubbingcourse", new HashMap<String, Integer>() {{put("partId", 8); put("lessonId", 8); put("source", 8); }}, -1, -2147483648));
    // This route is keyed by "userLessonId", not "lessonId", and also uses type code 8.
    atlas.put("/dubbingcourse/userwork", RouteMeta.build(RouteType.ACTIVITY, UserWorkDetailActivity.class, "/dubbingcourse/userwork", "dubbingcourse", new HashMap<String, Integer>() {{put("userLessonId", 8); }}, -1, -2147483648));
  }
}
