/*
 * Registers the route "/conversation/home" for ConversationMainActivity in group "conversation"
 * with the atlas given to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.liulishuo.lingodarwin.conversation.activity.ConversationMainActivity;

import java.util.Map;

public class ARouter$$Group$$conversation implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The parameter-type map is null because the route declares no parameters.
    atlas.put("/conversation/home", RouteMeta.build(RouteType.ACTIVITY, ConversationMainActivity.class, "/conversation/home", "conversation", null, -1, -2147483648));
  }
}
