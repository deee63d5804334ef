/*
 * Keeps the signed-in user's session in SharedPreferenceStorage and AppSettings. login stores the
 * token and sets the login flags, and both logout paths clear the stored session fields before
 * navigating. The setters copy profile and VIP data into storage and also send it as analytics
 * user properties. The readers treat null stored values as false or an empty string.
 */
package com.iflytek.library_business.utils

import com.iflytek.analysis.api.Analysis
import com.iflytek.ksf.view.AppContext
import com.iflytek.library_business.router.KRouter
import com.iflytek.library_business.storage.AppSettings
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.signin.api.SignIn

object UserUtil {

    /**
     * 退出登录，goLogin 为 true 时跳转主页面
     */
    fun logout(goLogin: Boolean = true) {
        // SignIn.signOut runs only when there is a current activity. The local fields are cleared
        // either way.
        AppContext.getActivity()?.apply { SignIn.signOut(this) }
        // Clearing comes before navigation, so the next screen already reads logged-out values.
        clearSharedPreference()
        if (goLogin) {
            KRouter.goMain(true)
        }
    }


    fun logoutToLogin() {
        // Unlike logout, this skips SignIn.signOut and always goes to the login page.
        clearSharedPreference()
        KRouter.goLogin(false)
    }

    private fun clearSharedPreference() {
        // Only these five fields are reset. userName, tourist, AppSettings.loginSucceed, the email
        // and phone fields, and the VIP settings all keep their values.
        SharedPreferenceStorage.sessionToken = ""
        SharedPreferenceStorage.userCode = 0
        SharedPreferenceStorage.loginStatus = false
        SharedPreferenceStorage.userNickname = ""
        SharedPreferenceStorage.userAvatarUrl = ""
    }

    //登录
    fun login(token: String) {
        // A blank token leaves every stored value unchanged.
        if (token.isBlank()) {
            return
        }
        AppSettings.loginSucceed = true
        SharedPreferenceStorage.sessionToken = token
        SharedPreferenceStorage.loginStatus = true
    }

    //判断是否登录
    fun isLogin(): Boolean {
        // A null stored flag counts as not logged in.
        return SharedPreferenceStorage.loginStatus ?: false
    }

    fun checkLoginOrOpenLoginPage(): Boolean {
        val isLogin = isLogin()
        if (!isLogin) {
            // Returns false after opening login so callers can stop their action.
            KRouter.goLogin()
        }
        return isLogin
    }

    fun getToken(): String {
        return SharedPreferenceStorage.sessionToken ?: ""
    }

    //设置是否为游客登录
    fun setTourist(tourist: Boolean) {
        SharedPreferenceStorage.tourist = tourist
    }

    //是否为游客登录
    fun isTourist(): Boolean {
        return SharedPreferenceStorage.tourist ?: false
    }

    //更新用户信息
    fun setUserInfo(
        id: Int, avatar: String?, nickName: String?, _userName: String?,
        _userEmail: String? = null, _userTel: String? = null, _email_auth_status: Int? = 0
    ) {
        // id and avatar are always overwritten, even when avatar is null. The other fields change
        // only when the argument is non-null. Because _email_auth_status defaults to 0, leaving it
        // out writes 0 instead of keeping the old value.
        SharedPreferenceStorage.userCode = id
        SharedPreferenceStorage.userAvatarUrl = avatar
        if (nickName != null) SharedPreferenceStorage.userNickname = nickName
        if (_userName != null) SharedPreferenceStorage.userName = _userName
        if (_userEmail != null) AppSettings.userEmail = _userEmail
        if (_userTel != null) AppSettings.userTel = _userTel
        if (_email_auth_status != null) AppSettings.userEmailAuth = _email_auth_status
        //用户属性上传
        Analysis.setUserProperty("userId", "$id")
        // isTourist is read at call time, so setTourist must run first for the uploaded value to
        // be current.
        Analysis.setUserProperty("nickName", nickName ?: "")
        Analysis.setUserProperty("isTourist", "${isTourist()}")
    }

    fun setVipInfo(memberType: Int?, expireTime: Long?, _b_c_user: Int?) {
        // Nulls become zero. For example, setVipInfo(null, null, 1) stores type 0, expire time 0L
        // and user flag 1.
        AppSettings.vip_member_type = memberType ?: 0
        AppSettings.vip_expire_time = expireTime ?: 0L
        AppSettings.vip_b_c_user = _b_c_user ?: 0
        //用户属性上传
        Analysis.setUserProperty("userType", "${AppSettings.vip_b_c_user}")
        Analysis.setUserProperty("vipType", "${AppSettings.vip_member_type}")
        Analysis.setUserProperty("vipTime", "${AppSettings.vip_expire_time}")
    }
}
