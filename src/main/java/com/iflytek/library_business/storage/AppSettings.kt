package com.iflytek.library_business.storage

import android.content.Context
import com.iflytek.ksf.view.AppContext

/**
 * Account details and flags kept between runs (shared preferences file "clst_settings").
 */
object AppSettings {
    private val pref = KPref { AppContext.application.getSharedPreferences("clst_settings", Context.MODE_PRIVATE) }

    /** 0 until the app has been opened once. */
    var isAppOpened: Int by pref.use(0, "is_app_opened")

    /** Set once any login succeeded on this device. */
    var loginSucceed: Boolean by pref.use(false, "login_succeed")

    @get:JvmName("userEmailValue") var userEmail: String by pref.use("", "user_email")
    var userTel: String by pref.use("", "user_tel")
    /** 1 when the email address is verified. */
    var userEmailAuth: Int by pref.use(0, "user_email_auth")

    /** See VipTypes. */
    @get:JvmName("vip_member_typeValue") var vip_member_type: Int by pref.use(0, "vip_member_type")
    var vip_expire_time: Long by pref.use(0L, "vip_expire_time")
    /** See UserTypes. */
    var vip_b_c_user: Int by pref.use(0, "vip_b_c_user")

    val isLoginSucceed: Boolean get() = loginSucceed
    fun getUserEmail(): String = userEmail
    fun getVip_member_type(): Int = vip_member_type
}
