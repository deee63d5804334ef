package com.iflytek.library_business

import android.app.Activity
import android.app.Application
import com.iflytek.analysis.api.AbstractAnalysisPlatform
import com.iflytek.library_business.utils.LogFactory

/**
 * The app's own analysis platform: writes every event, page and error to the app log with the
 * user and common properties the base class keeps.
 */
class BizAnalysisPlatform : AbstractAnalysisPlatform() {
    override fun init(application: Application, activity: Activity?) {
        LogFactory.i(TAG, "init ${application.packageName}")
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
