/*
 * Runs a two-step email password reset on one screen through a single button. mCurrentStatus
 * decides what a tap does. In the first step a valid address is sent to requestResetCode, and on
 * success the status becomes STATUS_RESET_PWD, the button is relabelled and the reset fields are
 * shown. In the second step resetPwd checks the code and both password fields, then calls
 * resetPwdByCode and closes the screen on success. A loading dialog covers each request and is
 * hidden when its result arrives. Errors of type TYPE_SERVER end without a toast.
 */
package com.iflytek.clst.component_main.usersetting.edit

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.iflytek.clst.component_main.R
import com.iflytek.clst.component_main.databinding.MainActivityResetPasswordBinding
import com.iflytek.clst.component_main.usersetting.UserSettingViewModel
import com.iflytek.clst.component_main.utils.MainInjectUtils
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.isValidMail
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.CommonLoadingDialog

class MailResetPasswordActivity : BaseActivity() {

    /**
     * Created on first use, so the dialog exists only once a request is sent.
     */
    private val mLoadingDialog by lazy { CommonLoadingDialog() }

    private lateinit var mBinding: MainActivityResetPasswordBinding

    private lateinit var mViewModel: UserSettingViewModel

    /**
     * Starts in the code step and only moves to the reset step after a successful code request;
     * nothing moves it back.
     */
    private var mCurrentStatus = STATUS_GET_CODE

    override fun initParams() {
        val userSettingViewModelFactory = MainInjectUtils.provideUserSettingViewModelFactory()
        mViewModel = ViewModelProvider(this, userSettingViewModelFactory)
                .get(UserSettingViewModel::class.java)
    }

    override fun initView() {
        setTopBarTitle(R.string.bus_forget_pwd)

        mBinding = MainActivityResetPasswordBinding.inflate(layoutInflater)

        mBinding.sendBtn.setOnClickListener {
            // There is no else branch, so any other status value makes the tap do nothing.
            when (mCurrentStatus) {
                STATUS_GET_CODE -> {
                    requestCode()
                }
                STATUS_RESET_PWD -> {
                    resetPwd()
                }
            }
        }

        showContent(mBinding.root)
    }

    private fun requestCode() {
        val mail = mBinding.mainEt.text.toString()

        if (mail.isEmpty()) {
            R.string.main_please_enter_mail.toast()
            return
        }

        // A non-empty but malformed address shows the inline error view instead of a toast.
        if (!mail.isValidMail()) {
            mBinding.mailInvalidRoot.visibility = View.VISIBLE
            return
        }

        // Hides the inline error left over from an earlier invalid attempt.
        mBinding.mailInvalidRoot.visibility = View.GONE

        mLoadingDialog.showDialog(supportFragmentManager)

        mViewModel.requestResetCode(mail).observe(this) {
            mLoadingDialog.hideDialog()

            if (it is KResult.Success) {
                mBinding.sendBtn.text = getString(R.string.bus_change2)
                mCurrentStatus = STATUS_RESET_PWD

                R.string.main_use_mail_get_code_prompt.toast()

                mBinding.resetPwdRoot.visibility = View.VISIBLE
            } else if (it is KResult.Error) {
                // Only non-server errors get the network hint.
                if (it.errorType == KResult.Error.TYPE_SERVER) {
                    return@observe
                }

                R.string.common_str_check_net.toast()
            }
        }
    }


    private fun resetPwd() {
        // The email is read again here, so any edit made after the code was sent is what gets
        // submitted.
        val mail = mBinding.mainEt.text.toString()
        val code = mBinding.identifyEt.text.toString()
        val pwd = mBinding.pwdEt.text.toString()
        val pwd2 = mBinding.pwdAgainEt.text.toString()

        if (mail.isEmpty()) {
            R.string.main_please_enter_mail.toast()
            return
        }

        // This check returns without showing a toast.
        if (code.isEmpty()) {
            return
        }

        if (pwd.isEmpty()) {
            R.string.bus_input_pwd.toast()
            return
        }

        if (pwd2.isEmpty()) {
            R.string.bus_set_pwd_again.toast()
            return
        }

        // Length must be 5 to 10 inclusive: "ab123" passes the length check, while "ab12" fails
        // it.
        if (pwd.length < 5 || pwd.length > 10 || pwd.isPasswordIllegalChar()) {
            R.string.main_pwd_format_tips.toast()
            return
        }

        // The match check comes after the format check, so a malformed password shows the format
        // tip even when the two entries differ.
        if (pwd != pwd2) {
            R.string.bus_pwd_inconosistent.toast()
            return
        }

        mLoadingDialog.showDialog(supportFragmentManager)

        mViewModel.resetPwdByCode(mail, pwd, code).observe(this) {
            mLoadingDialog.hideDialog()
            if (it is KResult.Success) {
                R.string.main_pwd_change_success.toast()
                finishCurrent()
            } else if (it is KResult.Error) {
                if (it.errorType == KResult.Error.TYPE_SERVER) {
                    return@observe
                }
                R.string.main_pwd_change_fail.toast()
            }
        }
    }

    /**
     * Returns true when the password is illegal, meaning it has any character outside ASCII digits
     * (48..57), lowercase (97..122) or uppercase (65..90) letters, or it lacks either a digit or a
     * letter. For example "ab_12" is illegal because of the underscore, "abcde" is illegal because
     * it has no digit, and "abc12" is legal.
     */
    private fun String.isPasswordIllegalChar(): Boolean {
        val charArray = this.toCharArray()

        if (!charArray.all { it.code in 48..57 || it.code in 97..122 || it.code in 65..90 }) {
            return true
        } else {
            var hasNumber = false
            var hasLetter = false

            // This second pass runs only when every character is alphanumeric, so each character
            // sets exactly one of the two flags.
            charArray.forEach {
                if (it.code in 48..57) {
                    hasNumber = true
                } else if (it.code in 97..122 || it.code in 65..90) {
                    hasLetter = true
                }
            }

            if (!hasNumber || !hasLetter) {
                return true
            }
        }
        return false
    }

    override fun keepScreenOn(): Boolean = false
    override fun showTopBar(): Boolean = true

    companion object {
        /**
         * Values of mCurrentStatus that select what the send button does.
         */
        private const val STATUS_GET_CODE = 1
        private const val STATUS_RESET_PWD = 2

        fun startResetPasswordActivity(activity: Activity) {
            activity.startActivity(Intent(activity, MailResetPasswordActivity::class.java))
        }
    }
}
