package com.iflytek.library_business.route

import com.alibaba.android.arouter.launcher.ARouter

/** The service registered at [path], looked up on first use; null when none is registered. */
inline fun <reified T> routeServiceOf(path: String): Lazy<T?> = lazy {
    ARouter.getInstance().build(path).navigation() as? T
}
