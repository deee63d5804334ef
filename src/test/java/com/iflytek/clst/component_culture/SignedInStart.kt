package com.iflytek.clst.component_culture

import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.user.login.KoUserLoginActivity
import com.iflytek.library_business.utils.UserUtil
import org.json.JSONObject
import org.junit.Assert.assertTrue
import java.net.HttpURLConnection
import java.net.URL

/**
 * The app started from its launcher as a user does (consent, permissions, sign-in screen), then
 * signed in as the demo account; the modules' screens are then opened through their jump services.
 */
class SignedInStart {
    val host = AppHost()
    private val base = System.getProperty("clst.host")!!

    fun start(): SignedInStart {
        host.start()
        host.click("privacy_agree_tv")
        assertTrue(host.waitFor({ host.pendingPermissions() != null }, 10000))
        host.answerPermissions(true)
        assertTrue(host.waitFor({ host.current() is KoUserLoginActivity }, 20_000))
        val c = URL(base + "api.test/api/v1/student/login").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write("username=demo&password=demo1234".toByteArray()) }
        val token = JSONObject(c.inputStream.bufferedReader().readText()).getJSONObject("data").getString("token")
        AppHost.onMain { UserUtil.login(token) }
        return this
    }

    /** The service behind [path], called on the main thread as the home screens call it. */
    fun <T> service(path: String, call: (T) -> Unit) {
        AppHost.onMain {
            @Suppress("UNCHECKED_CAST")
            call(ARouter.getInstance().build(path).navigation() as T)
        }
        host.settle(1000)
    }

    /** Waits up to 10 s for every text to be on the screen. */
    fun shows(vararg texts: String) {
        var screen = host.screen()
        val end = System.currentTimeMillis() + 10_000
        while (texts.any { !screen.contains(it) } && System.currentTimeMillis() < end) {
            host.settle(250)
            screen = host.screen()
        }
        texts.forEach { assertTrue("\"$it\" not on the screen:\n$screen", screen.contains(it)) }
    }

    fun waitFor(condition: () -> Boolean): Boolean = host.waitFor({ condition() }, 10_000)
}
