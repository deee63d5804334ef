/*
 * Screen where the user types a password twice and submits it; success either sends the user back
 * to login (password-update flow) or continues into the main page. Three lazily built view models
 * share the intent extras through ViewModelFactory, and PasswordSettingViewModel drives both input
 * fields, the submit button's enabled state and the request. On submit, the screen clears focus,
 * calls setPsw and observes the result, then branches on codeType and region. Analytics events are
 * resolved through an ARouter service on entry, on submit and after registration succeeds.
 */
package com.iflytek.clst.user

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.clst.user.databinding.UserSetPasswordActivityBinding
import com.iflytek.clst.user.info.UserCompleteInfoViewModel
import com.iflytek.clst.user.login.LoginViewModel
import com.iflytek.ksf.component.onClick
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.Region
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.extensions.bindToViewEnable
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.route.service.IUserEventService
import com.iflytek.library_business.router.KRouter
import com.iflytek.library_business.utils.UserUtil
import com.iflytek.library_business.utils.ViewModelFactory
import com.iflytek.library_business.utils.fail
import com.iflytek.library_business.utils.observe
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.utils.toast
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.LinkedHashMap

/**
 * 设置密码界面
 */
class UserSetPasswordActivity : BaseActivity() {

    /**
     * Lazy, so inflation happens on first access, which is inside initView through showContent.
     */
    private val mBinding: UserSetPasswordActivityBinding by lazy {
        UserSetPasswordActivityBinding.inflate(layoutInflater)
    }

    override fun keepScreenOn(): Boolean = false

    override fun showTopBar(): Boolean {
        return false
    }

    /**
     * 密码设置 viewModel
     */
    internal val viewModel: PasswordSettingViewModel by lazy {
        // Each view model receives the activity's intent extras through the factory, and is added
        // as a lifecycle observer only when it implements LifecycleObserver.
        ViewModelProvider(this, ViewModelFactory(intent.extras))
            .get(PasswordSettingViewModel::class.java)
            .also { if (it is LifecycleObserver) lifecycle.addObserver(it) }
    }

    /**
     * 登录 viewModel
     */
    private val loginViewModel: LoginViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(intent.extras))
            .get(LoginViewModel::class.java)
            .also { if (it is LifecycleObserver) lifecycle.addObserver(it) }
    }

    /**
     * 补全信息 viewModel
     * 韩国区域设置密码后，补足信息
     */
    private val completeInfoViewModel: UserCompleteInfoViewModel by lazy {
        // Only touched when checkAndStartMainPage takes the Korea branch, so other regions never
        // create it.
        ViewModelProvider(this, ViewModelFactory(intent.extras))
            .get(UserCompleteInfoViewModel::class.java)
            .also { if (it is LifecycleObserver) lifecycle.addObserver(it) }
    }

    override fun initView() {
        // The event service is looked up by route path on each use; if the result is not an
        // IUserEventService, logging is simply skipped.
        val eventSth = ARouter.getInstance().build("/region_s/event_service").navigation()
        if (eventSth is IUserEventService) {
            eventSth.logEvent(this, "event_setpwd_export", LinkedHashMap())
        }

        // 状态栏深色字体
        ImmersionBar.with(this).titleBar(mBinding.topBar.root)
            .statusBarDarkFont(true).init()

        showContent(mBinding.root)

        // 点击空白处，取消输入框焦点，隐藏键盘
        mBinding.root.onClick { clearFocusAndHideSoftInput() }

        // 申请新密码界面
        if (viewModel.codeType == CodeTypes.UpdatePassword.type) {
            // Only the update-password flow replaces the title and hint; every other codeType
            // keeps the layout's default texts.
            mBinding.setPwdText.text = getString(R.string.user_set_new_password)
            mBinding.setPwdExplanation.text = getString(R.string.user_new_pwd_hint)
        }

        mBinding.topBar.leftIcon.onClick { onBackPressed() }
        mBinding.topBar.leftIcon.setImageResource(R.drawable.base_return_black)

        // 密码
        viewModel.passwordVm.bind(
            this,
            mBinding.passwordEt, mBinding.clearPwdIcon, mBinding.eyePwdIcon
        )
        // Second field for confirmation; each field is bound with its own clear and eye icons.
        viewModel.passwordVm2.bind(
            this,
            mBinding.passwordEt2, mBinding.clearPwdIcon2, mBinding.eyePwdIcon2
        )

        // 控制可用
        viewModel.infoAllFilled.bindToViewEnable(this, mBinding.submitBtn)

        mBinding.submitBtn.onClick {
            val eventSth = ARouter.getInstance().build("/region_s/event_service").navigation()
            if (eventSth is IUserEventService) {
                eventSth.logEvent(this, "event_setpwd_complete", LinkedHashMap())
            }
            clearFocusAndHideSoftInput()
            // Failure shows the error as a toast; success continues into one of two flows below.
            viewModel.setPsw().observe(this) { result ->
                result.fail {
                    it.toast()
                }
                result.success {

                    // 申请新密码
                    if (viewModel.codeType == CodeTypes.UpdatePassword.type) {
                        // Update flow goes back to login and closes this screen, and the return
                        // skips the registration event and the main-page start.
                        KRouter.goLogin(false)
                        finish()
                        getString(R.string.user_retrieve_pwd_success).toast()
                        return@success
                    }
                    //打点 - 用户注册 - 注册界面完成注册
                    val eventSth = ARouter.getInstance().build("/region_s/event_service").navigation()
                    if (eventSth is IUserEventService) {
                        eventSth.logEvent(this, "event_register_success")
                    }
                    // Any other codeType is treated as a completed registration.
                    checkAndStartMainPage()
                }
            }
        }
    }

    /**
     * The refresh event is posted and the tourist flag cleared before navigating, so the main page
     * starts with the user counted as registered.
     */
    private fun openMain(that: UserSetPasswordActivity) {
        // 通知首页刷新
        LiveEventBus.get<Any>("ON_MAIN_REFRESH").post(NoneParamsMsgEvent)
        UserUtil.setTourist(false)
        KRouter.goMain()
        that.finish()
    }

    // 启动首页
    internal fun checkAndStartMainPage() {
        // JpHb and any region other than Ko open the main page at once; Ko first marks the user
        // adult and calls updateInfo, opening main whenever a result arrives, because the observer
        // ignores the result's value.
        if (AppConfigManager.getRegion() == Region.JpHb) {
            openMain(this)
            return
        }
        if (AppConfigManager.getRegion() == Region.Ko) {
            completeInfoViewModel.setAdultType(AdultType.Adult)
            completeInfoViewModel.updateInfo().observe(this) {
                openMain(this)
            }
        } else {
            openMain(this)
        }
    }

    /**
     * Used both for taps on blank space and right before submitting, so the keyboard never stays
     * open over the result.
     */
    private fun clearFocusAndHideSoftInput() {
        // 取消输入框焦点
        mBinding.passwordEt.clearFocus()
        mBinding.passwordEt2.clearFocus()
        // 隐藏软键盘
        KeyboardUtils.hideSoftInput(this)
    }
}
