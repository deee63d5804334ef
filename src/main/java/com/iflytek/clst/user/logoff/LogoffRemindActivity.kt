/*
 * First step of account deletion. It shows a risk notice, and its submit button opens the
 * confirmation screen.
 */
package com.iflytek.clst.user.logoff

import android.view.LayoutInflater
import com.iflytek.clst.user.R
import com.iflytek.clst.user.RouteMap
import com.iflytek.clst.user.databinding.UserLogoffRemindActivityBinding
import com.iflytek.ksf.component.onClick
import com.iflytek.ksf.component.string
import com.iflytek.ksf.view.KsfActivity
import com.iflytek.library_business.TopBarKt.setup

/**
 * 注销---第一步 (explain)
 *
 * 风险提示页,点击提交,跳转注销
 */
class LogoffRemindActivity : KsfActivity<UserLogoffRemindActivityBinding>() {
    override fun onCreateViewBinding(inflater: LayoutInflater) =
        UserLogoffRemindActivityBinding.inflate(inflater)

    override fun setup() {
        bindingView.topBar.setup {
            immersionTopBar(this@LogoffRemindActivity)
            setTitle(R.string.user_logoff_page_title)
            back(ctx.activity)
        }
        // The explanation string takes the app name as its format argument.
        bindingView.temp2.text =
            string(
                R.string.user_logoff_explain_1,
                com.iflytek.ksf.component.getString(R.string.app_name)
            )

        bindingView.submitBtn.onClick {
            RouteMap.logoffConfirmActivity.navigate()
            // Finishing here drops the notice from the back stack, so leaving the confirmation
            // screen does not come back to it.
            finish()
        }
    }

}
