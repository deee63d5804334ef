package com.iflytek.clst.android;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;

import java.util.Map;

/**
 * The app's route table: every ARouter path the code navigates to, with the class behind it. On a
 * device arouter-compiler generates such tables from @Route and a Gradle plugin registers them at
 * ARouter.init; here the app registers this table itself, right after ARouter.init.
 */
public final class AppRoutes {
  private AppRoutes() {
  }

  public static void register() {
    ARouter router = ARouter.getInstance();
    // ARouter's own services (the autowired injector behind ARouter.inject)
    router.addRouteGroup(new ARouter$$Group$$arouter());
    router.addRouteGroup(AppRoutes::loadInto);
  }

  private static void loadInto(Map<String, RouteMeta> atlas) {
    activity(atlas, "/main_a/splash", com.iflytek.clst.component_main.startup.splash.SplashActivity2.class);
    provider(atlas, "/region_s/service", com.iflytek.clst.region.RegionService.class);
    provider(atlas, "/region_s/event_service", com.iflytek.clst.region.services.UserEventServiceImpl.class);
  }

  private static void activity(Map<String, RouteMeta> atlas, String path, Class<?> type) {
    put(atlas, RouteType.ACTIVITY, path, type);
  }

  private static void fragment(Map<String, RouteMeta> atlas, String path, Class<?> type) {
    put(atlas, RouteType.FRAGMENT, path, type);
  }

  private static void provider(Map<String, RouteMeta> atlas, String path, Class<?> type) {
    put(atlas, RouteType.PROVIDER, path, type);
  }

  private static void put(Map<String, RouteMeta> atlas, RouteType kind, String path, Class<?> type) {
    atlas.put(path, RouteMeta.build(kind, type, path, path.substring(1, path.indexOf('/', 1)), -1, Integer.MIN_VALUE));
  }
}
