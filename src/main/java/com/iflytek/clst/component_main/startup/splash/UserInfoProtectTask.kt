/*
 * Startup step that shows the privacy agreement through withPrivacyAgree and logs an agree event
 * when the callback reports true. It holds nothing to release in shutdown.
 */
package com.iflytek.clst.component_main.startup.splash

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.clst.component_main.startup.StartupTask
import com.iflytek.clst.component_main.startup.Tasks
import com.iflytek.library_business.withPrivacyAgree
import com.iflytek.library_business.route.service.IUserEventService

class UserInfoProtectTask(val activity: AppCompatActivity) : StartupTask() {
    override fun shutdown() {
    }

    override fun resume(tasks: Tasks) {
        activity.withPrivacyAgree {
            if (it) {
                (ARouter.getInstance().build("/region_s/event_service").navigation() as? IUserEventService)
                    ?.logEvent(activity, "event_splash_agree_policy", linkedMapOf())
            }
            // Runs whatever the answer, so a refusal still lets the task sequence continue.
            tasks.next()
        }
    }
}
