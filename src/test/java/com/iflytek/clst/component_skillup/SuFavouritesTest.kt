package com.iflytek.clst.component_skillup

import android.content.Intent
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_skillup.skillup.collecting.SuCollectingActivity
import com.iflytek.clst.component_skillup.skillup.collecting.practices.SuCollectingSpeakingPracticedActivity
import com.iflytek.clst.component_skillup.skillup.list.word.SuWordActivity
import com.iflytek.clst.component_skillup.utils.SuPathUtils
import com.iflytek.library_business.CommonJumpParams
import com.iflytek.library_business.constants.mappingDir
import com.iflytek.library_business.utils.UserUtil
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipInputStream

/**
 * SU5 favourites: a word marked as a favourite in a skill book is listed under the favourite
 * sentences and opens in a practice of its own.
 */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class SuFavouritesTest {
    private val host = AppHost()
    private val base = System.getProperty("clst.host")!!

    private fun signIn() {
        val c = URL(base + "api.test/api/v1/student/login").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write("username=demo&password=demo1234".toByteArray()) }
        val token = JSONObject(c.inputStream.bufferedReader().readText()).getJSONObject("data").getString("token")
        AppHost.onMain { UserUtil.login(token) }
    }

    private fun unpack(code: String) {
        val dir = File(SuPathUtils.SU_SKILLUP_MAIN_MODULE_RES_PATH(mappingDir(9), code))
        ZipInputStream(URL(base + "_stub/res/$code.zip").openStream()).use { zip ->
            generateSequence { zip.nextEntry }.forEach { e ->
                val f = File(dir, e.name)
                if (e.isDirectory) f.mkdirs() else f.also { it.parentFile.mkdirs() }.outputStream().use { zip.copyTo(it) }
            }
        }
    }

    private fun start(intent: Intent) {
        val app = RuntimeEnvironment.getApplication()
        AppHost.onMain { app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }

    private fun waitForText(text: String) = host.waitFor({ host.screen().contains(text) }, 10_000)

    @Test
    fun favouriteWordIsListedAndPractised() {
        signIn()
        unpack("ex_word_01")
        val app = RuntimeEnvironment.getApplication()
        start(Intent(app, SuWordActivity::class.java).putExtra("params", CommonJumpParams(9003, "ex_word_01", title = "Greetings: read the words")))
        assertTrue(host.screen(), waitForText("teacher"))
        assertTrue(host.screen(), host.tap("Favourite"))
        host.settle(1000)

        start(Intent(app, SuCollectingActivity::class.java))
        assertTrue(host.screen(), waitForText("Sentences"))
        assertTrue(host.tap("Sentences"))
        assertTrue(host.screen(), waitForText("老师"))
        assertTrue(host.tap("老师"))
        assertTrue(host.screen(), host.waitFor({ host.current() is SuCollectingSpeakingPracticedActivity && host.screen().contains("teacher") }, 10_000))
    }
}
