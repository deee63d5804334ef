/*
 * Shows a sign-up screen for finishing a third-party login with an account and password.
 * ThirdLoginViewModel holds the form state, and ThirdLoginView gets both view models plus this
 * activity to run registration. setup() wires click handlers and linked text once. render() binds
 * the view model's state to the views inside onRender on the lifecycle scope.
 */
package com.iflytek.clst.user.login

import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.KeyboardUtils
import com.iflytek.clst.user.R
import com.iflytek.clst.user.RouteMap
import com.iflytek.clst.user.databinding.UserThirdRegisterActivityBinding
import com.iflytek.clst.user.info.UserCompleteInfoViewModel
import com.iflytek.clst.user.util.UserUtils
import com.iflytek.ksf.component.onClick
import com.iflytek.ksf.component.string
import com.iflytek.ksf.view.KsfActivity
import com.iflytek.ksf.viewmodel.ViewModelFactory
import com.iflytek.ksf.viewmodel.onRender
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.PolicyActivity
import com.iflytek.library_business.Region
import com.iflytek.library_business.WebUrls
import com.iflytek.library_business.extensions.immersion
import com.iflytek.library_business.utils.TextLinkHelper

class ThirdLoginCompleteEmailActivity :
    KsfActivity<UserThirdRegisterActivityBinding>() {

    /**
     * Built lazily on first access with an empty bundle when there is no intent. If the model
     * implements LifecycleObserver, it is added to this activity's lifecycle so it receives
     * lifecycle callbacks.
     */
    val viewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory(if (intent == null) bundleOf() else intent.extras)
        ).get(ThirdLoginViewModel::class.java).apply {
            (this as? LifecycleObserver)?.let {
                lifecycle.addObserver(it)
            }
        }
    }

    /**
     * Uses the library_business ViewModelFactory instead of the ksf one, and passes intent.extras
     * with no null fallback.
     */
    private val completeInfoViewModel: UserCompleteInfoViewModel by lazy {
        ViewModelProvider(
            this, com.iflytek.library_business.utils.ViewModelFactory(intent.extras)
        ).get(UserCompleteInfoViewModel::class.java).apply {
            (this as? LifecycleObserver)?.let {
                lifecycle.addObserver(it)
            }
        }
    }

    /**
     * First access forces both lazy view models, so the view shares the same instances the
     * activity binds in render().
     */
    val thirdLoginView by lazy {
        ThirdLoginView(viewModel, this, completeInfoViewModel)
    }

    override fun onCreateViewBinding(inflater: LayoutInflater) =
        UserThirdRegisterActivityBinding.inflate(inflater)

    override fun setup() {
        immersion {
            titleBar(bindingView.topBar.root)
            statusBarDarkFont(true)
        }
        // Hides the top bar's left area, so the screen shows no back control.
        bindingView.topBar.leftRoot.visibility = View.GONE

        // A tap on empty screen space closes the soft keyboard.
        bindingView.root.onClick {
            KeyboardUtils.hideSoftInput(this@ThirdLoginCompleteEmailActivity)
        }

        bindingView.registerTv.setText(
            string(
                R.string.user_ko_login_title2,
                com.iflytek.ksf.component.getString(R.string.app_name)
            ),
        )

        val loginTag = com.iflytek.ksf.component.getString(R.string.user_third_login_signin_tag)
        val signinMsg = string(R.string.user_third_login_signin_msg, loginTag)
        // Only the login tag inside the message is clickable. Region.Ko opens koUserLoginActivity
        // and every other region opens userLoginActivity.
        TextLinkHelper(signinMsg).also { textLinkHelper ->
            textLinkHelper.addLink(loginTag) {
                if (AppConfigManager.region != Region.Ko) {
                    RouteMap.userLoginActivity.navigate()

                } else {
                    RouteMap.koUserLoginActivity.navigate()

                }
            }
        }.toTextView(bindingView.signinMsgTv)

        val appName = com.iflytek.ksf.component.getString(R.string.app_name)
        val tagAgreement = com.iflytek.ksf.component.getString(R.string.user_third_login_policy_user_policy_tag)
        val tagprivacy = com.iflytek.ksf.component.getString(R.string.user_third_login_policy_user_privacy_tag)
        // The same tag strings go into the formatted message and into addLink, so each link text
        // matches the substring shown.
        val signTips = string(R.string.user_third_login_policy_msg, appName, tagAgreement, tagprivacy)
        TextLinkHelper(signTips).also { textLinkHelper ->
            textLinkHelper.addLink(tagAgreement) {
                PolicyActivity.start(ctx.activity, WebUrls.UserAgreementType)
            }
            textLinkHelper.addLink(tagprivacy) {
                PolicyActivity.start(ctx.activity, WebUrls.UserPrivacyType)
            }
        }.toTextView(bindingView.policyMsgTv)

        bindingView.eyePwdIcon.onClick {
            viewModel.changePasswordVisible()
        }

        bindingView.clearIcon.onClick {
            viewModel.clearAccountInput()
        }

        bindingView.clearIconPassword.onClick {
            viewModel.clearPasswordInput()
        }

        // The button can only be pressed once isFormComplete is true, because render() binds that
        // state to it.
        bindingView.submitBtn.onClick {
            thirdLoginView.register()
        }
    }

    override fun render() {
        onRender(lifecycleScope) {
            // Each clear icon shows only while its field holds non-blank text. For example, an
            // input of "  " keeps the icon hidden.
            bindingView.clearIconPassword.isVisibleState = viewModel.password.map { it.isNotBlank() }

            bindingView.clearIcon.isVisibleState = viewModel.account.map { it.isNotBlank() }

            // Both text fields are bound to the view model's account and password state, so the
            // clear actions change them through that state.
            bindingView.accountEt.textState = viewModel.account

            bindingView.passwordEt.textState = viewModel.password

            bindingView.submitBtn.isEnableState = viewModel.isFormComplete

            // A true value shows the open-eye icon and passes the visible state to
            // UserUtils.setPasswordState. A false value shows the closed eye and hides the
            // password.
            viewModel.isPasswordVisible.observe {
                val resId = if (it) {
                    R.drawable.bus_icon_eye_open
                } else {
                    R.drawable.bus_icon_eye_close
                }
                bindingView.eyePwdIcon.setImageResource(resId)
                UserUtils.setPasswordState(bindingView.passwordEt, it)
            }
        }
    }

}
