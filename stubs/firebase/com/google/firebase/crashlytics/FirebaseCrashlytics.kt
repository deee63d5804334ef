// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics.FirebaseCrashlytics), used
// through its ktx entry point, which is not served. Nothing is sent anywhere: reports are logged and
// kept while collection is enabled.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics internal constructor() {
    private val customKeys = linkedMapOf<String, String>()
    private val reports = mutableListOf<Throwable>()

    /** Whether reports are collected; on until the app switches it off. */
    @Volatile
    var collectionEnabled: Boolean = true
        private set

    @Volatile
    var userId: String? = null
        private set

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
        Log.i(TAG, "collection enabled: $enabled")
    }

    fun setUserId(identifier: String?) {
        userId = identifier
    }

    @Synchronized
    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    /** Logs and keeps [throwable] (with the user id and custom keys) when collection is enabled. */
    @Synchronized
    fun recordException(throwable: Throwable) {
        if (!collectionEnabled) return
        reports.add(throwable)
        Log.w(TAG, "non-fatal report (user=$userId, keys=$customKeys)", throwable)
    }

    /** The exceptions recorded so far, oldest first. */
    @Synchronized
    fun recordedExceptions(): List<Throwable> = reports.toList()

    internal companion object {
        const val TAG = "FirebaseCrashlytics"
        val instance by lazy { FirebaseCrashlytics() }
    }
}
