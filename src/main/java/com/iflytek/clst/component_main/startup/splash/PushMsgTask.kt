/*
 * Startup step that ends the chain early when the launch intent carries a push payload and other
 * activities are already on the stack. In that case the region service turns the payload into an
 * intent, which is started before this activity finishes. Otherwise the next task runs.
 */
package com.iflytek.clst.component_main.startup.splash

import androidx.appcompat.app.AppCompatActivity
import com.iflytek.clst.component_main.startup.StartupTask
import com.iflytek.clst.component_main.startup.Tasks
import com.iflytek.ksf.view.ActivityStack
import com.iflytek.library_business.route.routeServiceOf
import com.iflytek.library_business.route.service.IRegionService

/**
 * 推送消息
 */
class PushMsgTask(
    val activity: AppCompatActivity
) : StartupTask() {

    /**
     * Returns true when it has already navigated away, which tells resume not to advance the
     * chain.
     */
    private fun shouldJumpToTargetByPush(): Boolean {
        val extras = activity.intent.extras
        val data = extras?.getString("push_json") ?: ""
        // Both a non-empty payload and more than one activity on the stack are required; when
        // either is missing, the chain simply continues.
        if (data.isNotEmpty() && ActivityStack.getStackSize() > 1) {
            // The service is looked up by its route path each time this branch runs.
            val service: IRegionService? by routeServiceOf<IRegionService>("/region_s/service")
            val intent = service?.handlePushMsg(activity, data)
            activity.startActivity(intent)
            activity.finish()
            return true
        }
        return false
    }

    override fun resume(tasks: Tasks) {
        if (!shouldJumpToTargetByPush()) {
            tasks.next()
        }
    }

    override fun shutdown() {

    }

}
