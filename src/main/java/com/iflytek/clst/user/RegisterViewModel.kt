/*
 * Holds the registration form's state as LiveData and turns a "next step" tap into either a
 * failure message or a request for a registration verification code. The clear button is enabled
 * only when the account text is non-null, not blank and the field has focus. nextStep checks, in
 * order, the first agreement flag, the second agreement flag, the account, and then its format for
 * the current mode. Only after all checks pass does it call repository.setupGeeTest and then
 * getVerifyCode.
 */
package com.iflytek.clst.user

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.iflytek.clst.user.util.CheckUtil
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.extensions.getNonNullValue
import com.iflytek.library_business.extensions.liveDataOf
import com.iflytek.library_business.extensions.liveDataOfMerge
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.net.kFail
import com.iflytek.library_business.utils.dataOrEmitIfError

class RegisterViewModel : ViewModel() {
    val accountText = liveDataOf("") //账号文本
    val passwordText = liveDataOf("") //密码文本

    //账户输入框获取焦点
    val accountFocus = liveDataOf(false)
    //是否需要显示删除按钮（当获取焦点并且有文本的时候显示）
    val accountClearEnable: MutableLiveData<Boolean> = liveDataOfMerge(
        accountText,
        accountFocus
    ) { account, hasFocus ->
        false == account?.isBlank() == true && hasFocus == true
    }

    /**
     * True once the account holds any non-whitespace character.
     */
    val accountFilled = accountText.map {
        !it.isBlank()
    }
    val msgReaded = liveDataOf(false)
    val msgReadIt2 = liveDataOf(false)
    /**
     * Chosen once when the ViewModel is built: email for an oversea region, mobile otherwise.
     */
    val accountMode = liveDataOf(if (AppConfigManager.region.oversea) AccountMode.Email else AccountMode.Mobile)
    var email = ""
    var mobile = ""


    private val repository by lazy { UserRepository() }

    /**
     * Returns a fresh LiveData on each call; each failed check emits exactly one failure and
     * stops.
     */
    fun nextStep(activity: Activity): LiveData<KResult<Any>> = liveData {
        if (msgReaded.getNonNullValue()) {
            if (msgReadIt2.getNonNullValue()) {
                val account = accountText.value
                // The mode-specific phone or email format check runs only after this general
                // account check passes.
                if (CheckUtil.checkAccount(account)) {
                    if (accountMode.value == AccountMode.Mobile && !CheckUtil.checkPhone(account)) {
                        emit(kFail(R.string.user_check_phone_fail))
                    } else if (accountMode.value == AccountMode.Email && !CheckUtil.checkEmail(account)) {
                        emit(kFail(R.string.user_check_email_fail))
                    } else {
                        val geeTestResult = repository.setupGeeTest(activity)
                        // When this yields null the block returns, so no verify code is requested.
                        val geeTestCheck = geeTestResult.dataOrEmitIfError(this) ?: return@liveData
                        // The `!!` here relies on checkAccount having passed and on accountMode
                        // always holding a value.
                        emit(
                            repository.getVerifyCode(
                                accountMode.value!!.type,
                                CodeTypes.Register.type,
                                account!!,
                                geeTestCheck
                            )
                        )
                    }
                } else {
                    emit(kFail(R.string.user_login_not_input_account))
                }
            } else {
                emit(kFail(R.string.user_read_remind2))
            }
        } else {
            emit(kFail(R.string.user_read_remind))
        }
    }

}
