package com.iflytek.library_business.extensions

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar

/** Configures and applies the status / navigation bar look for this activity. */
fun Activity.immersion(block: ImmersionBar.() -> Unit) {
    ImmersionBar.with(this).apply(block).init()
}

/** Configures and applies the status / navigation bar look for this fragment's activity. */
fun Fragment.immersion(block: ImmersionBar.() -> Unit) {
    ImmersionBar.with(this).apply(block).init()
}

/** Full screen: hides the status and navigation bars until the user swipes them in. */
@Suppress("DEPRECATION")
fun Activity.hideSystemUI() {
    window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        or View.SYSTEM_UI_FLAG_FULLSCREEN)
}
