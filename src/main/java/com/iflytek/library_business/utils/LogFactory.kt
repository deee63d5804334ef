/*
 * Forwards to android.util.Log at four levels. A null tag becomes the fixed default tag and a null
 * message becomes the text "null", so callers may pass nullable values.
 */
package com.iflytek.library_business.utils

import android.util.Log

/** The app's log: Android's log with the tag given. */
object LogFactory {
    @JvmStatic
    fun d(tag: String?, msg: String?) { Log.d(tag ?: TAG, msg ?: "null") }

    @JvmStatic
    fun i(tag: String?, msg: String?) { Log.i(tag ?: TAG, msg ?: "null") }

    @JvmStatic
    fun w(tag: String?, msg: String?) { Log.w(tag ?: TAG, msg ?: "null") }

    @JvmStatic
    fun e(tag: String?, msg: String?) { Log.e(tag ?: TAG, msg ?: "null") }

    private const val TAG = "clst"
}
