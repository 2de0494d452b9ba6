/*
 * Puts one route, "/b2blive/schedule" in group "b2blive", into the caller's atlas and maps it to
 * CoronaScheduleActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.liulishuo.lingodarwin.b2blive.schedule.ui.CoronaScheduleActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$b2blive implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Declares "packageExpired" with type code 0; under the Map.put contract a second load
    // replaces the entry stored under the same path key, so one entry remains.
    atlas.put("/b2blive/schedule", RouteMeta.build(RouteType.ACTIVITY, CoronaScheduleActivity.class, "/b2blive/schedule", "b2blive", new HashMap<String, Integer>() {{put("packageExpired", 0); }}, -1, -2147483648));
  }
}
