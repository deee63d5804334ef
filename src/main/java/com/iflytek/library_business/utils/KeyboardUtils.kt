package com.iflytek.library_business.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {

    /** Hides the soft keyboard shown for [activity]'s focused view (or its window). */
    fun hideSoftInput(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        hideSoftInput(view)
    }

    fun hideSoftInput(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Hides the soft keyboard and clears the focus of the view that had it. */
    fun hideInputMethod(activity: Activity) {
        hideSoftInput(activity)
        activity.currentFocus?.clearFocus()
    }
}
