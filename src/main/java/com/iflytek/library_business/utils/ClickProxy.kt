package com.iflytek.library_business.utils

import android.os.SystemClock
import android.view.View

/**
 * A click listener that runs [action] at most once per [interval] ms, so a double tap does not
 * run it twice.
 */
class ClickProxy(
    private val action: (View) -> Unit,
    private val interval: Long = 1000L
) : View.OnClickListener {

    /** The same with the action last, for `ClickProxy { ... }`. */
    constructor(interval: Long = 1000L, block: (View) -> Unit) : this(block, interval)

    private var lastClickTime = 0L

    /**
     * The long form some cards use: [action] with no second or third action, and a click
     * [interval] (ms) given as an Int between two zero values.
     */
    constructor(
        action: (View) -> Unit,
        secondAction: ((View) -> Unit)?,
        thirdAction: ((View) -> Unit)?,
        delay: Int,
        interval: Int,
        flags: Int
    ) : this(action, interval.toLong())

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime == 0L || now - lastClickTime >= interval) {
            lastClickTime = now
            action(v)
        }
    }
}

private var lastFastClickTime = 0L

/** true when called again within [interval] ms of the previous call (the second tap of a double tap). */
fun isFastClick(interval: Long = 500L): Boolean {
    val now = SystemClock.elapsedRealtime()
    val fast = lastFastClickTime != 0L && now - lastFastClickTime < interval
    if (!fast) {
        lastFastClickTime = now
    }
    return fast
}

/** Gives every one of [views] the same click [action]. */
fun multipleClickEvents(vararg views: View, action: (View) -> Unit) {
    views.forEach { view -> view.setOnClickListener { action(it) } }
}

@JvmName("multipleClickEventsOnArray")
fun Array<View>.multipleClickEvents(action: (View) -> Unit) = multipleClickEvents(*this, action = action)
