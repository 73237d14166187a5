/*
 * Maps each group name to the class holding that group's routes, so a group's activity entries can
 * be loaded only when one of its paths is first needed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("home", ARouter$$Group$$home.class);
    routes.put("login", ARouter$$Group$$login.class);
    routes.put("mine", ARouter$$Group$$mine.class);
    routes.put("splash", ARouter$$Group$$splash.class);
    routes.put("web", ARouter$$Group$$web.class);
  }
}
