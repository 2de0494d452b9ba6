/*
 * Adds the route "/ol/live_streaming" in group "ol" to the atlas and sends it to LiveActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.liulishuo.overlord.live.ui.LiveActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$ol implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Although the path ends in "live_streaming", the group argument is "ol", its first segment;
    // "streamingId" has type code 8.
    atlas.put("/ol/live_streaming", RouteMeta.build(RouteType.ACTIVITY, LiveActivity.class, "/ol/live_streaming", "ol", new HashMap<String, Integer>() {{put("streamingId", 8); }}, -1, -2147483648));
  }
}
