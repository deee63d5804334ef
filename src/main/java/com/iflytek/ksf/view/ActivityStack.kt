package com.iflytek.ksf.view

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * The app's open activities in the order they were created, kept by activity lifecycle callbacks
 * (registered by KsfApplication).
 */
object ActivityStack : Application.ActivityLifecycleCallbacks {

    private val activities = mutableListOf<Activity>()

    fun current(): Activity? = activities.lastOrNull { !it.isFinishing } ?: activities.lastOrNull()

    fun getStackSize(): Int = activities.size

    fun finishCurrent() {
        current()?.finish()
    }

    fun finishAll() {
        activities.toList().forEach { it.finish() }
    }

    /**
     * Finishes every open activity whose class has this simple name.
     */
    fun finishActivityByName(simpleName: String) {
        activities.filter { it.javaClass.simpleName == simpleName }.forEach { it.finish() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
