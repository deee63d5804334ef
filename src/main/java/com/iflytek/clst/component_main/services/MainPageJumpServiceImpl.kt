/*
 * Implements the main-page jump service by routing through ARouter to two fixed paths, one for
 * messages and one for the main page. init does nothing, so the jumps need no setup.
 */
package com.iflytek.clst.component_main.services

import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.library_business.services.IMainPageJumpService

class MainPageJumpServiceImpl : IMainPageJumpService {
    override fun jumpMsgPage() {
        ARouter.getInstance().build("/main_a/msg").navigation()
    }

    override fun jumpMainPage() {
        ARouter.getInstance().build("/main_a/main").navigation()
    }

    override fun init(context: Context) {
    }
}
