/*
 * Backs a sign-up form for completing a social-account login, with editable email and password
 * fields, a visibility toggle and a derived flag that is true when both fields are filled. Login
 * params come from the route bundle, and the email field starts with their email. login and
 * register each run a repository call in a Vue.state on viewModelScope, and register first
 * validates the inputs and throws a localized message if either check fails.
 */
package com.iflytek.clst.user.login

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import com.iflytek.clst.user.R
import com.iflytek.clst.user.RouteMap
import com.iflytek.clst.user.util.CheckUtil
import com.iflytek.ksf.component.JsonKt
import com.iflytek.ksf.component.getString
import com.iflytek.ksf.viewmodel.KsfViewModel
import com.iflytek.ksf.viewmodel.Vue
import org.json.JSONObject

class ThirdLoginViewModel(bundle: Bundle) : KsfViewModel() {

    // Route params arrive either as a parcelable (named route) or as plain bundle extras
    private val params: RouteMap.LoginParams by lazy {
        (bundle ?: bundleOf()).let {
            // A named route carries the params as one parcelable, which is cast directly, so a
            // parcelable of another type throws ClassCastException.
            if (it.getBoolean("AppRoute-NamedRoute", false)) {
                it.getParcelable<Parcelable>("AppRoute-Param") as RouteMap.LoginParams
            } else {
                // Otherwise each non-null extra is copied into a JSONObject and deserialized to
                // LoginParams, and a null result throws.
                val keys = it.keySet()
                JsonKt.toObj(JSONObject().apply {
                    for (key in keys) {
                        it.get(key)?.let { put(key, it) }
                    }
                }.toString(0), RouteMap.LoginParams::class.java)
                    ?: throw IllegalStateException("未找到参数")
            }
        }
    }

    /**
     * This reads params during construction, so a missing or malformed bundle fails when the
     * ViewModel is created.
     */
    val account = Vue.state(params.email)
    val password = Vue.state("")

    val isPasswordVisible = Vue.state(false)

    val isFormComplete = Vue.compute(*arrayOf(account, password)) {
        account.value.isNotBlank() && password.value.isNotBlank()
    }

    fun login(openId: String, type: String) = Vue.state(viewModelScope) {
        ThirdLoginRepository.loginBySocial(openId, type)
    }

    fun register() = Vue.state(viewModelScope) {
        val mailAccount = account.value
        if (!CheckUtil.checkEmail(mailAccount)) {
            throw IllegalArgumentException(R.string.user_check_email_fail.getString())
        }

        val pwd = password.value
        if (!CheckUtil.checkPassword(pwd)) {
            throw IllegalArgumentException(R.string.user_check_password_fail.getString())
        }
        // The openId, type and apiToken come from the route params, and the email and password
        // come from the form.
        ThirdLoginRepository.registerBySocial(
            params.openId, params.type, mailAccount, pwd, params.apiToken
        )
    }

    fun changePasswordVisible() {
        isPasswordVisible.setState { !this }
    }

    fun clearAccountInput() {
        account.setState { "" }
    }

    fun clearPasswordInput() {
        password.setState { "" }
    }
}
