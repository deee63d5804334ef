/*
 * Last startup step: sends a logged-out user to the login screen and a logged-in user to the main
 * screen, then finishes the launching activity in both cases.
 */
package com.iflytek.clst.component_main.startup.splash

import androidx.appcompat.app.AppCompatActivity
import com.iflytek.clst.component_main.startup.ServerNotifyViewModel
import com.iflytek.clst.component_main.startup.StartupTask
import com.iflytek.clst.component_main.startup.Tasks
import com.iflytek.library_business.router.KRouter
import com.iflytek.library_business.utils.UserUtil

/**
 * 跳转
 */
class JumpTask(
    val activity: AppCompatActivity,
    val viewModel: ServerNotifyViewModel,
) : StartupTask() {

    override fun resume(tasks: Tasks) {
        if (!UserUtil.isLogin()) {
            KRouter.goLogin(false)
            activity.finish()
        } else {
            // A missing push extra becomes an empty string, so goMain always receives a non-null
            // payload.
            KRouter.goMain(pushJson = activity.intent.getStringExtra(KEY_PUSH_JSON).orEmpty())
            activity.finish()
        }
    }

    /**
     * Nothing to release, because this task starts no dialog or coroutine of its own.
     */
    override fun shutdown() {

    }

}
