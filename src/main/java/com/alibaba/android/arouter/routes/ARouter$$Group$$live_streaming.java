/*
 * Registers "/live_streaming/list" for LiveStreamingListActivity in group "live_streaming", with
 * no parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.liulishuo.overlord.live.ui.LiveStreamingListActivity;

import java.util.Map;

public class ARouter$$Group$$live_streaming implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The list route lives in this group, while the single-stream route "/ol/live_streaming" sits
    // in group "ol".
    atlas.put("/live_streaming/list", RouteMeta.build(RouteType.ACTIVITY, LiveStreamingListActivity.class, "/live_streaming/list", "live_streaming", null, -1, -2147483648));
  }
}
