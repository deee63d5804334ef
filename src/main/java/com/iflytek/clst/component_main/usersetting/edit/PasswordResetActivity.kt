/*
 * Shows a password change form, checks the three entered passwords locally and sends valid ones to
 * UserSettingViewModel.resetPwd. initView must run first: it sets the binding and view model and
 * attaches the button listener, which is the only path into resetPwd. Local checks stop at the
 * first failure with a toast and send no request. After a request, one shared loading dialog stays
 * up until the first result arrives; on success the user is logged out.
 */
package com.iflytek.clst.component_main.usersetting.edit

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.iflytek.clst.component_main.R
import com.iflytek.clst.component_main.databinding.MainActivityPasswordResetBinding
import com.iflytek.clst.component_main.usersetting.UserSettingViewModel
import com.iflytek.clst.component_main.utils.MainInjectUtils
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.utils.UserUtil
import com.iflytek.library_business.widget.CommonLoadingDialog

class PasswordResetActivity : BaseActivity() {
    /**
     * Both lateinit fields are assigned in initView before the click listener exists, so resetPwd
     * never sees them unset.
     */
    private lateinit var mBinding: MainActivityPasswordResetBinding
    private lateinit var mViewModel: UserSettingViewModel
    /**
     * Created on first use and reused for every submit attempt.
     */
    private val mLoadingDialog by lazy {
        CommonLoadingDialog()
    }

    override fun initView() {
        setTopBarTitle(R.string.main_profile_pwreset)
        mBinding = MainActivityPasswordResetBinding.inflate(layoutInflater)
        // Scoped to this activity, so ViewModelProvider returns the same instance on later calls
        // for the same owner.
        mViewModel = ViewModelProvider(
            this, MainInjectUtils.provideUserSettingViewModelFactory()
        )[UserSettingViewModel::class.java]

        mBinding.resetBtn.setOnClickListener { resetPwd() }
        showContent(mBinding.root)
    }

    override fun keepScreenOn(): Boolean {
        return false
    }

    override fun showTopBar(): Boolean {
        return true
    }

    private fun resetPwd() {
        val oldPwd = mBinding.oldPwdEt.text.toString()
        val newPwd = mBinding.newPwdEt.text.toString()
        val newAgainPwd = mBinding.newAgainPwdEt.text.toString()
        // The checks run in this order, so an empty field is reported before any format or
        // matching error.
        if (oldPwd.isEmpty()) {
            toast(R.string.main_pwreset_currentpw)
            return
        }
        if (newPwd.isEmpty()) {
            toast(R.string.main_pwreset_newpw)
            return
        }
        if (newAgainPwd.isEmpty()) {
            toast(R.string.main_please_enter_new_pwd)
            return
        }
        // Length must be 5 to 10 inclusive: "abc12" passes, "abcd" fails on length and "abcdef"
        // fails for having no digit.
        if (newPwd.length < 5 || newPwd.length > 10 || isPasswordIllegalChar(newPwd)) {
            toast(R.string.main_pwd_format_tips)
            return
        }
        // Checked only after the format passes, so a bad new password is never reported as a
        // mismatch.
        if (newPwd != newAgainPwd) {
            toast(R.string.bus_pwd_inconosistent)
            return
        }
        if (oldPwd == newPwd) {
            toast(R.string.bus_old_new_password_same)
            return
        }
        // Shown before the request starts and hidden by the first emitted result of any type.
        mLoadingDialog.showDialog(supportFragmentManager)
        mViewModel.resetPwd(oldPwd, newPwd).observe(this) {
            mLoadingDialog.hideDialog()
            // A result that is neither Error nor Success only closes the dialog.
            if (it is KResult.Error) {
                when (it.errorType) {
                    // error type 2 shows no network hint
                    2 -> {
                    }
                    else -> {
                        toast(R.string.common_str_check_net)
                    }
                }
            } else if (it is KResult.Success) {
                toast(R.string.bus_reset_pwd_login_again)
                // The success toast is shown before UserUtil.logout is called.
                UserUtil.logout()
            }
        }
    }

    /**
     * 是否有除了数字、字母以外的字符，或未同时包含数字和字母
     */
    private fun isPasswordIllegalChar(str: String): Boolean {
        // The ranges cover only ASCII, so spaces, underscores, accented letters and non-ASCII
        // digits all return true at once.
        for (element in str) {
            if (element !in '0'..'9' && element !in 'a'..'z' && element !in 'A'..'Z') {
                return true
            }
        }

        // This pass runs only when every character is an ASCII digit or letter.
        var hasNumber = false
        var hasLetter = false
        for (element in str) {
            if (element in '0'..'9') {
                hasNumber = true
                continue
            }
            if (element !in 'a'..'z' && element !in 'A'..'Z') {
                continue
            }
            hasLetter = true
        }

        // "12345" has no letter, so this returns true and the format toast is shown.
        return !hasNumber || !hasLetter
    }

    companion object {
        private const val TAG = "PasswordResetActivity"

        /**
         * Any Activity can open this screen; no extras are passed.
         */
        fun startPasswordResetActivity(activity: Activity) {
            activity.startActivity(Intent(activity, PasswordResetActivity::class.java))
        }
    }
}
