package com.iflytek.clst.user

import android.app.Activity
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.component_main.main.MainActivity
import com.iflytek.clst.user.login.KoUserLoginActivity
import com.iflytek.clst.user.login.UserLoginActivity
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** What the account tests share: the start up to the login screen, the stub server, the toasts. */
class AccountKit(val host: AppHost = AppHost()) {
    private val base = System.getProperty("clst.host")!!

    /** From the launcher: consent, a language where asked, permissions, up to the region's login screen. */
    fun startToLogin(): AccountKit {
        host.start()
        assertTrue(host.click("privacy_agree_tv"))
        host.waitFor({ host.pendingPermissions() != null || host.find("recycler_view") != null }, 10_000)
        if (host.find("recycler_view") != null) assertTrue(host.tap("English"))
        assertTrue(host.waitFor({ host.pendingPermissions() != null }, 10_000))
        host.answerPermissions(true)
        assertTrue(host.waitFor({ host.current() is UserLoginActivity || host.current() is KoUserLoginActivity }, 10_000))
        return this
    }

    fun on(type: Class<out Activity>) = assertTrue("not on ${type.simpleName}: ${host.current()}\n${host.screen()}",
        host.waitFor({ type.isInstance(host.current()) }, 10_000))

    /** Types each id -> text pair. */
    fun fill(vararg fields: Pair<String, String>) = fields.forEach { (id, text) -> assertTrue("no $id", host.type(id, text)) }

    fun click(id: String) = assertTrue("no $id on\n${host.screen()}", host.click(id))

    /** Presses the captcha's button (the China region asks for it before logging in or sending a code). */
    fun solveCaptcha() = assertTrue(host.waitFor({ host.find("button1") != null }, 10_000) && host.click("button1"))

    /** Waits for a new toast and gives its text. */
    fun toastAfter(action: () -> Unit): String {
        val before = ShadowToast.shownToastCount()
        action()
        assertTrue("no toast", host.waitFor({ ShadowToast.shownToastCount() > before }, 10_000))
        return ShadowToast.getTextOfLatestToast().toString()
    }

    /** The main screen opens after [action] (it may then open the profile completion screens on top). */
    fun opensMain(action: () -> Unit): Boolean {
        var opened = false
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val watch = object : android.app.Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) { if (activity is MainActivity) opened = true }
            override fun onActivityCreated(activity: Activity, state: android.os.Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: android.os.Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        }
        AppHost.onMain { app.registerActivityLifecycleCallbacks(watch) }
        return try {
            action()
            host.waitFor({ opened }, 15_000)
        } finally {
            AppHost.onMain { app.unregisterActivityLifecycleCallbacks(watch) }
        }
    }

    fun isLogin() = AppHost.onMain<Boolean> { com.iflytek.library_business.utils.UserUtil.isLogin() }

    // ---- the stub server, as another client or the user's phone ----

    fun call(path: String, vararg form: Pair<String, String>, token: String? = null): JSONObject {
        val c = URL(base + path).openConnection() as HttpURLConnection
        token?.let { c.setRequestProperty("token", it) }
        if (form.isNotEmpty()) {
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { out ->
                out.write(form.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray())
            }
        }
        val stream = if (c.responseCode < 400) c.inputStream else c.errorStream
        return JSONObject(stream.bufferedReader().readText())
    }

    /** The last verify code the server sent to the account (what the user reads in the message). */
    fun code(account: String): String = call("_stub/code?account=" + URLEncoder.encode(account, "UTF-8")).getString("data")

    /** Whether the server lets the account log in with the password. */
    fun canLogIn(account: String, password: String) =
        call("api.test/api/common/customer/login", "account" to account, "password" to password).getInt("code") != 400

    /** A new account registered by email (no nickname or adult status yet); its token. */
    fun newAccount(email: String, password: String): String {
        call("api.test/api/common/customer/sendEmailCode", "email" to email, "use" to "register")
        return call("api.test/api/common/customer/registerByEmail", "email" to email, "code" to code(email), "password" to password)
            .getString("data")
    }

    /** Marks the account's first-time wizard done (Ko), as its last step does, so the Ko home opens no wizard. */
    fun wizardDone(token: String) {
        call("api.test/api/v1/student/setExtendInfo", "fresh_man_guide" to "1", token = token)
    }

    /** Gives the account a nickname and adult status, as the completion screens would. */
    fun complete(token: String, nickname: String) {
        call("api.test/api/common/customer/updateCustomer", "nickname" to nickname, "adult" to "1", token = token)
    }
}
