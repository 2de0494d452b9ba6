/*
 * Adds "/webview/detail" for WebViewActivity in group "webview" to the atlas passed in.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.liulishuo.lingodarwin.web.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$webview implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Declares the same parameter name and type code, "url" with 8, as the "/alix/open" route.
    atlas.put("/webview/detail", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/webview/detail", "webview", new HashMap<String, Integer>() {{put("url", 8); }}, -1, -2147483648));
  }
}
