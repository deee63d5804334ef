/*
 * Backs the foreign-account registration form. Account and password text and focus LiveData feed
 * merged flags that show the clear icons and tell whether both fields are filled. register checks
 * the risk acknowledgement, then the account, then the password, and stops at the first failure
 * with a failure result. Otherwise it calls the repository and logs the user in on success.
 * getWizardInfo passes on a single repository result.
 */
package com.iflytek.clst.user.register

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.iflytek.clst.user.R
import com.iflytek.clst.user.UserRepository
import com.iflytek.clst.component_main.api.WizardInfo
import com.iflytek.clst.user.util.CheckUtil
import com.iflytek.library_business.extensions.getNonNullValue
import com.iflytek.library_business.extensions.liveDataOf
import com.iflytek.library_business.extensions.liveDataOfMerge
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.net.kFail
import com.iflytek.library_business.utils.UserUtil
import com.iflytek.library_business.utils.dataOrEmitIfError

class RegisterForeignViewModel : ViewModel() {
    /**
     * Created on first use by register or getWizardInfo.
     */
    private val repository by lazy { UserRepository() }

    // 账号编辑框文本
    val accountText: MutableLiveData<String> = liveDataOf("")

    // 密码输入编辑框文本
    val passwordText: MutableLiveData<String> = liveDataOf("")

    // 账号输入框是否获得焦点
    val accountEtFocus = liveDataOf(false)

    // 密码输入框是否获得焦点
    val passwordEtFocus = liveDataOf(false)

    // 账号输入框一键清除图标显隐
    val accountClearEnable = liveDataOfMerge(accountText, accountEtFocus) { account, focus ->
        account?.isNotBlank() == true && focus == true
    }

    // 密码输入框一键清除图标显隐
    val passwordClearEnable = liveDataOfMerge(passwordText, passwordEtFocus) { password, focus ->
        password?.isNotBlank() == true && focus == true
    }

    // 账号和密码均已输入
    val infoAllFilled = liveDataOfMerge(accountText, passwordText) { account, password ->
        !account.isNullOrBlank() && !password.isNullOrBlank()
    }

    // 密码明文状态启用
    val plaintextEnable = liveDataOf(false)

    // 已阅读风险提醒
    val msgReadIt = liveDataOf(false)
    val msgReadIt2 = liveDataOf(false)

    /**
     * Each call returns a new LiveData whose block runs once it is observed, emitting at most one
     * result.
     */
    fun register(activity: FragmentActivity): LiveData<KResult<Any>> = liveData<KResult<Any>> {
        // The acknowledgement is checked first, so an unread notice is reported even when both
        // fields are empty.
        if(!msgReadIt.getNonNullValue()){
            emit(kFail(R.string.user_read_remind))
            return@liveData
        }

        // Null field values become empty strings before validation.
        val account = accountText.value ?: ""
        val password = passwordText.value ?: ""
        if (!CheckUtil.checkAccount(account)) {
            emit(kFail(R.string.user_login_not_input_account_or_password))
            return@liveData
        }

        if (!CheckUtil.checkPassword(password)) {
            emit(kFail(R.string.user_check_password_fail))
            return@liveData
        }

        val response = repository.registerForeign(account, password)
        // When this yields null, registration stops here and neither logs in nor emits the
        // response below.
        val loginResponse = response.dataOrEmitIfError(this) ?: return@liveData
        // Login runs before the success result is emitted, so it has finished by the time
        // observers receive the result.
        UserUtil.login(loginResponse)

        // The whole response is emitted, not only the login data taken from it.
        emit(response)
    }

    /**
     * Each call builds a new LiveData, so each observed call makes its own repository request.
     */
    fun getWizardInfo(): LiveData<KResult<WizardInfo>> = liveData {
        emit(repository.getWizardInfo())
    }
}
