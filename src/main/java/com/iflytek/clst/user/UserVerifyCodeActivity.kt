/*
 * A screen for entering a verification code, which then binds a phone, binds an email, or passes
 * the code on to UserSetPasswordActivity, depending on the code type in the intent.
 * VerifyCodeViewModel holds the input state and makes the requests, each returned as LiveData that
 * the activity observes. CountdownViewModel runs the countdown on the resend label. Both view
 * models are built from the intent extras. initView wires the data bindings first, then the click
 * handlers and the countdown observer, and last either starts the countdown or switches to the
 * email labels.
 */
package com.iflytek.clst.user

import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.clst.user.databinding.UserVerifyCodeActivityBinding
import com.iflytek.clst.user.util.CheckUtil
import com.iflytek.ksf.component.getString as resString
import com.iflytek.ksf.component.onClick
import com.iflytek.ksf.component.string
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.extensions.bindToEditText
import com.iflytek.library_business.extensions.bindToViewEnable
import com.iflytek.library_business.extensions.bindToViewFocus
import com.iflytek.library_business.extensions.bindToViewVisible
import com.iflytek.library_business.extensions.clear
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.route.service.IUserEventService
import com.iflytek.library_business.router.KRouter
import com.iflytek.library_business.utils.CountdownViewModel
import com.iflytek.library_business.utils.ViewModelFactory
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.utils.toastIfFail

// 验证码输入
class UserVerifyCodeActivity : BaseActivity() {

    companion object {
    }

    private val mBinding: UserVerifyCodeActivityBinding by lazy {
        UserVerifyCodeActivityBinding.inflate(layoutInflater)
    }

    /**
     * Built by a factory that is given the intent extras. It is added as a lifecycle observer only
     * if it implements LifecycleObserver.
     */
    private val viewModel: VerifyCodeViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory(intent.extras)
        )[VerifyCodeViewModel::class.java].also {
            if (it is LifecycleObserver) {
                lifecycle.addObserver(it)
            }
        }
    }

    private val timerViewModel: CountdownViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory(intent.extras)
        )[CountdownViewModel::class.java].also {
            if (it is LifecycleObserver) {
                lifecycle.addObserver(it)
            }
        }
    }

    /**
     * A missing KEY_CODE_TYPE extra is passed to CodeTypes.from as an empty string.
     */
    private val codeType: CodeTypes by lazy {
        CodeTypes.from(intent.getStringExtra("KEY_CODE_TYPE") ?: "")
    }

    override fun initView() {
        val userEventService = ARouter.getInstance().build("/region_s/event_service")
            .navigation() as? IUserEventService
        userEventService?.logEvent(this, "event_verifycode_export", mutableMapOf())

        // 沉浸式标题
        ImmersionBar.with(this).titleBar(mBinding.topBar.root).statusBarDarkFont(true).init()

        showContent(mBinding.root)

        mBinding.root.onClick { clearFocusAndHideSoftInput() }

        mBinding.inputCodeTipsTv.text =
            string(R.string.user_code_send_to, viewModel.displayAccount)

        // region data bindings
        viewModel.codeClearEnable.bindToViewVisible(this, mBinding.clearIcon)
        viewModel.codeText.bindToEditText(this, mBinding.codeEt)
        viewModel.codeFocus.bindToViewFocus(this, mBinding.codeEt)
        viewModel.accountFilled.bindToViewEnable(this, mBinding.submitBtn)
        timerViewModel.isTiming().bindToViewEnable(this, mBinding.codeStatusTv, true)
        // endregion

        // region views
        mBinding.topBar.leftRoot.onClick { onBackPressed() }
        mBinding.topBar.leftIcon.setImageResource(R.drawable.base_return_black)
        mBinding.clearIcon.setOnClickListener { viewModel.codeText.clear() }
        mBinding.codeStatusTv.onClick(2000L) { sendCode() }
        // endregion


        timerViewModel.resumeOnResume = false
        timerViewModel.pauseOnPause = false

        // remindTime is in milliseconds and is shown in whole seconds by integer division, so
        // 45999 displays as "45S". At zero the label depends on timeoutCount: when it is 0 the
        // label reads get code, otherwise get code again. A running countdown also makes the tip
        // visible again, even after the email flow hid it.
        timerViewModel.remindTime.observe(this) {
            it?.let {
                if (it == 0L) {
                    mBinding.codeStatusTv.text =
                        if (timerViewModel.timeoutCount == 0) resString(R.string.user_get_code) else resString(
                            R.string.user_get_code_again
                        )
                } else {
                    mBinding.inputCodeTipsTv.visibility = View.VISIBLE
                    mBinding.codeStatusTv.text = "${it / 1000}S"
                }
            }
        }

        // The code format is checked locally before any branch runs. On failure the user gets a
        // toast and no request is made.
        mBinding.submitBtn.onClick {
            if (!CheckUtil.checkCode(viewModel.codeText.value)) {
                toast(R.string.user_check_code_fail)
                return@onClick
            }
            when (codeType) {
                CodeTypes.BindPhone -> {//绑定手机号
                    // The result is observed on a new LiveData for each click. On success the app
                    // routes to the main screen.
                    viewModel.bindUserMobile().observe(this) { result ->
                        result.toastIfFail()
                        result.success {
                            KRouter.goMain()
                        }
                    }
                }
                CodeTypes.BindEmail -> {//绑定邮箱
                    viewModel.verifyEmail().observe(this) { result ->
                        result.toastIfFail()
                        result.success {
                            toast(R.string.user_bind_email_success)
                            // After an email is bound, this screen closes instead of routing to
                            // the main screen.
                            finishCurrent()
                        }
                    }
                }
                else -> {
                    //埋点 验证码输入页点击“下一步”
                    val userEventService = ARouter.getInstance()
                        .build("/region_s/event_service")
                        .navigation() as? IUserEventService
                    userEventService?.logEvent(this, "event_verifycode_next_click", mutableMapOf())



                    // The launching extras are reused with KEY_CODE added, so the password screen
                    // gets the original extras plus the entered code. When there are no extras, a
                    // fresh bundle is used.
                    val extras = intent.extras ?: bundleOf()
                    extras.putString("KEY_CODE", viewModel.codeText.value)
                    startActivity(Intent(this, UserSetPasswordActivity::class.java).also {
                        it.putExtras(extras)
                    })
                }
            }
        }
        // This branch reads viewModel.codeType, not the lazy codeType used by the submit handler.
        // The email flow only relabels the screen and hides the tip. Every other type starts a 90
        // 000 ms countdown at once.
        if (CodeTypes.from(viewModel.codeType) == CodeTypes.BindEmail) {
            mBinding.inputCodeTv.text = resString(R.string.user_verify_email)
            mBinding.submitBtn.text = resString(R.string.user_complete)
            mBinding.inputCodeTipsTv.visibility = View.INVISIBLE
        } else {
            timerViewModel.start(90_000)
        }
    }

    private fun clearFocusAndHideSoftInput() {
        mBinding.codeEt.clearFocus()
        KeyboardUtils.hideSoftInput(this)
    }

    /**
     * The soft keyboard is hidden before the request. A KResult.Error shows a toast and leaves the
     * countdown idle; any other result restarts it at 90 000 ms.
     */
    private fun sendCode() {
        clearFocusAndHideSoftInput()
        viewModel.nextStep(this).observe(this) {
            if (it is KResult.Error) it.toast()
            else {
                timerViewModel.start(90_000)
            }
        }
    }

    /**
     * The layout supplies its own topBar, so the base activity's bar is turned off.
     */
    override fun showTopBar(): Boolean {
        return false
    }

    override fun keepScreenOn(): Boolean {
        return false
    }
}
