/*
 * Runs the sign-in screen. It inflates the layout, links each view to LiveData in LoginViewModel
 * through binding extensions, and sends the typed account and password to either a login call or a
 * register call, depending on the current page type. Google and Facebook results go to
 * ThirdLoginView, which wraps ThirdLoginViewModel. Agreement check marks gate every flow. After a
 * successful login or registration, the screen posts a refresh event, routes to the main page and
 * finishes itself. In the Foreign region the screen switches between login and register in place
 * instead of routing to a separate register page.
 */
package com.iflytek.clst.user.login

import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.analysis.api.Analysis
import com.iflytek.clst.user.R
import com.iflytek.clst.user.databinding.UserLoginActivityBinding
import com.iflytek.debugkit.DebugOption
import com.iflytek.ksf.component.getString as getResString
import com.iflytek.ksf.component.onClick
import com.iflytek.ksf.component.toast
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.DebugHelper
import com.iflytek.library_business.Env
import com.iflytek.library_business.PolicyActivity
import com.iflytek.library_business.Region
import com.iflytek.library_business.UserPrivacyKt
import com.iflytek.library_business.WebUrls
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.extensions.bindToEditText
import com.iflytek.library_business.extensions.bindToViewEnable
import com.iflytek.library_business.extensions.bindToViewFocus
import com.iflytek.library_business.extensions.bindToViewSelected
import com.iflytek.library_business.extensions.bindToViewVisible
import com.iflytek.library_business.extensions.clear
import com.iflytek.library_business.extensions.getNonNullValue
import com.iflytek.library_business.extensions.reverse
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.route.service.IUserEventService
import com.iflytek.library_business.router.KRouter
import com.iflytek.library_business.storage.AppSettings
import com.iflytek.library_business.utils.TextLinkHelper
import com.iflytek.library_business.utils.UserUtil
import com.iflytek.library_business.utils.ViewModelFactory
import com.iflytek.library_business.utils.fail
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.utils.toastIfFail
import com.iflytek.signin.api.SignIn
import com.iflytek.signin.api.SignInTypes
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 *
 * 类名: UserLoginActivity
 * 描述: 登录注册页面
 *
 */
class UserLoginActivity : BaseActivity() {

    /**
     * Built lazily, so the first access (through showContent in initView) creates the view tree
     * once for the activity's lifetime.
     */
    private val bindingView: UserLoginActivityBinding by lazy {
        UserLoginActivityBinding.inflate(layoutInflater)
    }

    /**
     * Obtained through ViewModelProvider scoped to this activity, with a factory that receives the
     * launch intent's extras. It is added as a lifecycle observer only if the class implements
     * LifecycleObserver.
     */
    private val viewModel: LoginViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(intent.extras)).get(
            LoginViewModel::class.java
        ).apply {
            if (this is LifecycleObserver) lifecycle.addObserver(this)
        }
    }

    private val thirdLoginViewModel: ThirdLoginViewModel by lazy {
        // Uses the ksf library's ViewModelFactory, not the business one above, and passes an empty
        // bundle when the activity has no intent.
        ViewModelProvider(this, com.iflytek.ksf.viewmodel.ViewModelFactory(if (intent == null) bundleOf() else intent.extras)).get(
            ThirdLoginViewModel::class.java
        ).apply {
            if (this is LifecycleObserver) lifecycle.addObserver(this)
        }
    }

    /**
     * Defaults to true when the extra is missing. At the end of initView it decides whether the
     * close icon or the tourist entry is visible.
     */
    private val cancelable: Boolean by lazy {
        intent.getBooleanExtra("KEY_CANCELABLE", true)
    }

    /**
     * Read once from the launch intent. A "type" that arrives later through onNewIntent goes
     * straight to viewModel.pageType and does not change this field.
     */
    private val pageType: String? by lazy {
        intent.getStringExtra("type")
    }

    /**
     * Created on the first social sign-in callback, which also creates thirdLoginViewModel.
     */
    val thirdLoginView by lazy { ThirdLoginView(thirdLoginViewModel, this) }

    override fun keepScreenOn(): Boolean = false

    override fun showTopBar(): Boolean = false

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only a non-null "type" extra changes the page. A re-delivered intent without it keeps
        // the current login or register state.
        intent?.getStringExtra("type")?.let {
            viewModel.pageType.value = PageTypes.from(it)
        }
    }

    override fun initView() {
        // Resolves the event service by route path at each use. If the result is not an
        // IUserEventService, the safe cast gives null and the event is skipped.
        ARouter.getInstance().build("/region_s/event_service").navigation().let { it as? IUserEventService }
            ?.logEvent(this, "event_login_export", mutableMapOf())

        ImmersionBar.with(this).titleBar(bindingView.topBar).navigationBarColor(R.color.common_white).statusBarDarkFont(true).init()
        showContent(bindingView.root)

        // Until privacy is agreed, a visible overlay takes every tap. Tapping it asks for
        // agreement, and the overlay is hidden only when the callback reports true, so a refusal
        // keeps the screen blocked.
        if (!UserPrivacyKt.isAgree()) {
            bindingView.overlayView.apply {
                visibility = View.VISIBLE
                onClick {
                    UserPrivacyKt.withPrivacyAgree(this@UserLoginActivity) { agreed ->
                        if (agreed) {
                            bindingView.overlayView.visibility = View.GONE
                        }
                    }
                }
            }
        }
        // Only the Foreign region observes pageType. The register link and the main button swap
        // labels: on Login the link reads "register" and the button "login", and on Register they
        // are reversed, with an email hint on the account field.
        if (AppConfigManager.region == Region.Foreign) {
            viewModel.pageType.observe(this) {
                if (it == PageTypes.Login) {
                    bindingView.registerTv.text = getResString(R.string.user_register)
                    bindingView.loginBtn.text = getResString(R.string.user_login_btn)
                    if (AppConfigManager.region == Region.China) {
                        bindingView.accountEt.setHint(R.string.user_hint_account_with_email)
                    }
                    if (AppConfigManager.region.oversea) {
                        bindingView.accountEt.setHint(getResString(R.string.user_hint_account_no_mobile))
                    }

                    Analysis.logEvent("event_register_export")
                } else {
                    bindingView.registerTv.text = getResString(R.string.user_login_btn)
                    bindingView.loginBtn.text = getResString(R.string.user_register)
                    bindingView.accountEt.setHint(getResString(R.string.user_hint_email))
                }
            }

            // Sets the initial page. An explicit "type" extra wins; otherwise a user with an
            // earlier successful login (AppSettings.isLoginSucceed) starts on Login and everyone
            // else on Register.
            pageType?.let {
                viewModel.pageType.value = PageTypes.from(it)
            } ?: run {
                if (AppSettings.isLoginSucceed) {
                    viewModel.pageType.value = PageTypes.Login
                } else {
                    viewModel.pageType.value = PageTypes.Register
                }
            }
        }

        bindingView.logoIv.setOnClickListener {
            DebugHelper.openDebug()
        }
        // Social sign-in checks only the first agreement mark. When it is not ticked, a toast
        // appears rather than the dialog used by the main button.
        bindingView.googleSign.onClick {
            if (!viewModel.msgReadIt.getNonNullValue()) {
                toast(R.string.user_read_remind)
            } else {
                SignIn.signIn(this, SignInTypes.Google) {
                    thirdLoginView.onSign(it, SignInTypes.Google)
                }
            }
        }
        bindingView.facebookSign.onClick {
            if (!viewModel.msgReadIt.getNonNullValue()) {
                toast(R.string.user_read_remind)
            } else {
                SignIn.signIn(this, SignInTypes.Facebook) {
                    thirdLoginView.onSign(it, SignInTypes.Facebook)
                }
            }
        }
        // Acts only in debuggable builds. It lists 50 preset account names and fills the account
        // field with the chosen one. Example: on a Test or Dev gateway, index 7 gives
        // "demo_acct07" and index 23 gives "demo_acct23"; on other gateways, index 7 gives
        // "tryout007".
        bindingView.logoIv.setOnLongClickListener {
            if (DebugOption.debuggable) {
                val isTest = AppConfigManager.getGateWay() == Env.Test
                val isDev = AppConfigManager.getGateWay() == Env.Dev
                val list = ArrayList<String>().apply {
                    for (i in 0 until 50) {
                        val key = if (isTest || isDev) "demo_acct" else "tryout0"
                        add(key + if (i <= 9) "0$i" else "$i")
                    }
                }.toTypedArray()
                AlertDialog.Builder(this)
                    .setTitle("请选择你的账号")
                    .setItems(list) { _, which ->
                        viewModel.accountText.value = list[which]
                        // Switches the password field to plain text through the plaintextEnable
                        // observer set up in setupInput. A password is filled in only for Dev,
                        // Test or Prod gateways; on other gateways the field is left as it was.
                        viewModel.plaintextEnable.value = true
                        when {
                            isDev || isTest -> viewModel.passwordText.value = "<test-password>"
                            AppConfigManager.getGateWay() == Env.Prod -> viewModel.passwordText.value = "<prod-password>"
                        }

                    }.create().show()
            }
            // Returning true consumes the long press, so the logo's click listener that opens
            // debug does not fire as well.
            return@setOnLongClickListener true
        }

        // A tap on empty space clears focus from both fields and hides the keyboard.
        bindingView.root.onClick {
            clearFocusAndHideSoftInput()
        }

        setupInput()
        bindingView.closeIv.onClick {
            onBackPressed()
        }

        // Turns the two agreement phrases into tappable spans inside msgTv. Each span opens
        // PolicyActivity with its own WebUrls type.
        TextLinkHelper(getResString(R.string.user_read_remind_done)).apply {
            this.addLink(getResString(R.string.user_agreement_item)) {
                PolicyActivity.start(this@UserLoginActivity, WebUrls.UserAgreementType)
            }
            this.addLink(getResString(R.string.user_privacy_policy_item)) {
                PolicyActivity.start(this@UserLoginActivity, WebUrls.UserPrivacyType)
            }
            toTextView(bindingView.msgTv)
        }

        TextLinkHelper(getResString(R.string.user_read_remind_done2)).apply {
            this.addLink(getResString(R.string.user_child_protected_item)) {
                PolicyActivity.start(this@UserLoginActivity, WebUrls.UserChildPrivacyProtectedType)
            }
            toTextView(bindingView.msgTv2)
        }

        // The main button is enabled only while infoAllFilled is true. Each check mark's selected
        // state mirrors its flag, and a tap flips the flag with reverse, which then updates the
        // selection.
        viewModel.infoAllFilled.bindToViewEnable(this, bindingView.loginBtn)
        viewModel.msgReadIt.bindToViewSelected(this, bindingView.readIv, true)
        viewModel.msgReadIt2.bindToViewSelected(this, bindingView.readIv2, true)

        bindingView.readIv.onClick {
            viewModel.msgReadIt.reverse()
        }
        bindingView.readIv2.onClick {
            viewModel.msgReadIt2.reverse()
        }
        // Marks the user as a tourist, logs out with false, opens the main page and closes this
        // screen.
        bindingView.touristTv.onClick {
            UserUtil.setTourist(true)
            UserUtil.logout(false)
            KRouter.goMain()
            finish()
        }
        bindingView.forgetPwdTv.onClick {
            KRouter.gotoForgetPwd()
        }
        // Every branch logs the same click event. The Foreign region toggles pageType on this
        // screen, while other regions open the separate register page.
        bindingView.registerTv.onClick {
            if (AppConfigManager.region == Region.Foreign) {
                if (viewModel.pageType.value == PageTypes.Register) {

                    ARouter.getInstance().build("/region_s/event_service").navigation().let { it as? IUserEventService }
                        ?.logEvent(this, "event_login_register_click", mutableMapOf())
                    viewModel.pageType.value = PageTypes.Login;
                } else {
                    ARouter.getInstance().build("/region_s/event_service").navigation().let { it as? IUserEventService }
                        ?.logEvent(this, "event_login_register_click", mutableMapOf())
                    viewModel.pageType.value = PageTypes.Register;
                }
            } else {
                ARouter.getInstance().build("/region_s/event_service").navigation().let { it as? IUserEventService }
                    ?.logEvent(this, "event_login_register_click", mutableMapOf())
                KRouter.goRegister()
            }

        }

        // Passes 2000L to onClick and asks for privacy agreement through withPrivacyAgree before
        // each attempt. startLoginOrRegister is called from that callback.
        bindingView.loginBtn.onClick(2000L) {
            UserPrivacyKt.withPrivacyAgree(this) {
                startLoginOrRegister()
            }
        }

        // Runs after all listeners are set. The close icon shows only when cancelable, and the
        // tourist entry only when not. JpHb hides tourist and register in every case. Oversea
        // regions pre-tick the second agreement and hide its row.
        bindingView.run {
            hbssIv.visibility = View.GONE
            touristTv.visibility = View.VISIBLE
            registerTv.visibility = View.VISIBLE
            closeIv.visibility = if (cancelable) View.VISIBLE else View.GONE
            touristTv.visibility = if (cancelable) View.GONE else View.VISIBLE
            if (AppConfigManager.region == Region.JpHb) {
                touristTv.visibility = View.GONE
                registerTv.visibility = View.GONE
            }
            if (AppConfigManager.region.oversea) {
                viewModel.msgReadIt2.value = true
                flow2.visibility = View.GONE
            }

            if (AppConfigManager.region == Region.China) {
                accountEt.setHint(R.string.user_hint_account_with_email)
            }
            if (AppConfigManager.region.oversea) {
                accountEt.setHint(getResString(R.string.user_hint_account_no_mobile))
            }
        }
    }

    /**
     * Works as a recursive gate. If the first mark is false, a dialog's positive button ticks both
     * marks and calls this method again, which then reaches the else branch. The second mark is
     * required only in China. Because the checks use == false, a null value passes.
     */
    private fun startLoginOrRegister() {
        if (viewModel.msgReadIt.value == false) {
            MaterialDialog(this).apply {
                message(R.string.user_read_remind)
                positiveButton {
                    viewModel.msgReadIt.value = true
                    viewModel.msgReadIt2.value = true
                    startLoginOrRegister()
                }
                negativeButton {
                    it.dismiss()
                }
            }.show()
        } else if (viewModel.msgReadIt2.value == false && AppConfigManager.region == Region.China) {
            MaterialDialog(this).apply {
                message(R.string.user_read_remind2)
                positiveButton {
                    viewModel.msgReadIt.value = true
                    viewModel.msgReadIt2.value = true
                    startLoginOrRegister()
                }
                negativeButton {
                    it.dismiss()
                }
            }.show()
        } else {
            clearFocusAndHideSoftInput()
            // Login and register are two separate checks, but pageType holds one value, so at most
            // one runs. Each call returns LiveData observed with this activity as owner, and
            // failures are shown by toastIfFail.
            if (viewModel.pageType.value == PageTypes.Login) {
                viewModel.loginWithGeeTest(this).observe(this) {
                    it.toastIfFail()

                    it.fail {
                        ARouter.getInstance().build("/region_s/event_service").navigation().let { it as? IUserEventService }
                            ?.logEvent(this, "event_login_login_fail", mutableMapOf())
                    }
                    it.success {
                        ARouter.getInstance().build("/region_s/event_service").navigation().let { it as? IUserEventService }
                            ?.logEvent(this, "event_login_login_success", mutableMapOf())
                        Analysis.logEvent("login-success")
                        checkAndStartMainPage()
                    }
                }
            }
            if (viewModel.pageType.value == PageTypes.Register) {
                viewModel.register(this).observe(this) {
                    it.toastIfFail()
                    it.success {
                        // Registration clears the tourist flag before leaving this screen; the
                        // login path leaves it unchanged.
                        UserUtil.setTourist(false)
                        ARouter.getInstance().build("/region_s/event_service").navigation().let { it as? IUserEventService }
                            ?.logEvent(this, "event_register_success")
                        Analysis.logEvent("register-success")
                        checkAndStartMainPage()
                    }
                }
            }
        }
    }

    private fun checkAndStartMainPage() {
        fun openMain(activity: UserLoginActivity) {
            // The ON_MAIN_REFRESH event is posted before navigation, so main-page listeners
            // already subscribed can reload. The activity then finishes, so back does not return
            // to login.
            LiveEventBus.get<NoneParamsMsgEvent>("ON_MAIN_REFRESH").post(NoneParamsMsgEvent)
            KRouter.goMain()
            activity.finish()
        }

        if (AppConfigManager.region == Region.JpHb) {
            openMain(this)
        } else {
            openMain(this)
        }
    }

    private fun clearFocusAndHideSoftInput() {
        bindingView.passwordEt.clearFocus()
        bindingView.accountEt.clearFocus()
        KeyboardUtils.hideSoftInput(this)
    }

    /**
     * Links both fields' text and focus to view-model LiveData. Each clear icon's visibility
     * follows accountClearEnable or passwordClearEnable, and a tap on the icon empties its text
     * LiveData.
     */
    private fun setupInput() {
        viewModel.accountEtFocus.bindToViewFocus(this, bindingView.accountEt)
        viewModel.passwordEtFocus.bindToViewFocus(this, bindingView.passwordEt)

        viewModel.accountText.bindToEditText(this, bindingView.accountEt)
        viewModel.accountClearEnable.bindToViewVisible(this, bindingView.clearAccountIcon)
        viewModel.passwordText.bindToEditText(this, bindingView.passwordEt)
        viewModel.passwordClearEnable.bindToViewVisible(this, bindingView.clearPwdIcon)

        bindingView.clearAccountIcon.onClick {
            viewModel.accountText.clear()
        }
        bindingView.clearPwdIcon.onClick {
            viewModel.passwordText.clear()
        }

        // Switches between plain and masked password with a matching eye icon. setSelection then
        // puts the cursor back at the end of the text after the transformation changes.
        viewModel.plaintextEnable.observe(this) {
            bindingView.passwordEt.apply {
                if (it) {
                    bindingView.eyePwdIcon.setImageResource(R.drawable.bus_icon_eye_open)
                    transformationMethod = HideReturnsTransformationMethod.getInstance();
                } else {
                    bindingView.eyePwdIcon.setImageResource(R.drawable.bus_icon_eye_close)
                    transformationMethod = PasswordTransformationMethod.getInstance()
                }
                setSelection(text.toString().length)
            }
        }
        // The eye icon only flips plaintextEnable; the observer above applies the visual change.
        bindingView.eyePwdIcon.onClick {
            viewModel.plaintextEnable.reverse()
        }
    }
}
