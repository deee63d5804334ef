package com.iflytek.clst.component_ko

import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_ko.main.KoMainActivity
import com.iflytek.clst.component_ko.main.level.KoLevelTestActivity
import com.iflytek.library_business.router.KRouter
import com.iflytek.library_business.utils.UserUtil
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.net.HttpURLConnection
import java.net.URL

/** The Ko shell from the app's start (default flavor "ko"), signed in as the demo account. */
@RunWith(AppTestRunner::class)
class KoMainTest {
    private val base = System.getProperty("clst.host")!!

    private fun signIn(): String {
        val c = URL(base + "api.test/api/v1/student/login").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write("username=demo&password=demo1234".toByteArray()) }
        val token = JSONObject(c.inputStream.bufferedReader().readText()).getJSONObject("data").getString("token")
        AppHost.onMain { UserUtil.login(token) }
        return token
    }

    @Test
    fun signedInKoUserStartsOnTheKoHome() {
        signIn()
        val host = AppHost().start()
        assertTrue(host.click("privacy_agree_tv"))
        if (host.waitFor({ host.pendingPermissions() != null }, 5000)) host.answerPermissions(true)
        assertTrue(host.waitFor({ host.current() is KoMainActivity }, 10000))
        // The loading chain (profile, evaluation address, level) ends on the home; the demo user has
        // level 2, which opens the home on its HSK tab.
        assertTrue(host.screen(), host.waitFor({ host.find("topTab") != null }, 10000))
        val screen = host.screen()
        listOf("Home", "Textbook", "Classroom", "Mine", "Conversation", "HSK 1").forEach {
            assertTrue("\"$it\" not on the screen:\n$screen", screen.contains(it))
        }
        assertTrue(host.current() is KoMainActivity)
    }

    @Test
    fun levelTestOpenedAfterSignInCannotBeLeftWithBack() {
        signIn()
        val host = AppHost().start()
        host.click("privacy_agree_tv")
        if (host.waitFor({ host.pendingPermissions() != null }, 5000)) host.answerPermissions(true)
        assertTrue(host.waitFor({ host.current() is KoMainActivity }, 10000))
        AppHost.onMain { KRouter.goLevelTest("login") }
        assertTrue(host.waitFor({ host.current() is KoLevelTestActivity }, 10000))
        host.back()
        host.settle(500)
        assertTrue(host.current() is KoLevelTestActivity)
    }
}
