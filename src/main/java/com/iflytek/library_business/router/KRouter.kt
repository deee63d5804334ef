package com.iflytek.library_business.router

import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.Region

/**
 * The app's main pages by ARouter path. Login, register and main differ per region: Ko has its own
 * login page and main page, Foreign its own registration page.
 */
object KRouter {
    const val PATH_LOGIN = "/user_a/login"
    const val PATH_KO_LOGIN = "/user_a/ko_login"
    const val PATH_REGISTER = "/user_a/register"
    const val PATH_FOREIGN_REGISTER = "/user_a/foreign_register"
    const val PATH_FORGET_PWD = "/user_a/forget_pwd"
    const val PATH_VIP = "/user_a/vip"
    const val PATH_VERIFY_CODE = "/user_a/verifycode"
    const val PATH_MAIN = "/main_a/main"
    const val PATH_KO_MAIN = "/ko_a/main_ko"
    const val PATH_KO_WIZARD = "/ko_a/wizard"
    const val PATH_KO_LEVEL_TEST = "/ko_a/level_test"

    /** Opens login; a [cancelable] page can be closed, otherwise it offers the tourist entry. */
    fun goLogin(cancelable: Boolean = true) {
        val path = if (AppConfigManager.region == Region.Ko) PATH_KO_LOGIN else PATH_LOGIN
        ARouter.getInstance().build(path)
            .withBoolean("KEY_CANCELABLE", cancelable)
            .navigation()
    }

    /**
     * Opens the main page of the region on top of a cleared task. With [needLogin] (after logout)
     * the main page already open is brought back and told so in onNewIntent, where it opens login.
     */
    /** [pushJson]: the payload of the push that started the app, opened by the main screen. */
    fun goMain(needLogin: Boolean = false, pushJson: String = "") {
        val path = if (AppConfigManager.region == Region.Ko) PATH_KO_MAIN else PATH_MAIN
        ARouter.getInstance().build(path)
            .withBoolean("key_need_login", needLogin)
            .withString("push_json", pushJson)
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or if (needLogin) Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP else Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation()
    }

    fun goRegister() {
        val path = if (AppConfigManager.region == Region.Foreign) PATH_FOREIGN_REGISTER else PATH_REGISTER
        ARouter.getInstance().build(path).navigation()
    }

    fun gotoForgetPwd() {
        ARouter.getInstance().build(PATH_FORGET_PWD).navigation()
    }

    fun goVip() {
        ARouter.getInstance().build(PATH_VIP).navigation()
    }

    /** Verifies the stored email address with a code sent to it. */
    fun goBindEmail() {
        ARouter.getInstance().build(PATH_VERIFY_CODE)
            .withString("KEY_ACCOUNT", com.iflytek.library_business.storage.AppSettings.userEmail)
            .withString("KEY_ACCOUNT_MODE", "email")
            .withString("KEY_CODE_TYPE", "binding_email")
            .navigation()
    }

    /** Opens the Ko first-run wizard; [from] names the page it was opened from. */
    fun goKoWizard(from: String) {
        ARouter.getInstance().build(PATH_KO_WIZARD).withString("KEY_FROM_PAGE", from).navigation()
    }

    fun goLevelTest(from: String) {
        ARouter.getInstance().build(PATH_KO_LEVEL_TEST).withString("KEY_FROM_PAGE", from).navigation()
    }
}
