/*
 * Drives a sign-in screen that takes an account and password or hands off to Google or Facebook
 * sign-in, gated on the user ticking the agreement checkboxes. Screen state lives in LiveData on
 * LoginViewModel, and bindings tie the fields, focus, checkbox selection and login-button
 * enablement to it, so views change through the model. Third-party sign-in results go through
 * SignIn callbacks to ThirdLoginView, which shares the third-party and complete-info view models.
 * A successful password login chains three observations: login, an info update setting the adult
 * type, then the wizard info, which chooses the next screen before this one finishes.
 */
package com.iflytek.clst.user.login

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.Spanned
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.KeyboardUtils
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.clst.user.AdultType
import com.iflytek.clst.user.R
import com.iflytek.clst.user.databinding.UserActivityKoLoginBinding
import com.iflytek.clst.user.info.UserCompleteInfoViewModel
import com.iflytek.debugkit.DebugOption
import com.iflytek.ksf.component.onClick
import com.iflytek.ksf.component.string
import com.iflytek.ksf.component.toast
import com.iflytek.ksf.viewmodel.ViewModelFactory as KsfViewModelFactory
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.DebugHelper
import com.iflytek.library_business.Env
import com.iflytek.library_business.PolicyActivity
import com.iflytek.library_business.WebUrls
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.extensions.bindToEditText
import com.iflytek.library_business.extensions.bindToViewEnable
import com.iflytek.library_business.extensions.bindToViewFocus
import com.iflytek.library_business.extensions.bindToViewSelected
import com.iflytek.library_business.extensions.getNonNullValue
import com.iflytek.library_business.extensions.reverse
import com.iflytek.library_business.extensions.sp2pxInt
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.router.KRouter
import com.iflytek.library_business.utils.TextLinkHelper
import com.iflytek.library_business.utils.UserUtil
import com.iflytek.library_business.utils.ViewModelFactory
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.utils.toastIfFail
import com.iflytek.signin.api.SignIn
import com.iflytek.signin.api.SignInTypes
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 韩国用户登录
 */
class KoUserLoginActivity: BaseActivity() {

    /**
     * Inflated on first access, and every later access returns the same binding, so all views come
     * from one layout instance.
     */
    private val bindingView: UserActivityKoLoginBinding by lazy {
        UserActivityKoLoginBinding.inflate(layoutInflater)
    }

    /**
     * Falls back to an empty bundle when there is no intent, while the two models below pass
     * intent.extras directly.
     */
    private val thirdLoginViewModel: ThirdLoginViewModel by lazy {
        viewModelWith(
            KsfViewModelFactory(if(intent == null) bundleOf() else intent.extras)
        )
    }

    internal val viewModel: LoginViewModel by lazy {
        viewModelWith(ViewModelFactory(intent.extras))
    }

    internal val completeInfoViewModel: UserCompleteInfoViewModel by lazy {
        viewModelWith(ViewModelFactory(intent.extras))
    }
    /**
     * In the shown code this is first touched inside a sign-in callback, so it and its two view
     * models may be created only at that point.
     */
    internal val thirdLoginView: ThirdLoginView by lazy {
        ThirdLoginView(thirdLoginViewModel, this, completeInfoViewModel)
    }

    // Creates the view model and registers it with the lifecycle when it observes it
    private inline fun <reified VM : ViewModel> viewModelWith(factory: ViewModelProvider.Factory): VM {
        // ViewModelProvider scoped to this activity returns the stored instance after recreation,
        // so state survives rotation.
        val model = ViewModelProvider(this, factory).get(VM::class.java)
        // Only models that implement LifecycleObserver get lifecycle events; others are returned
        // unregistered.
        if (model is LifecycleObserver) {
            lifecycle.addObserver(model)
        }
        return model
    }

    override fun initView() {
        // titleBar pads registerTv below the status bar, which stands in for the top bar hidden by
        // showTopBar.
        ImmersionBar.with(this)
            .titleBar(bindingView.registerTv)
            .navigationBarColor(R.color.common_white)
            .statusBarDarkFont(true)
            .init()
        showContent(bindingView.root)
        initClickEvent()
        setupInput()

        // Turns the agreement and privacy substrings of the reminder text into underlined links
        // that open the matching policy page, then writes the result into msgTv.
        TextLinkHelper(
            R.string.user_read_remind_done.string
        ).apply {
            addLink(
                R.string.user_agreement_item.string,
                underlineLine = true,
                clickMethod = {
                    PolicyActivity.start(this@KoUserLoginActivity, WebUrls.UserAgreementType)
                }
            )
            addLink(
                R.string.user_privacy_policy_item.string,
                underlineLine = true,
                clickMethod =  {
                    PolicyActivity.start(this@KoUserLoginActivity,WebUrls.UserPrivacyType)
                }
            )
        }.toTextView(bindingView.msgTv)

        TextLinkHelper(
            R.string.user_read_remind_done2.string
        ).apply {
            addLink(
                R.string.user_child_protected_item.string,
                underlineLine = true,
                clickMethod = {
                    PolicyActivity.start(this@KoUserLoginActivity,
                        WebUrls.UserChildPrivacyProtectedType)
                }
            )
        }.toTextView(bindingView.msgTv2)

        // Both third-party buttons check only the first agreement flag; when it isn't true they
        // toast the reminder and stop before any sign-in starts.
        bindingView.googleSign.onClick {
            if(!viewModel.msgReadIt.getNonNullValue()) {
                toast(R.string.user_read_remind)
                return@onClick
            }
            SignIn.signIn(this, SignInTypes.Google) {
                thirdLoginView.onSign(it, SignInTypes.Google)
            }
        }
        bindingView.facebookSign.onClick {
            if(!viewModel.msgReadIt.getNonNullValue()) {
                toast(R.string.user_read_remind)
                return@onClick
            }
            SignIn.signIn(this, SignInTypes.Facebook) {
                thirdLoginView.onSign(it, SignInTypes.Facebook)
            }
        }

        // The login button is enabled only while infoAllFilled is true, and the two checkbox views
        // mirror their read flags.
        viewModel.infoAllFilled.bindToViewEnable(this, bindingView.loginTv)
        viewModel.msgReadIt.bindToViewSelected(this, bindingView.readRoot, true)
        viewModel.msgReadIt2.bindToViewSelected(this, bindingView.readIv2, true)

        bindingView.registerTv.visibility = View.VISIBLE
        // Overseas regions pre-accept the second agreement and hide its row, so the login check on
        // msgReadIt2 passes with no user action.
        if(AppConfigManager.region.oversea) {
            viewModel.msgReadIt2.value = true
            bindingView.flow2.visibility = View.GONE
        }

        bindingView.welcomeStrTv.text = string(
            R.string.user_ko_login_title2,
            R.string.app_name.string
        )
    }

    private fun initClickEvent() {
        // Tapping empty background drops focus from both fields and hides the keyboard.
        bindingView.root.onClick {
            clearFocusAndHideSoftInput()
        }
        bindingView.registerTv.onClick {
            KRouter.goRegister()
        }
        //调试开启Debugkit
        bindingView.logoIconIv.setOnClickListener {
            DebugHelper.openDebug()
        }
        //调试帐号快整
        bindingView.logoIconIv.setOnLongClickListener {
            // Acts only when debuggable, but still returns true, so the long press is consumed
            // either way.
            if(DebugOption.debuggable) {
                val isTEST = AppConfigManager.gateWay == Env.Test
                val isDEV = AppConfigManager.gateWay == Env.Dev
                // Builds fifty names for indices 0 to 49, padding single digits: n = 3 gives the
                // suffix "03", n = 12 gives "12"; the prefix depends on whether the gateway is
                // Test or Dev.
                val accounts = arrayListOf<String>().also {
                    repeat(50) { n ->
                        it.add(
                            "${if (isTEST || isDEV) "dev_learner" else "demo0"}${
                                if (n <= 9) "0$n" else n
                            }"
                        )
                    }
                }.toTypedArray()

                val builder: AlertDialog.Builder = AlertDialog.Builder(this@KoUserLoginActivity)
                builder.setTitle("请选择你的账号")
                // Choosing a name fills the account, shows the password in plain text and sets a
                // fixed password for Dev, Test or Prod; on any other gateway the password is left
                // as it was.
                builder.setItems(accounts) { _, which ->
                    viewModel.accountText.value = accounts[which]
                    viewModel.plaintextEnable.value = true
                    if (isDEV || isTEST) {
                        viewModel.passwordText.value = "TEST_PASSWORD_PLACEHOLDER"
                    } else if (AppConfigManager.gateWay == Env.Prod){
                        viewModel.passwordText.value = "PROD_PASSWORD_PLACEHOLDER"
                    }
                }
                builder.create().show()
            }
            true
        }
        bindingView.forgetPwdTv.onClick {
            KRouter.gotoForgetPwd()
        }
        bindingView.loginTv.onClick(2000) {
            // Only an explicit false blocks; a null flag counts as accepted. The dialog's positive
            // button ticks both flags and logs in straight away.
            if(viewModel.msgReadIt.value == false || viewModel.msgReadIt2.value == false) {
                MaterialDialog(this).apply {
                    message(R.string.user_read_remind)
                    positiveButton {
                        viewModel.msgReadIt.value = true
                        viewModel.msgReadIt2.value = true
                        startLogin()
                    }
                    negativeButton {
                        it.dismiss()
                    }
                }.show()
                return@onClick
            }
            startLogin()
        }
        bindingView.readIv.onClick {
            viewModel.msgReadIt.reverse()
        }
        bindingView.readIv2.onClick {
            viewModel.msgReadIt2.reverse()
        }
    }

    internal fun startLogin() {
        clearFocusAndHideSoftInput()
        // The login result is observed against this activity's lifecycle; failures are toasted and
        // only success continues.
        viewModel.loginWithGeeTest(this@KoUserLoginActivity).observe(this) {
            it.toastIfFail()
            it.success {
                //静默更新用户年龄
                completeInfoViewModel.setAdultType(AdultType.Adult)
                // The update's result is not checked; any emission moves on to reading wizardInfo.
                completeInfoViewModel.updateInfo().observe(this@KoUserLoginActivity){
                    viewModel.wizardInfo.observe(this){
                        it.success {info->
                            if (info.fresh_man_guide == 1){
                                LiveEventBus.get<NoneParamsMsgEvent>("ON_MAIN_REFRESH").post(NoneParamsMsgEvent)
                                UserUtil.setTourist(false)
                                KRouter.goMain()
                            }else{
                                KRouter.goKoWizard("login")
                            }
                            finish()
                        }
                    }
                }
            }
        }
    }

    private fun clearFocusAndHideSoftInput() {
        // Clearing both fields lets the focus bindings see the change before the keyboard is
        // hidden.
        bindingView.passwordEt.clearFocus()
        bindingView.accountEt.clearFocus()
        KeyboardUtils.hideSoftInput(this)
    }
    private fun setupInput() {
        // Focus and text are bound both ways, so the debug account picker can fill the fields by
        // setting the LiveData values.
        viewModel.accountEtFocus.bindToViewFocus(this, bindingView.accountEt)
        viewModel.passwordEtFocus.bindToViewFocus(this, bindingView.passwordEt)
        viewModel.accountText.bindToEditText(this, bindingView.accountEt)
        bindingView.accountEt.setHintString(R.string.user_hint_account_no_mobile.string)

        viewModel.passwordText.bindToEditText(this, bindingView.passwordEt)
        bindingView.passwordEt.setHintString(R.string.user_hint_password.string)

        // Swaps between the plain and masked transformation and the eye icon, then puts the cursor
        // back at the end of the text.
        viewModel.plaintextEnable.observe(this) {
            bindingView.passwordEt.run {
                if(it) {
                    bindingView.eyePwdIv.setImageResource(R.drawable.user_icon_password_show)
                    transformationMethod = HideReturnsTransformationMethod.getInstance()
                }else {
                    bindingView.eyePwdIv.setImageResource(R.drawable.user_icon_password_hide)
                    transformationMethod = PasswordTransformationMethod.getInstance()
                }
                setSelection(text.toString().length)
            }
        }

        bindingView.eyePwdIv.onClick {
            viewModel.plaintextEnable.reverse()
        }
    }

    /**
     * Gives the hint a fixed 15sp size over its whole length, independent of the field's text
     * size, and stores it as an immutable SpannedString.
     */
    private fun EditText.setHintString(hint: String) {
        val spanHint = SpannableString(hint)
        val ass = AbsoluteSizeSpan(15f.sp2pxInt(), false)
        spanHint.setSpan(ass, 0, spanHint.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val spanedHint: Spanned = SpannedString(spanHint)
        this.hint = spanedHint
    }
    override fun keepScreenOn(): Boolean {
        return false
    }

    /**
     * Overridden with no body and no super call, so Back does nothing on this screen.
     */
    override fun onBackPressed() {
    }

    /**
     * The base top bar is turned off; registerTv serves as the title bar.
     */
    override fun showTopBar(): Boolean {
        return false
    }
}
