/*
 * Lets the user set a nickname during profile completion. The input field and its clear icon are
 * bound to the view model's nickname state, and the submit button is enabled only while that state
 * reports filled. Submitting hides the keyboard, checks the nickname locally, then sends the
 * update. After a successful update the screen asks whether profile info is still incomplete, then
 * posts a home refresh event and closes itself. Skip fills a random nickname and takes the same
 * submit path.
 */
package com.iflytek.clst.user.info

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.clst.user.R
import com.iflytek.clst.user.databinding.UserSetNicknameActivityBinding
import com.iflytek.clst.user.util.CheckUtil
import com.iflytek.ksf.component.onClick
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.extensions.bindToViewEnable
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.utils.KeyboardUtils
import com.iflytek.library_business.utils.ViewModelFactory
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.utils.toastIfFail
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.Random

class UserSetNicknameActivity : BaseActivity() {

    private val viewBinding by lazy {
        UserSetNicknameActivityBinding.inflate(layoutInflater)
    }

    private val viewModel by lazy {
        // The view model is built with the launching intent's extras, and it is registered for
        // lifecycle callbacks only if it implements LifecycleObserver.
        ViewModelProvider(this, ViewModelFactory(intent.extras))[UserCompleteInfoViewModel::class.java].apply {
            if (this is LifecycleObserver) {
                lifecycle.addObserver(this)
            }
        }
    }

    override fun initView() {
        ImmersionBar.with(this)
            .navigationBarColor(R.color.common_white)
            .statusBarDarkFont(true)
            .init()

        showContent(viewBinding.root)
        // 昵称输入框
        viewModel.nicknameVm.bind(this, viewBinding.nicknameEt, viewBinding.clearPwdIcon, null)
        // 根据昵称输入框是否填写，来设置提交按钮是否可用
        viewModel.nicknameVm.filled.bindToViewEnable(this, viewBinding.submitBtn)

        viewBinding.submitBtn.onClick {
            submit()
        }

        viewBinding.skipTv.onClick {
            // Writes the value that submit reads back from the nickname state.
            viewModel.nicknameVm.text.value = randomId()
            submit()
        }
    }

    /**
     * Builds six random digits from 0 to 9, so leading zeros are kept, e.g. "045913".
     */
    private fun randomId(): String {
        val random: Random = Random()
        var result = ""
        for (i in 0 until 6) {
            result += random.nextInt(10)
        }
        return result
    }

    private fun submit() {
        viewBinding.nicknameEt.clearFocus()
        // 隐藏键盘
        KeyboardUtils.hideInputMethod(this)

        val nickname = viewModel.nicknameVm.text.value
        // An invalid nickname shows a toast and returns before any update is sent.
        if (!CheckUtil.checkNickName(nickname)) {
            R.string.user_check_nickname_fail.toast()
            return
        }

        viewModel.updateInfo().observe(this) { result ->
            result?.apply {
                toastIfFail()
                success {
                    // The emitted value is ignored; any emission triggers the refresh and closes
                    // the screen.
                    viewModel.checkHasInfoNotComplete().observe(this@UserSetNicknameActivity) {
                        // 更新首页的数据
                        LiveEventBus.get<Any>("ko_msg_key_home_refresh").post(NoneParamsMsgEvent)
                        finish()
                    }
                }
            }
        }
    }

    override fun showTopBar() = false

    override fun keepScreenOn() = false

    //不允许back键返回
    override fun onBackPressed() {

    }
}
