/*
 * Implements the region routing service interface. Its only work is forwarding push payloads to
 * PushManager and returning the resulting Intent or null. The two app lifecycle hooks defer to the
 * interface defaults, and the remaining members have empty bodies.
 */
package com.iflytek.clst.region

import android.app.Application
import android.content.Context
import android.content.Intent
import com.iflytek.library_business.route.service.IRegionService

class RegionService : IRegionService {

    override fun init(context: Context?) {
    }

    override fun handlePushMsg(context: Context?, json: String?): Intent? {
        return PushManager.handlePushMsg(context, json)
    }

    override fun getAndUploadToken(callback: (String) -> Unit) {
    }

    override fun deleteToken() {
    }

    override fun initOnAppCreated(application: Application) {
        super.initOnAppCreated(application)
    }

    override fun initOnAppStarted(application: Application) {
        super.initOnAppStarted(application)
    }
}
