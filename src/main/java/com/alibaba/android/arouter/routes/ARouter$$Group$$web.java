/*
 * Registers the web group's one route, for H5Activity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.example.myapplication.mvvm.view.h5.H5Activity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$web implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The argument map gives load_web_url and has_title different numeric type codes, so the two
    // extras are declared with different value types.
    atlas.put("/web/H5Activity", RouteMeta.build(RouteType.ACTIVITY, H5Activity.class, "/web/h5activity", "web", new HashMap<String, Integer>(){{put("load_web_url", 8); put("has_title", 3); }}, -1, Integer.MIN_VALUE));
  }
}
