/*
 * Lets the user change their nickname: editName trims and validates the typed text, shows a
 * loading dialog and asks UserSettingViewModel to save it, and the observer registered in initData
 * handles the reply. The two halves share mCurrentNickName, since the result carries no name and
 * the observer stores whatever editName last accepted. On success the name is written to
 * SharedPreferenceStorage, a message goes out on the "msg_key_update_nickname" bus key, and the
 * screen closes. mViewModel must be set in initParams before initData observes it.
 */
package com.iflytek.clst.component_main.usersetting.edit

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.iflytek.clst.component_main.R
import com.iflytek.clst.component_main.databinding.MainActivityNicknameChangeBinding
import com.iflytek.clst.component_main.usersetting.UserSettingViewModel
import com.iflytek.clst.component_main.utils.MainInjectUtils
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.KeyboardUtils
import com.iflytek.library_business.utils.fail
import com.iflytek.library_business.utils.isEmoji
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.CommonLoadingDialog
import com.jeremyliao.liveeventbus.LiveEventBus

class NickNameChangeActivity : BaseActivity() {

    private lateinit var mBinding: MainActivityNicknameChangeBinding
    private lateinit var mViewModel: UserSettingViewModel

    companion object {
        fun startNickNameChangeActivity(activity: Activity) {
            val intent = Intent(activity, NickNameChangeActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun initParams() {
        mViewModel = ViewModelProvider(this, MainInjectUtils.provideUserSettingViewModelFactory())
            .get(UserSettingViewModel::class.java)
    }

    override fun initView() {
        setTopBarTitle(R.string.main_change_nickname)
        mBinding = MainActivityNicknameChangeBinding.inflate(layoutInflater)
        mBinding.editNameBtn.setOnClickListener { editName() }
        showContent(mBinding.root)
    }

    override fun initData() {
        // Runs once per result. The loading dialog is hidden after either branch, so it never
        // stays up after a reply.
        mViewModel.editUserInfoResult.observe(this, { r ->
            // 隐藏加载弹窗
            r.success {
                toast(R.string.main_update_success)
                SharedPreferenceStorage.setUserNickname(mCurrentNickName)
                // Listeners must subscribe with this exact string key to learn that the nickname
                // changed.
                LiveEventBus.get<Any>("msg_key_update_nickname")
                    .post(NoneParamsMsgEvent)
                finishCurrent()
            }
            r.fail { }
            mLoadingDialog.hideDialog()
        })
    }

    /**
     * Holds the trimmed candidate. It is overwritten before validation, so a rejected value also
     * replaces it until the next submit.
     */
    var mCurrentNickName = ""
    private fun editName() {
        // Trimming first means "  ab  " becomes "ab", which passes the length check, and all-space
        // input is caught as blank.
        mCurrentNickName = mBinding.editNickNameEt.text.toString().trim()
        if (mCurrentNickName.isBlank()) {
            toast(R.string.main_edit_nickname_hint)
            return
        }
        if (mCurrentNickName.isEmoji()) {
            toast(R.string.main_invalid_input_text)
            return
        }
        // Length counts UTF-16 chars: "a" (1) fails, a 2-char or 18-char name passes, and a
        // 19-char name fails.
        if (mCurrentNickName.length < 2 || mCurrentNickName.length > 18) {
            toast(R.string.bus_check_nickname_fail)
            return
        }

        // The dialog opens before the request so the observer always has a shown dialog to hide.
        mLoadingDialog.setLoadingContent(getString(com.iflytek.clst.component_main.R.string.main_changing))
        mLoadingDialog.showDialog(supportFragmentManager)

        mViewModel.editNickName(mCurrentNickName)
        KeyboardUtils.hideInputMethod(this@NickNameChangeActivity)
    }

    /**
     * Lazy, so editName and the observer use the same dialog instance to show and hide.
     */
    private val mLoadingDialog: CommonLoadingDialog by lazy {
        CommonLoadingDialog()
    }

    override fun showTopBar(): Boolean {
        return true
    }

    override fun keepScreenOn(): Boolean {
        return false
    }
}
