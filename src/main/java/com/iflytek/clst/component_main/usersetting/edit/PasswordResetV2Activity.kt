/*
 * Screen where the user changes their password by typing the current password and the new one
 * twice. Each field's text watcher keeps a filled flag and calls checkAllFilled, which switches
 * the finish button between enabled and default styling. The three edit texts share onFocusChange
 * to draw their focus border and clear icon. The finish button runs resetPwd, which checks the
 * input locally in a fixed order and then watches the view model's request result. When the
 * keyboard hides or the background is tapped, focus and borders are dropped from all three fields.
 */
package com.iflytek.clst.component_main.usersetting.edit

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.clst.component_main.utils.appendFocusBorder
import com.iflytek.clst.component_main.utils.btnDefault
import com.iflytek.clst.component_main.utils.btnEnable
import com.iflytek.clst.component_main.utils.checkClearIconStatus
import com.iflytek.clst.component_main.utils.clearFocusBorder
import com.iflytek.clst.component_main.utils.eyeAction
import com.iflytek.library_business.R
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityYxpasswordResetBinding
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.utils.ClickProxy
import com.iflytek.library_business.utils.KeyboardUtils
import com.iflytek.library_business.utils.UserUtil
import com.iflytek.library_business.utils.isValidPassword
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.utils.toastIfFail
import com.iflytek.library_business.widget.CommonLoadingDialog

class PasswordResetV2Activity : BaseActivity(),
    View.OnFocusChangeListener {

    override fun showTopBar(): Boolean = false

    override fun keepScreenOn(): Boolean = false

    private val mBinding by lazy {
        BusActivityYxpasswordResetBinding.inflate(layoutInflater)
    }

    private val mViewModel by viewModels<CommonBusViewModel>()
    /**
     * One flag per field, true while that field's text is non-empty. All start false to match the
     * default button styling set in initView.
     */
    private var mOldPwdFilled = false
    private var mPwdFilled = false
    private var mPwdAgainFilled = false
    /**
     * Created lazily, so the dialog exists only once a reset request is first sent.
     */
    private val mLoadingDialog by lazy { CommonLoadingDialog() }

    override fun initParams() {
        super.initParams()
        ARouter.getInstance().inject(this)
    }

    override fun initView() {
        ImmersionBar.with(this)
            .titleBar(mBinding.header)
            .navigationBarColor(R.color.common_white)
            .statusBarDarkFont(true)
            .init()

        showContent(mBinding.root)
        // All three fields start empty, so the button starts in default style. checkAllFilled
        // switches it to enabled once every flag is true.
        mBinding.finishBtn.btnDefault()

        mBinding.header.setRightText("")
        mBinding.header.setLeftIcon(R.drawable.base_return_dark)
        mBinding.header.setLeftClickListener {
            finishCurrent()
        }

        mBinding.eyePwdIcon.eyeAction(mBinding.pwdEt)
        mBinding.eyePwdAgainIcon.eyeAction(mBinding.pwdAgainEt)
        mBinding.eyeOldPwdIcon.eyeAction(mBinding.oldPwdEt)
        mBinding.clearOldPwdIcon.setOnClickListener { mBinding.oldPwdEt.setText("") }
        mBinding.clearPwdIcon.setOnClickListener { mBinding.pwdEt.setText("") }
        mBinding.clearPwdAgainIcon.setOnClickListener { mBinding.pwdAgainEt.setText("") }

        mBinding.oldPwdEt.onFocusChangeListener = this
        mBinding.oldPwdEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                mBinding.clearOldPwdIcon.visibility =
                    if (s?.length ?: 0 == 0) {
                        View.INVISIBLE
                    } else {
                        View.VISIBLE
                    }

                // The flag must be updated before checkAllFilled runs, because that method reads
                // only the flags and never the field text.
                mOldPwdFilled = (s?.length ?: 0) != 0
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
                mBinding.clearPwdIcon.visibility = if (s?.length ?: 0 == 0) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }

                mPwdFilled = (s?.length ?: 0) != 0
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
                mBinding.clearPwdAgainIcon.visibility = if (s?.length ?: 0 == 0) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }

                mPwdAgainFilled = (s?.length ?: 0) != 0
                checkAllFilled()
            }
        })

        // Runs only when the keyboard becomes hidden. Each clearFocus can also call onFocusChange
        // with hasFocus false, which clears the same border a second time with no further effect.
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

        // The button is wired whether it is styled enabled or default. The empty-field checks at
        // the top of resetPwd cover taps made while fields are still blank.
        mBinding.finishBtn.setOnClickListener(ClickProxy({
            resetPwd()
        }))

        // Tapping outside the fields does the same cleanup as the keyboard-hidden observer, and
        // also closes the soft keyboard.
        mBinding.layoutRoot.setOnClickListener {
            mBinding.pwdRoot.clearFocusBorder()
            mBinding.pwdAgainRoot.clearFocusBorder()
            mBinding.oldPwdRoot.clearFocusBorder()

            mBinding.oldPwdEt.clearFocus()
            mBinding.pwdEt.clearFocus()
            mBinding.pwdAgainEt.clearFocus()

            KeyboardUtils.hideInputMethod(this)
        }
    }

    /**
     * Checks run in order and the first failure shows one toast and returns. For example, old
     * "a1", new "b2", again "b3" passes the three empty checks and stops at the mismatch, so the
     * format check never runs. The old-equals-new check comes last, so it is reached only when the
     * new password already passes isValidPassword.
     */
    private fun resetPwd() {
        val oldPwd = mBinding.oldPwdEt.text.toString()
        val newPwd = mBinding.pwdEt.text.toString()
        val newPwdAgain = mBinding.pwdAgainEt.text.toString()

        if (oldPwd.isEmpty()) {
            R.string.bus_input_current_pwd.toast()
            return
        }

        if (newPwd.isEmpty()) {
            R.string.bus_input_new_pwd.toast()
            return
        }

        if (newPwdAgain.isEmpty()) {
            R.string.bus_set_pwd_again.toast()
            return
        }

        if (newPwd != newPwdAgain) {
            R.string.bus_pwd_inconosistent.toast()
            return
        }

        if (!newPwd.isValidPassword()) {
            R.string.bus_pwd_setting_tips.toast()
            return
        }

        if (oldPwd == newPwd) {
            R.string.bus_old_new_password_same.toast()
            return
        }

        // The dialog is shown before the request is sent and hidden on the first result. The
        // failure and success handlers below both run after it is hidden.
        mLoadingDialog.showDialog(supportFragmentManager)
        mViewModel.resetPwdByOld(oldPwd, newPwd).observe(this) {
            mLoadingDialog.hideDialog()

            it.toastIfFail()
            // Only on success is the user told to log in again and then logged out through
            // UserUtil.
            it.success {
                R.string.bus_reset_pwd_login_again.toast()
                UserUtil.logout()
            }
        }
    }

    /**
     * The button is enabled only when all three fields are non-empty. If any one field is cleared,
     * it falls back to default style.
     */
    private fun checkAllFilled() {
        if (mPwdAgainFilled && mPwdFilled && mOldPwdFilled) {
            mBinding.finishBtn.btnEnable()
        } else {
            mBinding.finishBtn.btnDefault()
        }
    }


    /**
     * This is the single focus listener for the three edit texts registered in initView,
     * dispatched by view id. Each branch draws or clears its field's border and passes the focus
     * state to checkClearIconStatus along with that field's clear icon.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (v.id) {
            R.id.pwdEt -> {
                mBinding.pwdRoot.apply {
                    if (hasFocus) {
                        this.appendFocusBorder()
                    } else {
                        this.clearFocusBorder()
                    }
                }

                mBinding.pwdEt.checkClearIconStatus(hasFocus, mBinding.clearPwdIcon)
            }

            R.id.pwdAgainEt -> {
                mBinding.pwdAgainRoot.apply {
                    if (hasFocus) {
                        this.appendFocusBorder()
                    } else {
                        this.clearFocusBorder()
                    }
                }

                mBinding.pwdAgainEt.checkClearIconStatus(hasFocus, mBinding.clearPwdAgainIcon)
            }

            R.id.oldPwdEt -> {
                mBinding.oldPwdRoot.apply {
                    if (hasFocus) {
                        this.appendFocusBorder()
                    } else {
                        this.clearFocusBorder()
                    }
                }

                mBinding.oldPwdEt.checkClearIconStatus(hasFocus, mBinding.clearOldPwdIcon)
            }
        }
    }

    companion object {
        /**
         * Starts the screen with a plain intent that carries no extras.
         */
        fun startActivity(activity: BaseActivity) {
            val starter = Intent(activity, PasswordResetV2Activity::class.java)
            activity.startActivity(starter)
        }
    }
}
