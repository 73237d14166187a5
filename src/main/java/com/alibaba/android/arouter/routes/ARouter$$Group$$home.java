/*
 * Registers the nine activity routes of the home group into a shared route atlas, keyed by path.
 * Each value records the route type, target activity class, path, group name, argument types,
 * priority and extra fields. The routes point at home, mine and playhouse screens, but all sit
 * under the /home prefix.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.example.myapplication.mvvm.view.MainActivity;
import com.example.myapplication.mvvm.view.home.LikeDetailActivity;
import com.example.myapplication.mvvm.view.mine.AboutUsActivity;
import com.example.myapplication.mvvm.view.mine.ChargeRecordActivity;
import com.example.myapplication.mvvm.view.mine.LoginOffActivity;
import com.example.myapplication.mvvm.view.mine.MoneyRemainActivity;
import com.example.myapplication.mvvm.view.mine.SystemSettingActivity;
import com.example.myapplication.mvvm.view.mine.WatchRecordActivity;
import com.example.myapplication.mvvm.view.playhouse.SearchActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key keeps its mixed-case path, while the RouteMeta stores the lowercase form. The -1
    // and Integer.MIN_VALUE values fill the priority and extra arguments, and null means the route
    // declares no argument types.
    atlas.put("/home/AboutUsActivity", RouteMeta.build(RouteType.ACTIVITY, AboutUsActivity.class, "/home/aboutusactivity", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/ChargeRecordActivity", RouteMeta.build(RouteType.ACTIVITY, ChargeRecordActivity.class, "/home/chargerecordactivity", "home", null, -1, Integer.MIN_VALUE));
    // This is the only route here that declares arguments: play_id and showBottomDialog each map
    // to the library's numeric type code. The map is a double-brace anonymous HashMap subclass,
    // created again on every call.
    atlas.put("/home/LikeDetailActivity", RouteMeta.build(RouteType.ACTIVITY, LikeDetailActivity.class, "/home/likedetailactivity", "home", new HashMap<String, Integer>(){{put("play_id", 3); put("showBottomDialog", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/home/LoginOffActivity", RouteMeta.build(RouteType.ACTIVITY, LoginOffActivity.class, "/home/loginoffactivity", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/home/mainactivity", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/MoneyRemainActivity", RouteMeta.build(RouteType.ACTIVITY, MoneyRemainActivity.class, "/home/moneyremainactivity", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/SearchActivity", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/home/searchactivity", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/SystemSettingActivity", RouteMeta.build(RouteType.ACTIVITY, SystemSettingActivity.class, "/home/systemsettingactivity", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/WatchRecordActivity", RouteMeta.build(RouteType.ACTIVITY, WatchRecordActivity.class, "/home/watchrecordactivity", "home", null, -1, Integer.MIN_VALUE));
  }
}
