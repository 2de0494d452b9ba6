/*
 * Registers two activity routes of group "darwin" in the atlas, one leading to
 * TransferExerciseActivity and one to AssignmentTrialRouterActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.liulishuo.lingodarwin.session.activity.AssignmentTrialRouterActivity;
import com.liulishuo.lingodarwin.session.transfer.TransferExerciseActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$darwin implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // All three parameters here carry type code 8.
    atlas.put("/darwin/commercial_special", RouteMeta.build(RouteType.ACTIVITY, TransferExerciseActivity.class, "/darwin/commercial_special", "darwin", new HashMap<String, Integer>() {{put("milestone_id", 8); put("source", 8); put("diva_strategy_id", 8); }}, -1, -2147483648));
    // The types are mixed: "courseType" has code 3, "sessionId" has code 8 and
    // "triggeredByTextbook" has code 0.
    atlas.put("/darwin/homework/freetrial", RouteMeta.build(RouteType.ACTIVITY, AssignmentTrialRouterActivity.class, "/darwin/homework/freetrial", "darwin", new HashMap<String, Integer>() {{put("courseType", 3); put("sessionId", 8); put("triggeredByTextbook", 0); }}, -1, -2147483648));
  }
}
