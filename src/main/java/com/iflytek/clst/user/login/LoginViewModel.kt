/*
 * Holds the login and registration screen's input state as LiveData and runs the login and sign-up
 * flows. The UI writes the text and focus fields, and merged LiveData derive clear-button
 * visibility and whether both fields are filled. loginWithGeeTest and register each return a new
 * LiveData that emits a single failure when a consent flag is false or input validation fails.
 * Otherwise they call the repository, and on success pass the returned user id to UserUtil.login
 * before emitting the result.
 */
package com.iflytek.clst.user.login

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.iflytek.clst.user.GeeResultEntity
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

class LoginViewModel : ViewModel() {

    /**
     * Created on first use, so no repository exists until a flow or wizardInfo runs.
     */
    private val repository by lazy { UserRepository() }

    val pageType: MutableLiveData<PageTypes> = liveDataOf(PageTypes.Login)

    val accountText = liveDataOf("")
    val passwordText = liveDataOf("")

    // et获取焦点
    val accountEtFocus = liveDataOf(false)
    val passwordEtFocus = liveDataOf(false)

    // clear按钮的显示状态
    val accountClearEnable = liveDataOfMerge(accountText, accountEtFocus) { u: String?, a: Boolean? ->
        if (u != null && a != null) {
            u.isNotBlank() && a
        } else false
    }
    val passwordClearEnable = liveDataOfMerge(passwordText, passwordEtFocus) { u: String?, a: Boolean? ->
        if (u != null && a != null) {
            u.isNotBlank() && a
        } else false
    }

    // 验证用户名密码是否都填写
    val infoAllFilled = liveDataOfMerge(accountText, passwordText) { u: String?, a: String? ->
        u != null && u.isNotBlank() && a != null && a.isNotBlank()
    }
    val plaintextEnable = liveDataOf(false)

    /**
     * Consent flags; both flows check msgReadIt, but only login checks msgReadIt2, and both are
     * checked before any input validation.
     */
    val msgReadIt = liveDataOf(false)
    val msgReadIt2 = liveDataOf(false)

    /**
     * Each call builds a fresh LiveData whose block runs once observed; the checks run in order
     * (consent, second consent, account, password) and only the first failure is emitted.
     */
    fun loginWithGeeTest(activity: FragmentActivity) = liveData<KResult<Any>> {
        if (!msgReadIt.getNonNullValue()) {
            emit(kFail(R.string.user_read_remind))
            return@liveData
        }

        if (!msgReadIt2.getNonNullValue()) {
            emit(kFail(R.string.user_read_remind2))
            return@liveData
        }

        // A null text becomes an empty string, so CheckUtil always receives a value.
        val account = accountText.value ?: ""
        val password = passwordText.value ?: ""

        when {
            !CheckUtil.checkAccount(account) -> {
                emit(kFail(R.string.user_login_not_input_account_or_password))
                return@liveData
            }
            !CheckUtil.checkPassword(password) -> {
                emit(kFail(R.string.user_check_password_fail))
                return@liveData
            }
        }
        // Verification runs only after every local check has passed.
        val verificationResult = repository.setupGeeTest(activity)

        // A null result ends the block here, so login is never called without a GeeResultEntity.
        val geeResultEntity =
            verificationResult.dataOrEmitIfError<GeeResultEntity, Any>(this@liveData)
                ?: return@liveData

        val loginResult = repository.login(account, password, geeResultEntity)
        val userId =
            loginResult.dataOrEmitIfError<String, Any>(this@liveData) ?: return@liveData
        // The user id is recorded before the success result is emitted.
        UserUtil.login(userId)
        emit(loginResult)
    }

    fun register(activity: FragmentActivity) = liveData<KResult<Any>> {
        if (!msgReadIt.getNonNullValue()) {
            emit(kFail(R.string.user_read_remind))
            return@liveData
        }

        val account = accountText.value ?: ""
        val password = passwordText.value ?: ""
        when {
            !CheckUtil.checkAccount(account) -> {
                emit(kFail(R.string.user_login_not_input_account_or_password))
                return@liveData
            }
            // Registration also requires the account to pass checkEmail, tested after
            // checkAccount.
            !CheckUtil.checkEmail(account) -> {
                emit(kFail(R.string.user_check_email_fail))
                return@liveData
            }
            !CheckUtil.checkPassword(password) -> {
                emit(kFail(R.string.user_check_password_fail))
                return@liveData
            }
        }

        // Unlike login, no GeeTest step precedes this call.
        val registerResult = repository.registerForeign(account, password)
        val userId =
            registerResult.dataOrEmitIfError<String, Any>(this@liveData) ?: return@liveData
        UserUtil.login(userId)
        emit(registerResult)
    }

    /**
     * The getter builds a new LiveData on every access, so each read starts its own repository
     * request once observed.
     */
    val wizardInfo: LiveData<KResult<WizardInfo>> get() = liveData {
        emit(repository.getWizardInfo())
    }

}
