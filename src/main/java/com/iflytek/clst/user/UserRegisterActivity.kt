/*
 * Drives the account-entry step of registration: the user types a phone number or an email,
 * accepts the policy agreements, and is routed on to the verification-code screen. Screen state
 * lives in RegisterViewModel LiveData fields, which initView binds to views. Toggling the mode
 * stores the current text in viewModel.mobile or viewModel.email and restores the text saved for
 * the other mode. Submit first requires msgReaded, then startRegister observes nextStep and, on
 * success, forwards the account, the mode type and the register code type.
 */
package com.iflytek.clst.user

import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.analysis.api.Analysis
import com.iflytek.clst.user.databinding.UserRegisterActivityBinding
import com.iflytek.ksf.component.onClick
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.PolicyActivity
import com.iflytek.library_business.Region
import com.iflytek.library_business.WebUrls
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.extensions.bindToEditText
import com.iflytek.library_business.extensions.bindToViewEnable
import com.iflytek.library_business.extensions.bindToViewFocus
import com.iflytek.library_business.extensions.bindToViewSelected
import com.iflytek.library_business.extensions.bindToViewVisible
import com.iflytek.library_business.extensions.clear
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.extensions.getNonNullValue
import com.iflytek.library_business.extensions.reverse
import com.iflytek.library_business.route.service.IUserEventService
import com.iflytek.library_business.utils.TextLinkHelper
import com.iflytek.library_business.utils.ViewModelFactory
import com.iflytek.library_business.utils.routeTo
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.utils.toastIfFail

internal class UserRegisterActivity : BaseActivity() {

    /**
     * Lazy, so the binding is inflated on first access; showContent in initView attaches its root
     * to the screen.
     */
    private val mBinding by lazy { UserRegisterActivityBinding.inflate(layoutInflater) }

    // The view model is also registered as a lifecycle observer when it implements one
    internal val viewModel: RegisterViewModel by lazy { ViewModelProvider(this, ViewModelFactory(intent.extras))[RegisterViewModel::class.java].apply { if (this is LifecycleObserver) lifecycle.addObserver(this) } }

    override fun showTopBar(): Boolean {
        return false
    }

    override fun keepScreenOn(): Boolean {
        return false
    }

    /**
     * Installs a single LengthFilter, replacing any filters already on the field; a length of zero
     * or less leaves the existing filters untouched.
     */
    private fun setEditTextLength(et: EditText, length: Int) {
        if (length > 0) {
            et.filters = arrayOf(InputFilter.LengthFilter(length))
        }
    }

    override fun initView() {
        Analysis.logEvent("event_register_export")
        (ARouter.getInstance().build("/region_s/event_service").navigation() as? IUserEventService)?.logEvent(this, "event_register_export", mutableMapOf())

        ImmersionBar.with(this).titleBar(mBinding.topBar.root).navigationBarColor(R.color.common_white).statusBarDarkFont(true).init()
        showContent(mBinding.root)

        mBinding.root.onClick { clearFocusAndHideSoftInput() }

        mBinding.topBar.leftIcon.setImageResource(R.drawable.base_return_black)
        mBinding.topBar.leftIcon.onClick { onBackPressed() }

        // The mode switch text is shown only outside oversea regions; for China the whole right
        // area of the top bar is hidden further down.
        mBinding.topBar.rightText.isVisible = !AppConfigManager.region.oversea

        // Reconfigures the account field whenever the mode changes. Mobile shows the prefix, uses
        // 60dp start padding to leave room for it and allows 11 characters. Email makes the prefix
        // invisible, which still keeps its layout space, uses 21dp padding and allows 50
        // characters.
        viewModel.accountMode.observe(this) {
            if (it == AccountMode.Mobile) {
                mBinding.topBar.rightText.text = getString(R.string.user_register_use_email)

                mBinding.prefixTv.isVisible = true

                mBinding.accountEt.hint = getString(R.string.user_hint_phone_local3)
                mBinding.accountEt.inputType = InputType.TYPE_CLASS_PHONE
                mBinding.accountEt.setPaddingRelative(dp2pxInt(60f), 0, dp2pxInt(50f), 0)
                setEditTextLength(mBinding.accountEt, 11)
            } else if (it == AccountMode.Email) {
                mBinding.topBar.rightText.text = getString(R.string.user_register_use_mobile)

                mBinding.prefixTv.isInvisible = true

                mBinding.accountEt.hint = getString(R.string.user_hint_email)
                mBinding.accountEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                mBinding.accountEt.setPaddingRelative(dp2pxInt(21f), 0, dp2pxInt(50f), 0)
                setEditTextLength(mBinding.accountEt, 50)
            }

            // Restores the text saved for the newly selected mode, so each mode keeps its own
            // draft across switches.
            if (viewModel.accountMode.value == AccountMode.Mobile) {
                viewModel.accountText.value = viewModel.mobile
            } else if (viewModel.accountMode.value == AccountMode.Email) {
                viewModel.accountText.value = viewModel.email
            }
        }

        viewModel.accountFocus.bindToViewFocus(this, mBinding.accountEt)
        viewModel.accountText.bindToEditText(this, mBinding.accountEt)
        viewModel.accountClearEnable.bindToViewVisible(this, mBinding.clearIcon)
        viewModel.msgReaded.bindToViewSelected(this, mBinding.readIv)
        viewModel.accountFilled.bindToViewEnable(this, mBinding.submitBtn)
        viewModel.msgReadIt2.bindToViewSelected(this, mBinding.readIv2, true)

        mBinding.readIv2.onClick { viewModel.msgReadIt2.reverse() }

        TextLinkHelper(getString(R.string.user_read_remind_done)).apply {
            addLink(getString(R.string.user_agreement_item), block = {
                PolicyActivity.start(this@UserRegisterActivity, WebUrls.UserAgreementType)
            })
            addLink(getString(R.string.user_privacy_policy_item), block = {
                PolicyActivity.start(this@UserRegisterActivity, WebUrls.UserPrivacyType)
            })
            toTextView(mBinding.msgTv)
        }

        TextLinkHelper(getString(R.string.user_read_remind_done2)).apply {
            addLink(getString(R.string.user_child_protected_item), block = {
                PolicyActivity.start(this@UserRegisterActivity, WebUrls.UserChildPrivacyProtectedType)
            })
            toTextView(mBinding.msgTv2)
        }

        // Saves the text typed under the current mode before flipping, so the mode observer can
        // restore the other mode's saved text. For example, in Mobile with "13800000000" a tap
        // stores that in mobile, sets Email and shows viewModel.email. Any mode other than Mobile,
        // including null, flips to Mobile.
        mBinding.topBar.rightText.onClick(action = {
            if (viewModel.accountMode.value == AccountMode.Mobile) {
                viewModel.mobile = viewModel.accountText.value ?: ""
            } else if (viewModel.accountMode.value == AccountMode.Email) {
                viewModel.email = viewModel.accountText.value ?: ""
            }
            viewModel.accountMode.value = if (viewModel.accountMode.value == AccountMode.Mobile) AccountMode.Email else AccountMode.Mobile
        })

        mBinding.readIv.onClick {
            viewModel.msgReaded.reverse()
        }
        mBinding.clearIcon.onClick { viewModel.accountText.clear() }
        mBinding.submitBtn.onClick(2000) {
            (ARouter.getInstance().build("/region_s/event_service").navigation() as? IUserEventService)?.logEvent(this, "event_register_next_click", mutableMapOf())
            clearFocusAndHideSoftInput()
            // If the first agreement is not accepted, a dialog offers to accept. Confirming sets
            // both agreement flags and continues with registration, while the negative button only
            // closes the dialog and sends no request.
            if (!viewModel.msgReaded.getNonNullValue()) {
                MaterialDialog(this).show {
                    message(R.string.user_read_remind, null, null)
                    positiveButton(null, null) {
                        viewModel.msgReaded.value = true
                        viewModel.msgReadIt2.value = true
                        startRegister()
                    }
                    negativeButton(null, null) { dialog -> dialog.dismiss() }
                }
                // Without this return, registration would start at once, while the agreement
                // dialog is still open and unanswered.
                return@onClick
            }

            startRegister()
        }

        // In oversea regions the second agreement row is hidden and its flag is preset to true.
        if (AppConfigManager.region.oversea) {
            viewModel.msgReadIt2.value = true
            mBinding.flow2.isGone = true
        }

        if (AppConfigManager.region == Region.China) {
            mBinding.topBar.rightRoot.isGone = true
        }
    }

    private fun startRegister() {
        // Each call attaches a new observer to the LiveData returned by nextStep, and a failed
        // result is shown as a toast.
        viewModel.nextStep(this).observe(this) { result ->
            result.toastIfFail()

            result.success {
                routeTo("/user_a/verifycode") {
                    // Account and mode are read when the result arrives, not when submit was
                    // tapped.
                    putString("KEY_ACCOUNT", viewModel.accountText.value)
                    putString("KEY_ACCOUNT_MODE", viewModel.accountMode.value?.type)
                    putString("KEY_CODE_TYPE", CodeTypes.Register.type)
                }
            }
        }
    }

    /**
     * Removing focus from the account field before hiding the keyboard keeps the field from
     * holding focus afterwards. It is called both on taps on the root view and on submit.
     */
    private fun clearFocusAndHideSoftInput() {
        mBinding.accountEt.clearFocus()
        KeyboardUtils.hideSoftInput(this)
    }
}
