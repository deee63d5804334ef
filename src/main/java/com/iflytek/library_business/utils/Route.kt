package com.iflytek.library_business.utils

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter

/** Opens the page at [path] with the extras [extras] puts into its bundle. */
fun routeTo(path: String, extras: Bundle.() -> Unit = {}) {
    ARouter.getInstance().build(path).with(Bundle().apply(extras)).navigation()
}

/** Opens the page at this path, as [routeTo]. */
@JvmName("routeToPath")
fun String.routeTo(extras: Bundle.() -> Unit = {}) = routeTo(this, extras)
