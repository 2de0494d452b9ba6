/*
 * Registers the parameterless route "/guide/read_scoring" in group "guide" for
 * GuideReadScoringActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.liulishuo.lingodarwin.loginandregister.login.guide.readscoring.GuideReadScoringActivity;

import java.util.Map;

public class ARouter$$Group$$guide implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Passing null for the parameter map means no parameter types are declared for this path.
    atlas.put("/guide/read_scoring", RouteMeta.build(RouteType.ACTIVITY, GuideReadScoringActivity.class, "/guide/read_scoring", "guide", null, -1, -2147483648));
  }
}
