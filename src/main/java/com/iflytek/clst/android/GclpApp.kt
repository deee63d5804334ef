/*
 * Sets up the app process at startup: crash reporting, routing, region services, debug tooling,
 * permissions, HTTP, the privacy consent dialog, error toasts, sound, screen adaptation and
 * analytics platforms. GclpApp.onCreate runs these steps in a fixed order, and several of them
 * read the region and config held by AppConfigManager, which the callback given to DebugKit.init
 * in initializeDebug fills from a flavor and gateway. Analytics setup is split: initializeAnalysis
 * registers the platforms for the current region, while Analysis.init and the region service's
 * app-started hook run only after the user agrees in the privacy dialog. In debuggable builds,
 * HTTP clients and AI engine calls are also hooked into DebugKit.
 */
package com.iflytek.clst.android

import android.Manifest
import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.analysis.api.Analysis
import com.iflytek.analysis.api.AnalysisParams
import com.iflytek.analysis.api.AnalysisTypes
import com.iflytek.analysis.api.PlatformParams
import com.iflytek.debugkit.DebugKit
import com.iflytek.debugkit.DebugOption
import com.iflytek.debugkit.record.RecordModel
import com.iflytek.elst.aitoolbox.aspect.AIAspect
import com.iflytek.elst.aitoolbox.aspect.NoTypedAspectCallback
import com.iflytek.ksf.application.ApplicationOptions
import com.iflytek.ksf.application.KsfApplication
import com.iflytek.ksf.component.ExceptionKt
import com.iflytek.ksf.component.NeverCrashKt
import com.iflytek.ksf.component.PermissionKt
import com.iflytek.ksf.component.toast
import com.iflytek.ksf.http.HttpKt
import com.iflytek.ksf.view.AppContext
import com.iflytek.library_business.AppConfig
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.BizAnalysisPlatform
import com.iflytek.library_business.Region
import com.iflytek.library_business.UserPrivacyKt
import com.iflytek.library_business.UserPrivacyOption
import com.iflytek.library_business.helper.FeedbackSoundPlayer
import com.iflytek.library_business.net.CommonParamsInterceptor
import com.iflytek.library_business.net.RequestInterceptor
import com.iflytek.library_business.net.RetrofitManager
import com.iflytek.library_business.route.service.IRegionService
import com.yalantis.ucrop.UCropActivity
import me.jessyan.autosize.AutoSizeConfig
import okhttp3.OkHttpClient

class GclpApp : KsfApplication() {
    /**
     * The getter builds a new ApplicationOptions on every read, so nothing set on one instance
     * carries over to the next read.
     */
    override val applicationOptions: ApplicationOptions
        get() = ApplicationOptions(
            "ko",
            false,
            "prod",
            "prod",
            BuildConfig::class.java
        )

    override fun onCreate() {
        super.onCreate()
        //全局崩溃捕获，异常上报到统计平台
        NeverCrashKt.setup(this, true) { _, _, e ->
            Analysis.report(e)
        }
        // ARouter has to be initialized before the route lookup just below can resolve anything.
        initializeARouter()
        // navigation() returns an untyped object, so a null result or anything that is not an
        // IRegionService is skipped by the safe call and safe cast, and initOnAppCreated is not
        // called.
        ARouter.getInstance().build("/region_s/service").navigation() ?.let {
            (it as? IRegionService)?.initOnAppCreated(this)
        }
        // Runs before the permission and HTTP setup, which read AppConfigManager's region and
        // config; the callback passed to DebugKit.init here is the only place in this code that
        // calls AppConfigManager.setup.
        initializeDebug(this, applicationOptions)
        initializePermission()
        initializeHttp()

        // Only the agree branch does anything; on refusal Analysis.init is never called here. The
        // params join the region type and gateway type with a hyphen, so types "a" and "b" give
        // "a-b".
        UserPrivacyKt.setup(this, createUserPrivacyOption()) { activity, isAgree ->
            if (isAgree) {
                //用户同意隐私协议后初始化统计，传入地区和网关
                Analysis.init(
                    this,
                    AnalysisParams(
                        false,
                        "${AppConfigManager.region.type}-${AppConfigManager.gateWay.type}"
                    ),
                    activity
                )
                // Same route lookup as at app creation, but calls initOnAppStarted, and only once
                // consent has been given.
                ARouter.getInstance().build("/region_s/service").navigation() ?.let {
                    (it as? IRegionService)?.initOnAppStarted(AppContext.application)
                }
            }
        }
        // 异常统一以 Toast 提示
        ExceptionKt.setup {
            // Every exception routed through ExceptionKt shows its message as a toast.
            toast(it.message)
            // Returning the same exception leaves it unchanged; the lambda only adds the toast.
            it
        }
        FeedbackSoundPlayer.initSoundPool()
        //裁剪页面不做屏幕适配
        AutoSizeConfig.getInstance().externalAdaptManager.addCancelAdaptOfActivity(UCropActivity::class.java)
        // Registers analytics platforms regardless of the consent outcome; consent gates only
        // Analysis.init.
        initializeAnalysis()
    }

    private fun initializeARouter() {
        if (AppContext.debuggable) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        // openLog and openDebug are called before ARouter.init, since ARouter reads those flags
        // when it initializes.
        ARouter.init(this)
        // Routes are registered only after ARouter.init has run.
        AppRoutes.register()
    }

    private fun initializeHttp() {
        // OkHttp runs application interceptors in the order they were added, so
        // CommonParamsInterceptor sees each request before RequestInterceptor, with DebugKit's
        // hook added last.
        HttpKt.setup(AppConfigManager.config.baseUrl, interceptorBuilder = {
            it.addInterceptor(CommonParamsInterceptor)
            it.addInterceptor(RequestInterceptor())
            DebugKit.hookHttp(it)
        })
    }


    private fun initializePermission() { //权限管理注册
        PermissionKt.setup {
            // The explain message is turned off only for Region.Ko; every other region shows it.
            showExplainMessage = AppConfigManager.region != Region.Ko
            dialogConfirmBtnRes = R.string.bus_permission_btn_allow
            dialogCancelBtnRes = R.string.bus_permission_btn_denied
            dialogOpenSettingMessageRes = R.string.bus_permission_denied
            // Read and write storage map to the same string resource, so both permissions show one
            // shared explanation.
            permissionSceneMapper = mapOf(
                PermissionKt.Scene(Manifest.permission.CAMERA, R.string.bus_permission_camera),
                PermissionKt.Scene(Manifest.permission.READ_PHONE_STATE, R.string.bus_permission_read_phone_state),
                PermissionKt.Scene(Manifest.permission.RECORD_AUDIO, R.string.bus_permission_record_audio),
                PermissionKt.Scene(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.bus_permission_storage),
                PermissionKt.Scene(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.bus_permission_storage),
            )
        }
    }

    private fun initializeAnalysis() {
        //注册业务自定义分析平台
        Analysis.register(BizAnalysisPlatform(), PlatformParams())
        // Foreign and China each register two extra platforms, Ko and JpHb one each, and any other
        // region gets only the business platform registered above.
        when (AppConfigManager.region) {
            Region.Foreign -> {
                Analysis.register(AnalysisTypes.Firebase)
                Analysis.register(
                    AnalysisTypes.Byteplus, PlatformParams(
                        "YOUR_BYTEPLUS_APP_ID"
                    )
                )
            }

            Region.Ko -> {
                Analysis.register(AnalysisTypes.Firebase)
            }

            Region.China -> {
                Analysis.register(
                    AnalysisTypes.Volcengine,
                    PlatformParams("YOUR_VOLCENGINE_APP_ID")
                )
                Analysis.register(
                    AnalysisTypes.Baidu,
                    PlatformParams("YOUR_BAIDU_APP_KEY")
                )
            }

            Region.JpHb -> {
                Analysis.register(AnalysisTypes.Firebase)
            }

            else -> {
            }
        }
    }

    //隐私协议弹框UI以及内容配置
    private fun createUserPrivacyOption() =
        UserPrivacyOption(
            urlHyperlink = 2,
            tip = when (AppConfigManager.region) {
                // Every text field in this option uses the same split: China, Ko, or the English
                // fallback for all other regions, including Foreign and JpHb.
                Region.China -> "个人信息保护政策"
                Region.Ko -> "개인정보 보호 정책"
                else -> "Personal Information Protection Policy"
            },
            content =  when (AppConfigManager.region) {
                // The raw strings are passed without trimming, so their indentation and leading
                // and trailing line breaks are part of the text.
                Region.China -> """
    感谢您信任并使用e学中文!
    我们非常重视您的隐私保护和个人信息保护，特别提示您阅读并充分理解《用户协议》、《隐私政策》和《儿童隐私政策》各条款 
    我们会严格按照法律规定存储和使用您的个人信息，未经您同意，我们不会提供给任何第三方进行使用。我们会采用业界领先的安全措施保护的个人信息安全。
    您可以阅读以下几项条款了解细信息，如您同意，请勾选以下几项条款井点击“同意”并接受我们的服务：
    
    - 设备状态权限：用于设备唯一性标识和数据统计分析，帮助我们优化应用；
    - 存储权限：运行期间需要存储应用相关数据；
    - 相机权限：用于提供上传个性化头像和意见反馈；
    - 麦克风权限：为您提供语音评测服务；
        """

                Region.Ko -> """
    저희 서비스를 믿고 사용해 주셔서 감사드립니다!
    저희는 프라이버시 보호 및 개인정보 보호를 매우 중요하게 생각합니다. <이용약관>, <프라이버시 정책>, <아동 프라이버시 정책>의 각 조항들을 읽고 충분히 이해하시기 바랍니다.
    저희는 개인정보의 저장 및 사용과 관련된 법률 규정을 엄격하게 준수합니다. 저희는 이용자의 동의 없이 개인정보를 어떠한 제3자에게도 제공하지 않으며, 항상 업계 최고 수준의 개인정보 보호 및 안전 정책을 유지할 것입니다.
    다음 조항들을 자세하게 읽어 주시기 바랍니다. 동의하신다면 아래 각 항목에 체크를 하신 후 “동의” 버튼을 클릭해 주시면 저희의 서비스를 이용하실 수 있습니다.
    - 기기 상태 권한: 기기 식별, 데이터 통계분석, 애플리케이션 최적화에 사용됩니다
    - 저장 권한: 애플리케이션 작동 중의 관련 데이터 저장에 필요합니다.
    - 카메라 권한: 개인 프로필사진 업로드 및 이용자 피드백에 사용됩니다
    - 마이크 권한: 음성 테스트 서비스에 필요합니다
    """
                else -> """
    Thank you for trusting and using LearnChinese! 
    We attach great importance to your privacy protection and personal information protection, and we especially remind you to read and fully understand the terms of the "User Agreement" and "Privacy Policy"，and"Children's Privacy Policy"
    We will store and use your personal information in strict accordance with the law, and we will not provide it to any third party for use without your consent. We will adopt industry-leading security measures to protect the security of personal information. 
    You can read the following terms for detailed information. If you agree, please tick the following terms and click "Agree”and accept our services:
    """
            },
            disagree = when (AppConfigManager.region) {
                Region.China -> "不同意"
                Region.Ko -> "거절"
                else -> "Disagree"
            },
            agree = when (AppConfigManager.region) {
                Region.China -> "同意并继续"
                // Below, backgroundResId is -1 for Ko and R.string.biz_app_background for every
                // other region.
                Region.Ko -> "동의 및 시작"
                else -> "Agree And Continue"
            },
            backgroundResId = if (AppConfigManager.region != Region.Ko) R.string.biz_app_background else -1,
        )

    private fun initializeDebug(application: Application, options: ApplicationOptions) {
        // DebugKit.init receives the build config class, flavor and gateway from the options; its
        // callback wraps whatever flavor and gateway pair it is handed into an AppConfig for
        // AppConfigManager.
        DebugKit.init(application, options.buildConfigClass, options.flavor, options.gateWay) { flavor: String, gateWay: String ->
            AppConfigManager.setup(
                AppConfig(
                    flavor,
                    gateWay
                )
            )
        }

        // These hooks are set only when DebugOption reports a debuggable build; initializeHttp
        // also calls DebugKit.hookHttp unconditionally inside its interceptor builder.
        if (DebugOption.debuggable) {
            RetrofitManager.httpAspect = { builder: OkHttpClient.Builder -> DebugKit.hookHttp(builder) }
            // One shared model field holds the current record, so a second start before the first
            // call finishes replaces it, and later error or result calls write to the newer
            // record.
            AIAspect.aiAspect = object : NoTypedAspectCallback {
                var model: RecordModel? = null
                override fun start(type: String, engine: String, params: Any?) {
                    // The start time is taken here; for example, a start at 1000 ms and a result
                    // at 1250 ms give a record spanning 250 ms.
                    model = RecordModel(type, System.currentTimeMillis())
                    DebugKit.hookRecord(model)
                    model?.params = params
                }

                override fun error(error: Any?) {
                    // If error or result arrives before any start, model is null and the safe
                    // calls skip the write.
                    model?.error = error
                }

                override fun result(result: Any?) {
                    // Only result stamps endTime; an error alone leaves the record without an end
                    // time.
                    model?.result = result
                    model?.endTime = System.currentTimeMillis()
                }
            }
        }
    }
}
