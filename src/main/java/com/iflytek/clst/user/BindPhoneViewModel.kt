/*
 * Backs a phone-binding form: accountText and accountFocus hold the input state, and the
 * clear-button and filled flags are derived from them. nextStep emits a failure if either
 * CheckUtil check rejects the account. Otherwise it runs the GeeTest setup and sends that data to
 * getVerifyCode with the Mobile mode and BindPhone code type, then emits the result.
 */
package com.iflytek.clst.user

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map

import com.iflytek.clst.user.util.CheckUtil
import com.iflytek.library_business.extensions.liveDataOf
import com.iflytek.library_business.extensions.liveDataOfMerge
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.net.kFail
import com.iflytek.library_business.utils.dataOrEmitIfError

class BindPhoneViewModel: ViewModel() {
    private val repository: UserRepository by lazy { UserRepository() }

    val accountText: MutableLiveData<String> = liveDataOf("")

    val accountFocus = liveDataOf(false)

    /**
     * Elvis binds tighter than &&, so this is true only for non-blank text with focus true; a null
     * focus counts as false.
     */
    val accountClearEnable = liveDataOfMerge(accountText, accountFocus) {text, foucs ->
        !text.isNullOrBlank() && foucs ?: false
    }

    val accountFilled: LiveData<Boolean> = accountText.map { it.isNotBlank() }

    /**
     * 下一步
     * 1、手机号码校验失败，则中断本次操作
     * 2、验滑块，获取验证码
     */
    fun nextStep(activity: Activity): LiveData<KResult<Any>> = liveData {
        // Read once, so both checks and the code request use the same value.
        val account = accountText.value

        if (!CheckUtil.checkAccount(account)) {
            emit(kFail(R.string.user_login_not_input_account))
            return@liveData
        }

        if (!CheckUtil.checkPhone(account)) {
            emit(kFail(R.string.user_check_phone_fail))
            return@liveData
        }

        // A null result ends the block without requesting a code.
        val verifyData = repository.setupGeeTest(activity)
            .dataOrEmitIfError(this) ?: return@liveData

        val result = repository.getVerifyCode(
            mode = AccountMode.Mobile.type,
            codeType = CodeTypes.BindPhone.type,
            account = account!!,
            geeResult = verifyData
        )
        emit(result)
    }
}
