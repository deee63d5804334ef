package com.iflytek.ksf.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application

/**
 * The running application and its top activity, for code that has no context of its own.
 * KsfApplication fills it in at the start of onCreate.
 */
@SuppressLint("StaticFieldLeak")
object AppContext {

    private var app: Application? = null

    val application: Application
        @JvmName("requireApplication")
        get() = app ?: throw IllegalStateException("AppContext is set up in KsfApplication.onCreate")

    /**
     * Whether debug aids (stack dialogs, router logs) are on; from ApplicationOptions.debuggable.
     */
    var debuggable: Boolean = false
        private set

    fun setup(application: Application, debuggable: Boolean) {
        app = application
        this.debuggable = debuggable
    }

    fun getApplication(): Application = application

    /**
     * The activity on top of the stack (the one the user sees), or null when there is none.
     */
    fun getActivity(): Activity? = ActivityStack.current()

    val activityRequired: Activity
        get() = getActivity() ?: throw IllegalStateException("No activity is open")
}
