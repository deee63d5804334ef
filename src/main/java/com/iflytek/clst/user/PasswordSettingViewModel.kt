/*
 * Drives a password-setting screen. Two text sub-view-models hold the password and its
 * confirmation, and their filled flags merge into one flag. The account mode, account, code type
 * and verification code are read lazily from the launching Bundle. setPsw checks these inputs in
 * turn, then either registers and logs in or resets the password, depending on the code type.
 */
package com.iflytek.clst.user

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.iflytek.analysis.api.Analysis
import com.iflytek.clst.user.util.CheckUtil
import com.iflytek.library_business.extensions.liveDataOfMerge
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.net.kFail
import com.iflytek.library_business.utils.UserUtil
import com.iflytek.library_business.utils.dataOrEmitIfError

class PasswordSettingViewModel(private val bundle: Bundle) : ViewModel() {
    val passwordVm: EditTextSubViewModel by lazy { EditTextSubViewModel() }

    val passwordVm2: EditTextSubViewModel by lazy { EditTextSubViewModel() }

    val codeType by lazy {
        bundle.getString("KEY_CODE_TYPE")
    }

    private val accountMode by lazy {
        bundle.getString("KEY_ACCOUNT_MODE")
    }

    private val account by lazy {
        bundle.getString("KEY_ACCOUNT")
    }

    private val code by lazy {
        bundle.getString("KEY_CODE")
    }

    private val repository by lazy { UserRepository() }

    /**
     * True only when both fields report filled; a null flag from either side, such as one not yet
     * set, counts as false.
     */
    val infoAllFilled: MutableLiveData<Boolean> = liveDataOfMerge(passwordVm.filled, passwordVm2.filled) { f1, f2 ->
        f1 != null && f2 != null && f1 && f2
    }

    /**
     * Each call builds a fresh LiveData; the first failing check emits a single failure result and
     * ends the block, so later checks never run.
     */
    fun setPsw(): LiveData<KResult<String>> {
        return liveData {
            if (accountMode == null) {
                emit(kFail(R.string.user_param_fail))
                return@liveData
            }
            if (!CheckUtil.checkCode(code)) {
                emit(kFail(R.string.user_check_code_fail))
                return@liveData
            }
            val pwd = passwordVm.text.value
            val pwd2 = passwordVm2.text.value
            if (!CheckUtil.checkPassword(pwd) || !CheckUtil.checkPassword(pwd2)) {
                emit(kFail(R.string.user_check_password_fail))
                return@liveData
            }
            // Reached only after both passwords passed the format check, so a mismatch gets its
            // own message.
            if (pwd != pwd2) {
                emit(kFail(R.string.user_check_password_equal_fail))
                return@liveData
            }
            if (codeType == CodeTypes.Register.type) {
                val r: KResult<String> = repository.register(accountMode!!, account!!, code!!, pwd!!)
                // A null from dataOrEmitIfError ends the block before login, so the user is not
                // logged in and no success event is logged.
                val user = r.dataOrEmitIfError(this) ?: return@liveData
                UserUtil.login(user)
                UserUtil.setTourist(false) // 登录成功之后取消游客模式
                Analysis.logEvent("register-success")
                emit(r)
                return@liveData
            } else if (codeType == CodeTypes.UpdatePassword.type) {
                emit(repository.retrievePsw(accountMode!!, account!!, code!!, pwd!!))
                return@liveData
            }
        }
    }


}
