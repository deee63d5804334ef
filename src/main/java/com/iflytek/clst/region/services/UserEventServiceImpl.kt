/*
 * Implements the user event service with no behavior of its own: init, initSDK and logEvent do
 * nothing, and onPageState only calls the interface's default.
 */
package com.iflytek.clst.region.services

import android.content.Context

import com.iflytek.library_business.route.service.IUserEventService

class UserEventServiceImpl: IUserEventService {

    companion object {
        const val KEY =  "YOUR_APP_KEY"
    }
    override fun init(context: Context) {
    }

    override fun initSDK(context: Context) {
    }

    override fun onPageState(isEnter: Boolean, pageName: String) {
        super.onPageState(isEnter, pageName)
    }

    override fun logEvent(context: Context, event: String, params: Map<String, String>) {
    }
}
