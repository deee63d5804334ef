package com.iflytek.clst.component_main.main

import android.content.Intent
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.component_ko.main.KoMainActivity
import com.iflytek.clst.component_main.R
import com.iflytek.clst.user.AccountKit
import com.iflytek.library_business.storage.AppSettings
import com.iflytek.library_business.utils.UserUtil
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable

/** Drives the app from the launcher to the main screen, signed in, and talks to the stub server. */
class ShellDriver(val host: AppHost = AppHost()) {
    private val base = System.getProperty("clst.host")!!

    fun call(path: String, form: String? = null, token: String? = null): JSONObject {
        val c = URL(base + path).openConnection() as HttpURLConnection
        token?.let { c.setRequestProperty("token", it) }
        if (form != null) {
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        return JSONObject(c.inputStream.bufferedReader().readText())
    }

    /** A new account of its own (with a nickname), so what a test changes stays its own. */
    fun newAccount(name: String): String {
        val email = "${name.lowercase()}${System.nanoTime()}@example.com"
        val token = call("api.test/api/common/customer/oversea/register", "email=$email&password=pass1234").getString("data")
        call("api.test/api/common/customer/updateCustomer", "nickname=$name&adult=1", token)
        AccountKit(host).wizardDone(token)
        return token
    }

    /** Signs the app in as the demo account (its token from the server, kept as the app keeps it); the token. */
    fun signIn(): String {
        val token = call("api.test/api/v1/student/login", "username=demo&password=demo1234").getJSONObject("data").getString("token")
        AppHost.onMain { UserUtil.login(token) }
        return token
    }

    /** Opens the screen of class [type] (its intent given [extras]) as a start from outside an activity does. */
    fun open(type: Class<*>, extras: Intent.() -> Unit = {}) {
        val app = RuntimeEnvironment.getApplication()
        AppHost.onMain { app.startActivity(Intent(app, type).apply(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }

    /** The user's member_info as the server has it. */
    fun memberInfo(token: String): JSONObject =
        call("api.test/api/v1/student/info?app_name=x&client_type=2", null, token).getJSONObject("data").getJSONObject("member_info")

    /** Signs in with [token], starts the app from the launcher and goes through the splash screen. */
    fun startSignedIn(token: String): MainActivity {
        AppHost.onMain { UserUtil.login(token) }
        host.start()
        assertTrue(host.click("privacy_agree_tv"))
        assertTrue(host.tap("English"))
        assertTrue(until { host.pendingPermissions() != null })
        host.answerPermissions(true)
        assertTrue(until { host.current() is MainActivity })
        // the user's info has arrived (the drawer's VIP banner reads it when the drawer opens)
        until { AppHost.onMain(Callable { AppSettings.vip_b_c_user != 0 }) }
        host.settle(500)
        return host.current() as MainActivity
    }

    /** From the launcher to the main screen, signed in as the demo account; the token. */
    fun startAsDemo(): String = signIn().also { startSignedIn(it) }

    /** Signs in as the demo account and starts the app (region Ko) up to the Ko home; the token. */
    fun startKoAsDemo(): String {
        val token = signIn()
        host.start()
        click("privacy_agree_tv")
        if (host.waitFor({ host.pendingPermissions() != null }, 10_000)) host.answerPermissions(true)
        assertTrue(host.screen(), until { host.current() is KoMainActivity && host.find("topTab") != null })
        return token
    }

    /** Back to the main screen as the user goes: the top bar's return arrow or the back key, "OK" when an exercise asks to quit. */
    fun backToMain() {
        val app = RuntimeEnvironment.getApplication()
        for (i in 0 until 8) {
            if (host.current() is MainActivity) break
            when {
                host.screen().contains(app.getString(com.iflytek.library_business.R.string.bus_popup_quit)) -> tap(app.getString(R.string.common_ok))
                host.find("back_iv") != null -> host.click("back_iv")
                else -> host.back()
            }
            frames(500)
        }
        assertTrue(host.screen(), until { host.current() is MainActivity })
    }

    /** Opens the side drawer as the skill-up tab's menu button does. */
    fun openDrawer() {
        click("openDrawIv")
        frames()
        assertTrue("the drawer is not open:\n" + host.screen(), host.find("navigation_root") != null)
    }

    /** Clicks the view with this id name once shown (up to 20 s); fails showing the screen when there is none. */
    fun click(id: String) {
        assertTrue("no #$id on the screen:\n" + host.screen(), until { host.find(id) != null })
        host.click(id) // (false for a view with no click listener, e.g. a check box, though it was clicked)
    }

    /** Taps the text once shown (up to 20 s); fails showing the screen when there is none. */
    fun tap(text: String) {
        assertTrue("no \"$text\" on the screen:\n" + host.screen(), until { host.tap(text) })
    }

    /**
     * Opens the drawer until it shows [id]: the drawer reads the user's VIP state when it opens, and
     * the state may arrive after a first opening (then back closes it and it opens again).
     */
    fun openDrawerShowing(id: String) {
        for (i in 0 until 5) {
            openDrawer()
            if (host.find(id) != null) return
            host.back()
            frames()
            host.settle(1000)
        }
        openDrawer()
    }

    /** Taps a drawer item: the drawer closes (drawn as it slides) and then opens the item's screen. */
    fun drawerClick(id: String) {
        click(id)
        frames()
    }

    /** Lets [ms] pass; the host draws the shown windows each frame, so the drawer slides and arrives. */
    fun frames(ms: Long = 800) = host.settle(ms)

    /** Waits up to 20 s for every text to be on the screen; gives the screen. */
    fun waitForText(vararg texts: String): String {
        until { host.screen().let { screen -> texts.all { screen.contains(it) } } }
        val screen = host.screen()
        texts.forEach { assertTrue("\"$it\" not on the screen:\n$screen", screen.contains(it)) }
        return screen
    }

    /** Lets time pass until [condition] holds (checked from the test's thread), at most 20 s. */
    fun until(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) return false
            host.settle(100)
        }
        return true
    }

    /** The newest toast once there are more than [after]. */
    fun toastAfter(after: Int): String? {
        until { ShadowToast.shownToastCount() > after }
        return ShadowToast.getTextOfLatestToast()
    }
}
