/*
 * Holds the account-deletion confirmation state: a username and nickname prefilled from stored
 * settings, the typed password with its visibility flag, and an async submission that sends that
 * password to LogoffRepository.
 */
package com.iflytek.clst.user.logoff

import androidx.lifecycle.viewModelScope
import com.iflytek.clst.user.LogoffRepository
import com.iflytek.ksf.viewmodel.AsyncState
import com.iflytek.ksf.viewmodel.BasicState
import com.iflytek.ksf.viewmodel.KsfViewModel
import com.iflytek.ksf.viewmodel.Vue
import com.iflytek.library_business.storage.AppSettings
import com.iflytek.library_business.storage.SharedPreferenceStorage

class LogoffConfirmViewModel : KsfViewModel() {
    /**
     * 用户名
     */
    val username: BasicState<String> = Vue.state("")

    /**
     * 昵称
     */
    val nickname: BasicState<String> = Vue.state("")

    /**
     * 密码
     */
    val password: BasicState<String> = Vue.state("")

    /**
     * 密码是否可见
     */
    val showPassword: BasicState<Boolean> = Vue.state(false)

    /**
     * 提交注销
     */
    val submitLogoff: AsyncState<Int> = Vue.state(viewModelScope) {
        // The password is read when this block runs, not when the state is built, so the
        // submission sends whatever was typed by then.
        LogoffRepository.submitLogoff(password.value)
    }

    init {
        username.value = SharedPreferenceStorage.userName ?: AppSettings.userTel
        // A null or blank result, whether from the stored username or the phone fallback, makes
        // the email the shown name.
        if (username.value.isNullOrBlank()) {
            username.value = AppSettings.userEmail
        }
        // Without a stored nickname the field shows an empty string.
        nickname.value = SharedPreferenceStorage.userNickname ?: ""
    }

    fun changePasswordState(){
        showPassword.value=!showPassword.value
    }

}
