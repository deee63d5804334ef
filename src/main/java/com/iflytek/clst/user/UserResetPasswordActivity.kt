/*
 * Runs a change-password screen with three password fields: current, new and new again. Text
 * watchers on each field track whether it is empty and switch the finish button between its
 * enabled and default look, while one shared focus listener draws or clears each field's focus
 * border. Tapping finish runs modify, which checks the input locally before asking the view model
 * to change the password. The result is observed on this activity, and on success the user is
 * logged out.
 */
package com.iflytek.clst.user

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.clst.user.databinding.UserResetPasswordActivityBinding
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.utils.ClickProxy
import com.iflytek.library_business.utils.UserUtil
import com.iflytek.library_business.utils.isValidPassword
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.utils.toastIfFail
import com.iflytek.library_business.widget.CommonLoadingDialog

/**
 * The activity is itself the focus listener for all three password fields, and onFocusChange tells
 * them apart by view id.
 */
class UserResetPasswordActivity : BaseActivity(), View.OnFocusChangeListener {
    private val mBinding by lazy { UserResetPasswordActivityBinding.inflate(layoutInflater) }

    private val mViewModel: UserResetPasswordViewModel by viewModels()

    private val mLoadingDialog by lazy { CommonLoadingDialog() }

    /**
     * These three flags record whether each field is non-empty. Only the text watchers in initView
     * set them, and checkAllFilled reads them.
     */
    private var mOldPwdFilled = false
    private var mPwdFilled = false
    private var mPwdAgainFilled = false

    override fun initView() {
        ImmersionBar.with(this)
            .titleBar(mBinding.header)
            .navigationBarColor(R.color.common_white)
            .statusBarDarkFont(true)
            .init()

        showContent(mBinding.root)
        mBinding.finishBtn.btnDefault()

        mBinding.header.setRightText("")
        mBinding.header.setLeftIcon(R.drawable.base_return_dark)
        mBinding.header.setLeftClickListener {
            finishCurrent()
        }

        mBinding.eyePwdIcon.eyeAction(mBinding.pwdEt)
        mBinding.eyePwdAgainIcon.eyeAction(mBinding.pwdAgainEt)
        mBinding.eyeOldPwdIcon.eyeAction(mBinding.oldPwdEt)

        mBinding.clearOldPwdIcon.setOnClickListener {
            mBinding.oldPwdEt.setText("")
        }
        mBinding.clearPwdIcon.setOnClickListener {
            mBinding.pwdEt.setText("")
        }
        mBinding.clearPwdAgainIcon.setOnClickListener {
            mBinding.pwdAgainEt.setText("")
        }

        mBinding.oldPwdEt.onFocusChangeListener = this
        mBinding.oldPwdEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // A null Editable counts as length 0, so it hides the clear icon and marks the field
            // unfilled. INVISIBLE keeps the icon's layout space, so the row does not shift while
            // typing.
            override fun afterTextChanged(s: Editable?) {
                mBinding.clearOldPwdIcon.visibility =
                    if (s?.length ?: 0 == 0) View.INVISIBLE else View.VISIBLE

                mOldPwdFilled = s?.length ?: 0 != 0

                // This is called after every edit, so the button look always follows the current
                // state of all three flags.
                checkAllFilled()
            }
        })

        mBinding.pwdEt.onFocusChangeListener = this
        mBinding.pwdEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                mBinding.clearPwdIcon.visibility =
                    if (s?.length ?: 0 == 0) View.INVISIBLE else View.VISIBLE

                mPwdFilled = s?.length ?: 0 != 0

                checkAllFilled()
            }
        })

        mBinding.pwdAgainEt.onFocusChangeListener = this
        mBinding.pwdAgainEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                mBinding.clearPwdAgainIcon.visibility =
                    if (s?.length ?: 0 == 0) View.INVISIBLE else View.VISIBLE

                mPwdAgainFilled = s?.length ?: 0 != 0

                checkAllFilled()
            }
        })

        // When the soft keyboard hides, all three borders are cleared and focus is dropped from
        // every field, so no field looks active without a keyboard.
        mBaseViewModel.softKeyboardVisible.observe(this) {
            if (!it) {
                mBinding.pwdRoot.clearFocusBorder()
                mBinding.pwdAgainRoot.clearFocusBorder()
                mBinding.oldPwdRoot.clearFocusBorder()
                mBinding.oldPwdEt.clearFocus()
                mBinding.pwdEt.clearFocus()
                mBinding.pwdAgainEt.clearFocus()
            }
        }

        // The button is wired even while it shows its default look, so modify repeats the empty
        // checks itself.
        mBinding.finishBtn.setOnClickListener(ClickProxy({
            modify()
        }))
    }

    /**
     * 校验输入后修改密码，成功后退出登录
     */
    private fun modify() {
        val oldPwd = mBinding.oldPwdEt.text.toString()
        val pwd = mBinding.pwdEt.text.toString()
        val pwdAgain = mBinding.pwdAgainEt.text.toString()

        // The checks run in a fixed order, and the first failure shows its toast and stops. For
        // example, new "abc" and again "abd" shows the format tip if isValidPassword rejects
        // "abc", before the mismatch is ever checked.
        if (oldPwd.isEmpty()) {
            toast(R.string.bus_input_current_pwd)
            return
        }

        if (pwd.isEmpty()) {
            toast(R.string.bus_input_new_pwd)
            return
        }

        if (pwdAgain.isEmpty()) {
            toast(R.string.bus_set_pwd_again)
            return
        }

        if (!pwd.isValidPassword()) {
            toast(R.string.bus_pwd_setting_tips)
            return
        }

        if (pwd != pwdAgain) {
            toast(R.string.bus_pwd_inconosistent)
            return
        }

        // This runs only after the new passwords are known to match, so it compares the current
        // password with the confirmed new one.
        if (oldPwd == pwd) {
            toast(R.string.user_old_new_password_same)
            return
        }

        // The loading dialog shows before the request and is dismissed first in every observed
        // result, success or failure. A failure toasts through toastIfFail, and only success
        // triggers logout.
        mLoadingDialog.showDialog(supportFragmentManager)
        mViewModel.modifyPwd(oldPwd, pwd).observe(this) {
            mLoadingDialog.dismiss()
            it.toastIfFail()
            it.success {
                UserUtil.logout()
            }
        }
    }

    override fun keepScreenOn() = false

    override fun showTopBar() = false

    /**
     * The finish button takes its enabled look only when all three fields are non-empty, and falls
     * back to btnDefault if any is empty.
     */
    private fun checkAllFilled() {
        if (mPwdAgainFilled && mPwdFilled && mOldPwdFilled) {
            mBinding.finishBtn.btnEnable()
        } else {
            mBinding.finishBtn.btnDefault()
        }
    }

    /**
     * Ids other than the three password fields fall through the when and do nothing. Each matched
     * field toggles its own root border and passes hasFocus to checkClearIconStatus with its clear
     * icon.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (v.id) {
            R.id.oldPwdEt -> {
                if (hasFocus) mBinding.oldPwdRoot.appendFocusBorder() else mBinding.oldPwdRoot.clearFocusBorder()
                mBinding.oldPwdEt.checkClearIconStatus(hasFocus, mBinding.clearOldPwdIcon)
            }
            R.id.pwdEt -> {
                if (hasFocus) mBinding.pwdRoot.appendFocusBorder() else mBinding.pwdRoot.clearFocusBorder()
                mBinding.pwdEt.checkClearIconStatus(hasFocus, mBinding.clearPwdIcon)
            }
            R.id.pwdAgainEt -> {
                if (hasFocus) mBinding.pwdAgainRoot.appendFocusBorder() else mBinding.pwdAgainRoot.clearFocusBorder()
                mBinding.pwdAgainEt.checkClearIconStatus(hasFocus, mBinding.clearPwdAgainIcon)
            }
        }
    }

    companion object {
        /**
         * This launches the screen from any BaseActivity with an explicit intent that carries no
         * extras.
         */
        fun startActivity(activity: BaseActivity) {
            activity.startActivity(Intent(activity, UserResetPasswordActivity::class.java))
        }
    }
}
