package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.liulishuo.lingodarwin.pt.activity.PtEntranceV2Activity;
import com.liulishuo.lingodarwin.pt.exercise.PTExerciseActivity;
import com.liulishuo.overlord.corecourse.activity.PTEntranceActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$pt implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The entrance is the tree's (corecourse's) PTEntranceActivity; the test is lingodarwin.pt's
    // PTExerciseActivity.
    // "/pt/countdown" shares "pt_presale_entrance" with the two entrance routes and adds
    // "isNewUser" with type code 0 and "closePTReport" with type code 8.
    atlas.put("/pt/countdown", RouteMeta.build(RouteType.ACTIVITY, PTExerciseActivity.class, "/pt/countdown", "pt", new HashMap<String, Integer>() {{put("pt_presale_entrance", 8); put("isNewUser", 0); put("closePTReport", 8); }}, -1, -2147483648));
    atlas.put("/pt/entrance", RouteMeta.build(RouteType.ACTIVITY, PTEntranceActivity.class, "/pt/entrance", "pt", new HashMap<String, Integer>() {{put("pt_presale_entrance", 8); }}, -1, -2147483648));
    // "/pt/new_entrance" and "/pt/entrance" take the same single parameter but open different
    // activities.
    atlas.put("/pt/new_entrance", RouteMeta.build(RouteType.ACTIVITY, PtEntranceV2Activity.class, "/pt/new_entrance", "pt", new HashMap<String, Integer>() {{put("pt_presale_entrance", 8); }}, -1, -2147483648));
  }
}
