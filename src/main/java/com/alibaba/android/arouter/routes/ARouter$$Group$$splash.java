/*
 * Adds one route, /splash/SplashActivity, to the atlas passed in, pointing at SplashActivity with
 * no declared arguments; put replaces any earlier entry under the same key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.example.myapplication.mvvm.view.SplashActivity;

import java.util.Map;

public class ARouter$$Group$$splash implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/splash/SplashActivity", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/splash/splashactivity", "splash", null, -1, Integer.MIN_VALUE));
  }
}
