/*
 * Forgot-password screen offering two recovery options, with the boolean isSelectItemOne recording
 * which one is chosen. Tapping an option swaps the select and unselect images and updates the
 * flag. The next button branches on that flag: option one shows an information dialog and stays on
 * this screen, while option two opens MailResetPasswordActivity.
 */
package com.iflytek.clst.component_main.usersetting.edit

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.iflytek.clst.component_main.R
import com.iflytek.clst.component_main.databinding.MainActivityPwdRecoveryBinding
import com.iflytek.clst.component_main.usersetting.UserSettingViewModel
import com.iflytek.clst.component_main.utils.MainInjectUtils
import com.iflytek.library_business.activity.BaseActivity

class PasswordRecoveryActivity : BaseActivity() {

    private lateinit var mBinding: MainActivityPwdRecoveryBinding
    private lateinit var mViewModel: UserSettingViewModel

    companion object {
        fun startPasswordRecoveryActivity(activity: Activity) {
            val intent = Intent(activity, PasswordRecoveryActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun initParams() {
        mViewModel = ViewModelProvider(this, MainInjectUtils.provideUserSettingViewModelFactory())
            .get(UserSettingViewModel::class.java)
    }

    override fun initView() {
        setTopBarTitle(R.string.bus_forget_pwd)
        mBinding = MainActivityPwdRecoveryBinding.inflate(layoutInflater)
        // Tapping the option that is already selected does nothing, so images and state only
        // change on a real switch.
        mBinding.item1RootLl.setOnClickListener {
            if (isSelectItemOne) return@setOnClickListener

            isSelectItemOne = true
            mBinding.item1Iv.setImageResource(R.drawable.main_bg_recovery_pwd_type_select)
            mBinding.item2Iv.setImageResource(R.drawable.main_bg_recovery_pwd_type_unselect)
        }

        mBinding.item2RootLl.setOnClickListener {
            if (!isSelectItemOne) return@setOnClickListener

            isSelectItemOne = false
            // The next button is enabled only when option two is chosen. Selecting option one
            // again never disables it, so it stays enabled afterwards.
            mBinding.goNextBtn.isClickable = true
            mBinding.goNextBtn.isEnabled = true
            mBinding.item2Iv.setImageResource(R.drawable.main_bg_recovery_pwd_type_select)
            mBinding.item1Iv.setImageResource(R.drawable.main_bg_recovery_pwd_type_unselect)
        }

        mBinding.goNextBtn.setOnClickListener {
            if (isSelectItemOne) {
                // Binding the dialog to this activity's lifecycle ties it to the screen, so it
                // does not outlive the activity.
                MaterialDialog(this@PasswordRecoveryActivity).lifecycleOwner(this@PasswordRecoveryActivity).apply {
                    message(R.string.main_forgetpwd_insc)
                    show()
                }
            } else {
                com.iflytek.clst.component_main.usersetting.edit.MailResetPasswordActivity.Companion.startResetPasswordActivity(
                    this@PasswordRecoveryActivity
                )
            }
        }
        showContent(mBinding.root)
    }

    /**
     * Starts true, so option one counts as selected on open and a first tap on it is ignored.
     */
    private var isSelectItemOne = true

    override fun showTopBar(): Boolean {
        return true
    }

    override fun keepScreenOn(): Boolean {
        return false
    }
}
