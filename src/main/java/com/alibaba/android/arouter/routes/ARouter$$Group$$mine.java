/*
 * Adds the two mine group routes to the route atlas, both activities under the /mine prefix.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.example.myapplication.mvvm.view.mine.FeedbackActivity;
import com.example.myapplication.mvvm.view.mine.RechargeActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$mine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/mine/FeedbackActivity", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/mine/feedbackactivity", "mine", null, -1, Integer.MIN_VALUE));
    // RechargeActivity declares three extras, play_id, episoed and type, all with the same numeric
    // type code. The key spelling episoed must match the name callers pass.
    atlas.put("/mine/RechargeActivity", RouteMeta.build(RouteType.ACTIVITY, RechargeActivity.class, "/mine/rechargeactivity", "mine", new HashMap<String, Integer>(){{put("play_id", 3); put("episoed", 3); put("type", 3); }}, -1, Integer.MIN_VALUE));
  }
}
