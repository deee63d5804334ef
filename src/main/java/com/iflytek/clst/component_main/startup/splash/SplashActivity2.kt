/*
 * Runs the app's launch sequence. On creation it logs start and splash events and resolves the UI
 * language from stored settings, region and device locale. It then queues startup tasks in a Tasks
 * runner and starts it. The language step must run before setupTask because it may set
 * SharedPreferenceStorage.languageInitialized, which decides whether SelectLangTask is queued. The
 * lazily built ServerNotifyViewModel and KPermission are shared by the tasks that take them, and
 * the runner is shut down in onDestroy.
 */
package com.iflytek.clst.component_main.startup.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.clst.component_main.startup.KPermission
import com.iflytek.clst.component_main.startup.ServerNotifyViewModel
import com.iflytek.clst.component_main.startup.Tasks
import com.iflytek.ksf.component.confirmLanguage
import com.iflytek.ksf.component.getLanguage
import com.iflytek.ksf.component.getLanguageByLocale
import com.iflytek.ksf.component.setLanguage
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.Region
import com.iflytek.library_business.isAgree
import com.iflytek.library_business.extensions.hideSystemUI
import com.iflytek.library_business.route.service.IUserEventService
import com.iflytek.library_business.storage.AppSettings
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.ViewModelFactory

const val KEY_PUSH_JSON = "push_json"

const val PROTECT_USER_INFO_VERSION = 1

class SplashActivity2 : AppCompatActivity() {

    companion object {
        private const val DIRECT_MAIN = "DIRECT_MAIN"
        /**
         * Launches this splash from another activity, carrying directMain as a boolean intent
         * extra under DIRECT_MAIN.
         */
        fun startActivity(activity: AppCompatActivity, directMain: Boolean = false) {
            val intent = Intent(activity, SplashActivity2::class.java)
            intent.putExtra(DIRECT_MAIN, directMain)
            activity.startActivity(intent)
        }
    }

    private val tasks: Tasks by lazy { Tasks() }

    private val kPermission: KPermission by lazy {
        KPermission(this)
    }

    /**
     * Created with the activity's intent extras through ViewModelFactory, and added as a lifecycle
     * observer only if it implements LifecycleObserver; being lazy, ServerNotifyAndUpgradeTask and
     * JumpTask receive the same instance.
     */
    private val serverNotifyViewModel: ServerNotifyViewModel by lazy {
        val vm = ViewModelProvider(
            this,
            ViewModelFactory(intent.extras)
        ).get(ServerNotifyViewModel::class.java)
        if (vm is LifecycleObserver) this.lifecycle.addObserver(vm)
        vm
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        hideSystemUI()
        super.onCreate(savedInstanceState)
        // 打开app
        (ARouter.getInstance().build("/region_s/event_service").navigation() as? IUserEventService)?.logEvent(this, "event_app_start")
        // 闪屏曝光
        (ARouter.getInstance().build("/region_s/event_service").navigation() as? IUserEventService)?.logEvent(this, "event_splash_export")
        // isAppOpened works as a first-launch flag: while it is 0 the first-start event is logged,
        // then it becomes 1 so later launches skip it.
        if (AppSettings.isAppOpened == 0) {
            (ARouter.getInstance().build("/region_s/event_service").navigation() as? IUserEventService)?.logEvent(this, "event_app_start_first")
            AppSettings.isAppOpened = 1
        }
        setLanguage()
        setupTask()
    }

    /**
     * Picks the language in priority order: a stored non-blank value other than "cn", nothing for
     * JpHb, an already valid current language, Korean for Ko, the device locale, and finally a
     * per-region default. The JpHb and locale branches leave languageInitialized untouched, so
     * SelectLangTask is still queued unless the flag was already true.
     */
    private fun setLanguage() {
        val language = SharedPreferenceStorage.language
        // Example: a stored "cn" fails this test and falls through to the region and locale
        // checks, just as an empty value does.
        if (language.isNullOrBlank().not() && language != "cn") {
            SharedPreferenceStorage.languageInitialized = true
            setLanguage(this, com.iflytek.ksf.component.Language.from(language))
        } else if (AppConfigManager.region == Region.JpHb) {
            // JpHb 地区不在此处初始化语言
        } else if (getLanguage().valid) {
            SharedPreferenceStorage.languageInitialized = true
            // 已经正确设置过language
            confirmLanguage(this)
        } else if (AppConfigManager.region == Region.Ko) {
            // 韩国地区默认使用韩语
            SharedPreferenceStorage.languageInitialized = true
            setLanguage(this, com.iflytek.ksf.component.Language.KO)
        } else {
            val localeLanguage = getLanguageByLocale(this)
            if (localeLanguage.valid) {
                setLanguage(this, localeLanguage)
            } else {
                SharedPreferenceStorage.languageInitialized = true
                // Reached only when the device locale gives no valid language; each region maps to
                // its default language here.
                when (AppConfigManager.region) {
                    Region.China -> {
                        setLanguage(this, com.iflytek.ksf.component.Language.ZH)
                    }
                    Region.Ko -> {
                        setLanguage(this, com.iflytek.ksf.component.Language.KO)
                    }
                    Region.JpHb -> {
                        setLanguage(this, com.iflytek.ksf.component.Language.JA)
                    }
                    Region.Foreign -> {
                        setLanguage(this, com.iflytek.ksf.component.Language.EN)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Shuts down the task runner together with the activity.
        tasks.shutdown()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes results on to the shared KPermission, the same instance PermissionTask holds.
        kPermission.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun setupTask() {
        // Tasks are added in this order before start(); a task passed a condition is added only
        // when it holds, so UserInfoProtectTask appears only without privacy agreement and
        // SelectLangTask only while languageInitialized is false.
        with(tasks) {
            addTaskIfNeed(PushMsgTask(this@SplashActivity2))
            addTaskIfNeed(UserInfoProtectTask(this@SplashActivity2), !isAgree())
            addTaskIfNeed(SelectLangTask(this@SplashActivity2), SharedPreferenceStorage.languageInitialized == false)
            addTaskIfNeed(ServerNotifyAndUpgradeTask(this@SplashActivity2, serverNotifyViewModel))
            addTaskIfNeed(PermissionTask(this@SplashActivity2, kPermission))
            addTaskIfNeed(JumpTask(this@SplashActivity2, serverNotifyViewModel))
            start()
        }
    }
}
