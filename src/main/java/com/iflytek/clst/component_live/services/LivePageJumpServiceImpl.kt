package com.iflytek.clst.component_live.services

import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.clst.component_live.main.LiveMainListActivity
import com.iflytek.library_business.services.ILivePageJumpService

/**
 * "/live_s/live_jump": opens the live class list of a message ("/live_a/live"); a class id above 0
 * shows only that class.
 */
class LivePageJumpServiceImpl : ILivePageJumpService {
    override fun jumpLivePage(messageId: Int, classId: Int) {
        ARouter.getInstance().build("/live_a/live")
            .withInt(LiveMainListActivity.MSG_ID, messageId)
            .withInt(LiveMainListActivity.CLASS_ID, classId)
            .navigation()
    }

    override fun init(context: Context) {
    }
}
