package com.iflytek.library_business

import android.app.Activity
import android.app.Application
import com.iflytek.analysis.api.AbstractAnalysisPlatform
import com.iflytek.analysis.api.SetUserPropertyTypes
import com.iflytek.library_business.utils.LogFactory

/**
 * The app's own analysis platform: keeps the user and common properties it is given and writes
 * every event, page and error to the app log with them.
 */
class BizAnalysisPlatform : AbstractAnalysisPlatform() {
    private var userId: String = ""
    private val userProperties = linkedMapOf<String, String>()
    private val commonProperties = linkedMapOf<String, String>()

    override fun init(application: Application, activity: Activity?) {
        LogFactory.i(TAG, "init ${application.packageName}")
    }

    override fun setUser(userId: String) {
        this.userId = userId
    }

    override fun setUserProperty(key: String, value: String, types: SetUserPropertyTypes) {
        userProperties[key] = value
    }

    override fun setCommonProperty(key: String, value: String) {
        commonProperties[key] = value
    }

    override fun logEvent(event: String, params: Map<String, String>) {
        LogFactory.i(TAG, "event $event $params user=$userId $userProperties $commonProperties")
    }

    override fun onPageStart(event: String, params: Map<String, String>) {
        LogFactory.i(TAG, "page start $event $params")
    }

    override fun onPageEnd(event: String, params: Map<String, String>) {
        LogFactory.i(TAG, "page end $event $params")
    }

    override fun report(error: Throwable) {
        LogFactory.e(TAG, "error $error user=$userId")
    }

    companion object {
        private const val TAG = "BizAnalysis"
    }
}
