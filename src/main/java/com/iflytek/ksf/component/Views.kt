package com.iflytek.ksf.component

import android.os.SystemClock
import android.view.View
import com.iflytek.ksf.R

/**
 * A click listener that ignores taps coming within interval ms of the last accepted one.
 */
fun View.onClick(interval: Long = 500L, action: (View) -> Unit) {
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        val last = getTag(R.id.ksf_last_click_time) as? Long
        if (last != null && now - last < interval) return@setOnClickListener
        setTag(R.id.ksf_last_click_time, now)
        action(it)
    }
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
