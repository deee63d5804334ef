/*
 * Passes the facade's calls on to Firebase Analytics and Crashlytics. Each override except
 * `report` first calls `super`, and the base class holds the `userId`, `userProperties` and
 * `commonProperties` that `paramsToBundle` reads later. Crash collection is switched on or off
 * once in `init`. Events are sent only when `enableEventAnalysis` is set, and page start and end
 * are left to the base class.
 */
package com.iflytek.analysis.firebase

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.iflytek.analysis.api.AbstractAnalysisPlatform
import com.iflytek.analysis.api.Analysis
import com.iflytek.analysis.api.SetUserPropertyTypes

/**
 * 谷歌firebase统计分析
 * */
internal class FirebaseImpl : AbstractAnalysisPlatform() {

    override fun init(application: Application, activity: Activity?) {
        super.init(application, activity)
        Firebase.crashlytics.setCrashlyticsCollectionEnabled(params.enableCrashAnalysis)
    }

    override fun setUser(userId: String) {
        super.setUser(userId)
        Firebase.analytics.setUserId(userId)
        Firebase.crashlytics.setUserId(userId)
    }

    override fun setUserProperty(key: String, value: String, types: SetUserPropertyTypes) {
        super.setUserProperty(key, value, types)
        Firebase.analytics.setUserProperty(key, value)
        Firebase.crashlytics.setCustomKey(key, value)
    }

    override fun setCommonProperty(key: String, value: String) {
        super.setCommonProperty(key, value)
        Firebase.crashlytics.setCustomKey(key, value)
    }

    override fun report(error: Throwable) {
        Firebase.crashlytics.recordException(error)
    }

    /**
     * The later puts overwrite the earlier ones. For example, an event param "channel"="x" is
     * replaced by `Analysis.params.channel`, and an event key that matches a user property takes
     * the property's value.
     */
    private fun paramsToBundle(map: Map<String, String>): Bundle {
        return bundleOf().also {
            for (entry in map) {
                it.putString(entry.key, entry.value)
            }
            for (entry in userProperties) {
                it.putString(entry.key, entry.value)
            }
            for (entry in commonProperties) {
                it.putString(entry.key, entry.value)
            }
            it.putString("userId", userId)
            it.putString("channel", Analysis.params.channel)
        }
    }

    private fun postEvent(event: String, params: Map<String, String>) {
        // `this.` is needed because the `params` argument hides the platform's own `params`
        // property.
        if (!this.params.enableEventAnalysis) return
        Firebase.analytics.setUserId(userId)
        // The default parameters are built from an empty map, so they hold only the user and
        // common properties, `userId` and channel, which the event bundle also repeats.
        Firebase.analytics.setDefaultEventParameters(paramsToBundle(mapOf()))
        Firebase.analytics.logEvent(event, paramsToBundle(params))
    }

    override fun logEvent(event: String, params: Map<String, String>) {
        postEvent(event, params)
    }

}
