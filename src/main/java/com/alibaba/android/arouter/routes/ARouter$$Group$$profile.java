/*
 * Loads two parameterless activity routes of group "profile" into the atlas, for
 * ForeignTeacherActivity and FreeTalkActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.liulishuo.lingodarwin.profile.aiforgnteacher.ForeignTeacherActivity;
import com.liulishuo.lingodarwin.profile.freetalk.FreeTalkActivity;

import java.util.Map;

public class ARouter$$Group$$profile implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Both entries pass null parameter maps, so neither needs the HashMap import that the groups
    // with parameters use.
    atlas.put("/profile/foreignteacher", RouteMeta.build(RouteType.ACTIVITY, ForeignTeacherActivity.class, "/profile/foreignteacher", "profile", null, -1, -2147483648));
    atlas.put("/profile/freetalk", RouteMeta.build(RouteType.ACTIVITY, FreeTalkActivity.class, "/profile/freetalk", "profile", null, -1, -2147483648));
  }
}
