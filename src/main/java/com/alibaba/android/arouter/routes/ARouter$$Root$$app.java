/*
 * Fills the map the caller passes in with nineteen entries, each mapping a route group's name to
 * the Class of that group. Only Class objects are stored, and no group is instantiated here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The route index ARouter reads at init: each group name and the class that registers its routes.
 * It names the groups whose screens are in the build.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Map.put replaces any earlier value under the same name. A group already in the passed map,
    // or a name put twice, ends up with the last class; the names below are all distinct.
    routes.put("app", ARouter$$Group$$app.class);
    routes.put("guide", ARouter$$Group$$guide.class);
    routes.put("home", ARouter$$Group$$home.class);
    routes.put("b2blive", ARouter$$Group$$b2blive.class);
    routes.put("live_streaming", ARouter$$Group$$live_streaming.class);
    routes.put("ol", ARouter$$Group$$ol.class);
    routes.put("webview", ARouter$$Group$$webview.class);
    routes.put("dubbingcourse", ARouter$$Group$$dubbingcourse.class);
    routes.put("dubbingcoursedmp", ARouter$$Group$$dubbingcoursedmp.class);
    routes.put("alix", ARouter$$Group$$alix.class);
    routes.put("bale_course", ARouter$$Group$$bale_course.class);
    routes.put("profile", ARouter$$Group$$profile.class);
    routes.put("course", ARouter$$Group$$course.class);
    routes.put("child", ARouter$$Group$$child.class);
    routes.put("conversation", ARouter$$Group$$conversation.class);
    routes.put("bell", ARouter$$Group$$bell.class);
    routes.put("speaking_lesson", ARouter$$Group$$speaking_lesson.class);
    routes.put("pt", ARouter$$Group$$pt.class);
    routes.put("darwin", ARouter$$Group$$darwin.class);
  }
}
