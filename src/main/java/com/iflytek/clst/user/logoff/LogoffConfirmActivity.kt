/*
 * Collects the user's password on a confirmation screen and, once the user accepts a dialog,
 * submits an account log-off request through the view model. setup wires the click handlers:
 * tapping the root hides the keyboard, the eye icon toggles password visibility, and the submit
 * button validates the password before showing a dialog whose text depends on the stored vip
 * member type. render binds the view model's username, nickname, password and showPassword state
 * to the views inside onRender on lifecycleScope. A successful submission shows a toast, logs the
 * user out and finishes the activity.
 */
package com.iflytek.clst.user.logoff

import android.view.LayoutInflater
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.KeyboardUtils
import com.iflytek.clst.user.R
import com.iflytek.clst.user.databinding.UserLogoffConfirmActivityBinding
import com.iflytek.clst.user.util.UserUtils
import com.iflytek.ksf.component.DialogKt
import com.iflytek.ksf.component.onClick
import com.iflytek.ksf.component.toast
import com.iflytek.ksf.view.KsfActivity
import com.iflytek.ksf.viewmodel.ViewModelFactory
import com.iflytek.ksf.viewmodel.onRender
import com.iflytek.library_business.TopBarKt
import com.iflytek.library_business.entity.VipTypes
import com.iflytek.library_business.storage.AppSettings
import com.iflytek.library_business.utils.UserUtil

class LogoffConfirmActivity : KsfActivity<UserLogoffConfirmActivityBinding>() {
    /**
     * Built lazily on first access, passing the intent extras (or an empty bundle when there is no
     * intent) to the factory. If the view model is a LifecycleObserver, it is registered with this
     * activity's lifecycle once, at that first access.
     */
    val viewModel: LogoffConfirmViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(if (this.intent == null) bundleOf() else this.intent.extras)).get(
            LogoffConfirmViewModel::class.java
        ).also {
            if (it is LifecycleObserver) {
                this.lifecycle.addObserver(it)
            }
        }
    }

    override fun onCreateViewBinding(inflater: LayoutInflater): UserLogoffConfirmActivityBinding =
        UserLogoffConfirmActivityBinding.inflate(inflater)

    override fun setup() = bindingView.run {
        with(TopBarKt) {
            topBar.setup {
                immersionTopBar(ctx.activity)
                setTitle(R.string.user_logoff_page_title)
                back(ctx.activity)
            }
        }
        root.onClick { _ ->
            KeyboardUtils.hideSoftInput(this@LogoffConfirmActivity)
        }
        passwordEyeIv.onClick {
            viewModel.changePasswordState()
        }

        submitBtn.onClick {
            // A password that is empty or only whitespace stops here with a hint toast, so no
            // dialog is shown and no request is sent.
            if (viewModel.password.value.isBlank()) {
                toast(R.string.user_hint_password)
                return@onClick
            }
            val vipTypes = VipTypes.from(AppSettings.getVip_member_type())
            // Wrapped in a lambda so both dialog branches share one submission that runs only on
            // confirm. The activity finishes only inside onSuccess, so a request that does not
            // succeed leaves the screen open.
            val func = {
                viewModel.submitLogoff.awaitAsync(lifecycleScope) {
                    onSuccess {
                        toast(R.string.user_logoff_success)
                        UserUtil.logout(true)
                        finish()
                    }
                }
            }
            // Only the title and message differ between branches: VipTypes.Not gets the plain text
            // and every other type gets the vip text, while confirm and cancel behave the same.
            if (vipTypes == VipTypes.Not) {
                DialogKt.show(this@LogoffConfirmActivity) {
                    title(R.string.user_logff_title)
                    message(R.string.user_logff_msg)

                    confirm(R.string.user_logff_confirm) {
                        func()
                    }
                    // Cancelling closes the whole screen, not just the dialog.
                    cancel(R.string.user_logff_cancel) {
                        finish()
                    }
                }
            } else {
                DialogKt.show(this@LogoffConfirmActivity) {
                    title(R.string.user_logff_vip_title)
                    message(R.string.user_logff_vip_msg)
                    confirm(R.string.user_logff_confirm) {
                        func()
                    }
                    cancel(R.string.user_logff_cancel) {
                        finish()
                    }
                }
            }
        }
    }

    override fun render() {
        onRender(lifecycleScope) {
            bindingView.run {
                usernameContentTv.textState = viewModel.username
                usernameContentTv.textState = viewModel.username
                nicknameContentTv.textState = viewModel.nickname
                passwordContentEt.textState = viewModel.password
                passwordEyeIv.isSelectedState = viewModel.showPassword
                // Every emission of showPassword, including toggles from the eye icon, reapplies
                // the visibility state to the password field.
                viewModel.showPassword.observe {
                    UserUtils.setPasswordState(passwordContentEt, it)
                }
            }

        }
    }
}
