/*
 * Screen where the user enters a phone number to bind to the account. BindPhoneViewModel holds
 * LiveData for the input text, focus, clear-icon visibility and submit enablement, and setup()
 * binds each of these to its view. Submit calls nextStep. On success it routes to the verify-code
 * page with the number, Mobile account mode and the BindPhone code type. Leaving by back or the
 * top-bar icon asks for confirmation; on OK it logs the user out and opens login, so the screen
 * cannot be left without binding while the session stays.
 */
package com.iflytek.clst.user

import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.KeyboardUtils
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.clst.user.databinding.UserBindphoneActivityBinding
import com.iflytek.ksf.component.DialogKt
import com.iflytek.ksf.component.onClick
import com.iflytek.ksf.view.KsfActivity
import com.iflytek.library_business.extensions.bindToEditText
import com.iflytek.library_business.extensions.bindToViewEnable
import com.iflytek.library_business.extensions.bindToViewFocus
import com.iflytek.library_business.extensions.bindToViewVisible
import com.iflytek.library_business.extensions.clear
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.router.KRouter
import com.iflytek.library_business.utils.UserUtil
import com.iflytek.library_business.utils.ViewModelFactory
import com.iflytek.library_business.utils.routeTo
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.utils.toastIfFail

class UserBindPhoneActivity : KsfActivity<UserBindphoneActivityBinding>() {


    override fun onCreateViewBinding(inflater: LayoutInflater): UserBindphoneActivityBinding {
        return UserBindphoneActivityBinding.inflate(layoutInflater)
    }

    /**
     * Created on first access in setup(). The factory receives the intent extras. If the view
     * model implements LifecycleObserver, it is added to this activity's lifecycle once, at that
     * first access.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(this.intent.extras)).get(BindPhoneViewModel::class.java).apply {
            if (this is LifecycleObserver) {
                this@UserBindPhoneActivity.lifecycle.addObserver(this)
            }
        }
    }

    override fun setup() {
        //设置沉浸式背景颜色
        ImmersionBar.with(this)
                .titleBar(bindingView.topBar.root)
                .navigationBarColor(R.color.common_white)
                .statusBarDarkFont(true)
                .init()

        // Tapping empty background removes focus from the field and hides the keyboard.
        bindingView.root.onClick {
            clearFocusAndHideSoftInput()
        }
        bindingView.topBar.leftIcon.setImageResource(R.drawable.base_return_black)
        bindingView.topBar.leftIcon.onClick { onBackPressed() }
        // The right part of the shared top bar is not used on this screen.
        bindingView.topBar.rightRoot.visibility = View.GONE
        with(bindingView) {
            prefixTv.visibility = View.VISIBLE
            accountEt.hint = getString(R.string.user_hint_phone_local3)
            // Phone keypad input. The start padding of 60dp leaves room for prefixTv and the end
            // padding of 50dp for clearIcon. With the 11 limit, typing a 12th digit is dropped by
            // the filter.
            accountEt.inputType = InputType.TYPE_CLASS_PHONE
            accountEt.setPaddingRelative(dp2pxInt(60f), 0, dp2pxInt(50f), 0)
            accountEt.setEditTextLength(11)
            // Emptying the LiveData empties the field through the bindToEditText binding below.
            clearIcon.onClick { viewModel.accountText.clear() }
            submitBtn.onClick(2000L) {
                clearFocusAndHideSoftInput()
                //请求成功后跳转到验证码页面
                viewModel.nextStep(this@UserBindPhoneActivity).observe(this@UserBindPhoneActivity, Observer { result ->
                    result.toastIfFail()
                    result.success {
                        // The account is read from accountText when routing, so it is the text
                        // current at success time.
                        routeTo("/user_a/verifycode") {
                            putString("KEY_ACCOUNT", viewModel.accountText.value)
                            putString("KEY_ACCOUNT_MODE", AccountMode.Mobile.type)
                            putString("KEY_CODE_TYPE", CodeTypes.BindPhone.type)
                        }
                    }
                })
            }
        }

        //事件监听
        with(viewModel) {
            //账号输入框焦点变化监听
            accountFocus.bindToViewFocus(this@UserBindPhoneActivity, bindingView.accountEt)

            //账号输入框监听
            this.accountText.bindToEditText(this@UserBindPhoneActivity, bindingView.accountEt)

            //账号输入框清空按键状态监听
            accountClearEnable.bindToViewVisible(this@UserBindPhoneActivity, bindingView.clearIcon)

            //账号输入完成监听
            accountFilled.bindToViewEnable(this@UserBindPhoneActivity, bindingView.submitBtn)

        }
    }

    /**
     * 设置EditText输入框最大输入长度
     */
    private fun EditText.setEditTextLength(length: Int) {
        // Zero or negative lengths leave the existing filters untouched. Otherwise the whole
        // filter array is replaced by a single LengthFilter.
        if (length > 0) {
            filters = arrayOf(InputFilter.LengthFilter(length))
        }
    }

    /**
     * 清除账号输入框焦点，隐藏软键盘
     */
    private fun clearFocusAndHideSoftInput() {
        with(bindingView) {
            // Focus is cleared before the keyboard is hidden, so the focus binding sees the field
            // as unfocused.
            accountEt.clearFocus()
        }
        KeyboardUtils.hideSoftInput(this)
    }

    /**
     * super is not called, so back never simply closes the screen. Cancel keeps the user here. OK
     * logs out with true, opens login with false, then finishes this activity.
     */
    override fun onBackPressed() {
        DialogKt.confirm(R.string.user_exit_bind_mobile_msg,
                com.iflytek.library_business.R.string.common_ok,
                com.iflytek.library_business.R.string.bus_str_cancel) {
            UserUtil.logout(true)
            KRouter.goLogin(false)
            this.finish()
        }
    }
}
