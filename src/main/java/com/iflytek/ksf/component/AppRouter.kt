package com.iflytek.ksf.component

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.ksf.view.AppContext

/**
 * Opens pages: routes declared in IRouteMaps, reached directly or by their path.
 */
object AppRouter {

    const val KEY_NAMED_ROUTE = "AppRoute-NamedRoute"
    const val KEY_PARAM = "AppRoute-Param"

    private val routes = mutableMapOf<String, Route>()

    sealed class Route(val activityClass: Class<out Activity>, val path: String) {
        internal fun start(args: RouteArgs?) {
            val context: Context = AppContext.getActivity() ?: AppContext.application
            val intent = Intent(context, activityClass)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (args != null) {
                intent.putExtra(KEY_NAMED_ROUTE, true)
                intent.putExtra(KEY_PARAM, args)
            }
            context.startActivity(intent)
        }
    }

    /**
     * A page that takes arguments of type P; they reach it as the Parcelable extra KEY_PARAM,
     * with KEY_NAMED_ROUTE set.
     */
    class ActivityRoute<A : Activity, P : RouteArgs>(activityClass: Class<A>, path: String) :
        Route(activityClass, path) {
        fun navigate(args: P) = start(args)
    }

    class ActivityRouteNoArgs<A : Activity>(activityClass: Class<A>, path: String) :
        Route(activityClass, path) {
        fun navigate() = start(null)
    }

    /**
     * Makes the route reachable by its path; a route without a path is reached only directly.
     */
    fun register(route: Route) {
        if (route.path.isNotBlank()) routes[route.path] = route
    }

    /**
     * Opens the page registered under path; a path no IRouteMap registered is handed to ARouter.
     */
    fun navigate(path: String) {
        val route = routes[path]
        if (route != null) route.start(null) else ARouter.getInstance().build(path).navigation()
    }
}
