/*
 * Decides from the server status and version info that the view model publishes whether startup
 * may go on. resume observes that data and sends a successful result to checkServerState. That
 * method may show a one-button notice, then hands off to checkUpgradeState, which compares the
 * server build with the installed version code and may offer an update dialog. A closed server
 * finishes the activity instead of calling tasks.next(). shutdown dismisses any update dialog
 * still showing.
 */
package com.iflytek.clst.component_main.startup.splash

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.iflytek.clst.component_main.R
import com.iflytek.clst.component_main.api.LoginOPTServerApiEntity
import com.iflytek.clst.component_main.main.MainTools
import com.iflytek.clst.component_main.startup.ServerNotifyViewModel
import com.iflytek.clst.component_main.startup.StartupTask
import com.iflytek.clst.component_main.startup.Tasks
import com.iflytek.clst.component_main.widget.ModuleUpdateDialog
import com.iflytek.clst.component_main.widget.NotificationDialog
import com.iflytek.ksf.component.getString
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.Region
import com.iflytek.library_business.utils.AppInfoUtils
import com.iflytek.library_business.utils.fail
import com.iflytek.library_business.utils.parseHtml
import com.iflytek.library_business.utils.success

/**
 * 通知服务状态和检查更新
 */
class ServerNotifyAndUpgradeTask(
    val activity: AppCompatActivity,
    val viewModel: ServerNotifyViewModel
) : StartupTask() {

    /**
     * Set only when an update is offered, so shutdown can dismiss it.
     */
    private var updateDialog: ModuleUpdateDialog? = null

    /**
     * Type values match the opt_status codes in the server response.
     */
    sealed class ServerNotifyStrategy(val type: Int) {
        object ServerClosed : ServerNotifyStrategy(0)
        object ServerSuspend : ServerNotifyStrategy(1)
        object ServerOk : ServerNotifyStrategy(2)
    }

    /**
     * Type values match must_upgrade codes, and the type is also passed to the dialog's
     * cancel-button setting.
     */
    sealed class UpgradeStrategy(val type: Int, val auto: Boolean, val force: Boolean) {
        object NotUpgrade : UpgradeStrategy(0, false, false)
        object AutoNotForce : UpgradeStrategy(1, true, false)
        object AutoForce : UpgradeStrategy(2, true, true)
        object ManualNotForce : UpgradeStrategy(3, true, false)
    }

    private val SUCCESS_CODE = 200

    /**
     * Lazy, so the installed version code is read once, at the first upgrade check.
     */
    private val appVersionCode by lazy {
        AppInfoUtils.getVersionInfoInt(activity)
    }

    /**
     * Inflates a one-button notice. cancel controls both back-key and outside-touch dismissal, and
     * the button dismisses the dialog before running event.
     */
    private fun showNotificationButtonDialog(
        app: Context,
        prompt: String,
        cancel: Boolean = false,
        event: () -> Unit
    ) {
        val view =
            LayoutInflater.from(app).inflate(R.layout.main_dialog_one_button, null)

        val promptTv = view.findViewById<TextView>(R.id.prompt_tv)
        val sureBtn = view.findViewById<Button>(R.id.dialog_back_btn)

        promptTv.text = prompt.parseHtml()

        val dialog = NotificationDialog.Builder()
            .context(app)
            .view(view)
            .cancelable(cancel)
            .canTouchCancel(cancel)
            .build()
        sureBtn.setOnClickListener {
            dialog.dismiss()
            event.invoke()
        }
        dialog.show()
    }

    /**
     * 检查版本是否需要更新
     */
    private fun checkUpgradeState(
        result: LoginOPTServerApiEntity,
        tasks: Tasks
    ) {
        val data = result.data
        // 1 and 2 map directly, while 3 and any other value, 0 included, become ManualNotForce,
        // which never shows the dialog.
        val strategy = when (data.must_upgrade) {
            UpgradeStrategy.AutoForce.type -> UpgradeStrategy.AutoForce
            UpgradeStrategy.AutoNotForce.type -> UpgradeStrategy.AutoNotForce
            UpgradeStrategy.ManualNotForce.type -> UpgradeStrategy.ManualNotForce
            else -> UpgradeStrategy.ManualNotForce
        }

        //不升级
        if (data.build <= appVersionCode || strategy is UpgradeStrategy.ManualNotForce) {
            // Example: server build 105, installed 100 and must_upgrade 1 shows the dialog; server
            // build 100, or must_upgrade 0, continues here.
            tasks.next()
            return
        }

        //升级
        updateDialog = ModuleUpdateDialog(activity).apply {
            setUpdateTitleAndContent(
                getString(R.string.bus_check_update),
                data.version_desc
            )
        }

        updateDialog?.setCancelBtnVisible(strategy.type)
        updateDialog?.setOnCancelClickListener {
            updateDialog?.dismiss()
            tasks.next()
        }
        // This click neither dismisses the dialog nor calls tasks.next, so startup stays on this
        // dialog. The China region downloads the APK from download_url, and other regions open the
        // Play Store.
        updateDialog?.setOnUpdateClickListener {
            if (AppConfigManager.region == Region.China) {
                MainTools.downloadApk(activity, data.download_url)
            } else {
                AppInfoUtils.jumpToGooglePlayStore(activity)
            }

        }
        updateDialog?.showDialog()
    }

    /**
     * 检查服务状态，是否关闭
     */
    internal fun checkServerState(
        result: LoginOPTServerApiEntity,
        tasks: Tasks
    ) {
        // A response code other than 200 skips both the notice and the update check.
        if (result.code != SUCCESS_CODE) {
            tasks.next()
            return
        }

        val data = result.data
        when (data.opt_status) {
            ServerNotifyStrategy.ServerClosed.type -> {
                // Closed: the notice can't be cancelled, and its button ends the activity.
                showNotificationButtonDialog(activity, data.opt_content, false) {
                    activity.finish()
                }
            }
            ServerNotifyStrategy.ServerSuspend.type -> {
                // Suspended: the upgrade check runs only after the user taps the notice button.
                showNotificationButtonDialog(activity, data.opt_content, false) {
                    checkUpgradeState(result, tasks)
                }
            }
            ServerNotifyStrategy.ServerOk.type -> {
                checkUpgradeState(result, tasks)
            }
        }
    }

    override fun resume(tasks: Tasks) {
        activity.run {
            // The activity is the lifecycle owner, so each new value runs this flow again. A
            // failed result only advances to the next task.
            viewModel.upgradeInfo.observe(this) { result ->
                result.success {
                    checkServerState(it, tasks)
                }
                result.fail {
                    tasks.next()
                }
            }
        }
    }

    override fun shutdown() {
        updateDialog?.dismiss()
    }
}
