// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), which is not
// served with its ktx entry point. Nothing is sent anywhere: what the app gives is logged and kept.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics internal constructor() {
    /** An event as logged: its name and a copy of its parameters. */
    class Event(val name: String, val params: Bundle)

    private val events = mutableListOf<Event>()
    private val userProperties = linkedMapOf<String, String?>()
    private var defaultParams = Bundle()

    /** The user id last set; null when none. */
    @Volatile
    var userId: String? = null
        private set

    @Synchronized
    fun setUserId(id: String?) {
        userId = id
        Log.i(TAG, "setUserId $id")
    }

    @Synchronized
    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
        Log.i(TAG, "setUserProperty $name=$value")
    }

    /** Parameters added to every later event (a null clears them). */
    @Synchronized
    fun setDefaultEventParameters(parameters: Bundle?) {
        defaultParams = if (parameters == null) Bundle() else Bundle(parameters)
    }

    @Synchronized
    fun logEvent(name: String, params: Bundle?) {
        val all = Bundle(defaultParams).apply { params?.let { putAll(it) } }
        events.add(Event(name, all))
        Log.i(TAG, "logEvent $name ${all.keySet().associateWith { all.get(it) }}")
    }

    /** The events logged so far, oldest first. */
    @Synchronized
    fun loggedEvents(): List<Event> = events.toList()

    internal companion object {
        const val TAG = "FirebaseAnalytics"
        val instance by lazy { FirebaseAnalytics() }
    }
}
