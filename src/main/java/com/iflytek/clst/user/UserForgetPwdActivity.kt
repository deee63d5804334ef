/*
 * Lets the user enter a phone number or email address to start password recovery. The view model
 * keeps the account mode and text as live data. When the mode changes, an observer updates the
 * hint, input type, length cap and toggle label, then restores the draft saved for that mode. The
 * top-bar toggle saves the current text into the view model's mobile or email field before it
 * flips the mode, so each mode keeps its own draft. Submitting requests a verification code, and
 * on success opens the verify-code screen with the account, mode and code type.
 */
package com.iflytek.clst.user

import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.KeyboardUtils
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.clst.user.databinding.UserForgetPasswordActivityBinding
import com.iflytek.ksf.component.onClick
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.Region
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.extensions.bindToEditText
import com.iflytek.library_business.extensions.bindToViewEnable
import com.iflytek.library_business.extensions.bindToViewFocus
import com.iflytek.library_business.extensions.bindToViewVisible
import com.iflytek.library_business.extensions.clear
import com.iflytek.library_business.router.KRouter
import com.iflytek.library_business.utils.ViewModelFactory
import com.iflytek.library_business.utils.routeTo
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.utils.toastIfFail

class UserForgetPwdActivity : BaseActivity() {

    /**
     * Inflated on first use in initView, where showContent attaches its root.
     */
    private val binding by lazy {
        UserForgetPasswordActivityBinding.inflate(layoutInflater)
    }

    /**
     * Built with the intent extras passed to the factory; it is added to the lifecycle only if it
     * implements LifecycleObserver.
     */
    private val viewModel: UserForgetPswViewModel by lazy {
            ViewModelProvider(
                this,
                ViewModelFactory(intent.extras)
            )[UserForgetPswViewModel::class.java].apply {
                if (this is LifecycleObserver) {
                    lifecycle.addObserver(this)
                }
            }
    }

    override fun showTopBar(): Boolean {
        return false
    }

    override fun keepScreenOn(): Boolean = false

    override fun initView() {
        ImmersionBar.with(this)
            .titleBar(binding.topBar.root)
            .navigationBarColor(R.color.common_white)
            .statusBarDarkFont(true)
            .init()
        showContent(binding.root)

        with(binding) {
            root.onClick { clearFocusAndHideSoftInput() }

            topBar.leftIcon.setImageResource(R.drawable.base_return_black)
            topBar.leftIcon.onClick { onBackPressed() }
            // Hides only the label for overseas regions; for China the whole right area is hidden
            // further down.
            topBar.rightText.isVisible = !AppConfigManager.region.oversea
        }

        with(viewModel) {
            //输入框显示样式
            accountMode.observe(this@UserForgetPwdActivity) {
                if (it == AccountMode.Mobile) {
                    binding.topBar.rightText.text =
                        getString(R.string.user_check_your_email)
                    binding.msgTv.text =
                        getString(R.string.user_input_phone_num)
                    binding.accountEt.hint =
                        getString(R.string.user_hint_phone_local3)
                    binding.accountEt.inputType =
                        InputType.TYPE_CLASS_PHONE
                    // Caps phone input at 11 characters; email gets 50.
                    setEditTextLength(binding.accountEt, 11)
                } else if (it == AccountMode.Email) {
                    binding.topBar.rightText.text =
                        getString(R.string.user_check_your_phone)
                    binding.msgTv.text =
                        getString(R.string.user_input_email)
                    binding.accountEt.hint =
                        getString(R.string.user_hint_email)
                    binding.accountEt.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    setEditTextLength(binding.accountEt, 50)
                }
                // Loads the draft saved for the new mode. For example, switching from Email back
                // to Mobile shows the number typed earlier, not the email.
                if (accountMode.value == AccountMode.Mobile) {
                    accountText.value = mobile
                } else if (accountMode.value == AccountMode.Email) {
                    accountText.value = email
                }
            }
            accountFocus.bindToViewFocus(this@UserForgetPwdActivity, binding.accountEt)
            accountText.bindToEditText(this@UserForgetPwdActivity, binding.accountEt)
            accountClearEnable.bindToViewVisible(this@UserForgetPwdActivity, binding.clearIcon)
            accountFilled.bindToViewEnable(this@UserForgetPwdActivity, binding.submitBtn)

            // The text must be saved under the old mode before the mode flips, because the mode
            // observer overwrites accountText with the other mode's draft as soon as the mode
            // changes. Any mode other than Mobile, including null, flips to Mobile.
            binding.topBar.rightText.onClick {
                if (accountMode.value == AccountMode.Mobile) {
                    mobile = accountText.value ?: ""
                } else if (accountMode.value == AccountMode.Email) {
                    email = accountText.value ?: ""
                }
                accountMode.value = if (accountMode.value == AccountMode.Mobile)
                    AccountMode.Email
                else
                    AccountMode.Mobile
            }

            binding.clearIcon.onClick { this@UserForgetPwdActivity.viewModel.accountText.clear() }
            binding.submitBtn.onClick(interval = 2000) {
                // Each click starts a new request and adds a new observer on its result; a failure
                // shows a toast through toastIfFail.
                getVerifyCodeWithGee(this@UserForgetPwdActivity).observe(this@UserForgetPwdActivity) {
                    it.toastIfFail()
                    it.success {
                        routeTo("/user_a/verifycode") {
                            putString(UserKeys.KEY_ACCOUNT, accountText.value)
                            // Sends null if no mode is set.
                            putString(UserKeys.KEY_ACCOUNT_MODE, accountMode.value?.type)
                            putString(UserKeys.KEY_CODE_TYPE, CodeTypes.UpdatePassword.type)
                        }
                    }
                }
            }

            // Hides the keyboard, opens registration and finishes this screen, so going back does
            // not return here.
            binding.noneRegisterTv.onClick {
                clearFocusAndHideSoftInput()
                KRouter.goRegister()
                finish()
            }

            if (AppConfigManager.region == Region.China) {
                binding.topBar.rightRoot.isVisible = false
            }
            // Overseas builds show the not-bound-email message; other regions show the
            // not-bound-phone message.
            if (AppConfigManager.region.oversea){
                binding.noneRegisterTv.setText(R.string.user_account_not_bind_email)
            }else{
                binding.noneRegisterTv.setText(R.string.user_account_not_bind_phone)
            }

        }

    }

    /**
     * 清除输入框焦点，隐藏软键盘
     */
    private fun clearFocusAndHideSoftInput() {
        binding.accountEt.clearFocus()
        KeyboardUtils.hideSoftInput(this)
    }

    //设置输入框长度
    private fun setEditTextLength(editText: EditText, maxLength: Int) {
        val length = maxLength
        // A zero or negative length leaves the field's filters as they are.
        if (length > 0) {
            val filter = InputFilter.LengthFilter(length)
            val filterArray = arrayOfNulls<InputFilter>(1)
            filterArray[0] = filter
            // Replaces the whole filter array, so any filters already on the field are dropped.
            editText.filters = filterArray
        }
    }
}
