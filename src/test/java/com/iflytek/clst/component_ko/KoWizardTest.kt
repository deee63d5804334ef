/*
 * Runs the app from launch for a demo account whose wizard flag the server has reset, through the
 * wizard's two questions and a spoken sentence the engine scores, to the Ko home. The call helper
 * talks to the stub server directly, first to prepare the account and at the end to check what the
 * app sent. A generated tone stands in for the microphone; it is installed before the app starts
 * and cleared after each test by quiet.
 */
package com.iflytek.clst.component_ko

import android.Manifest
import android.graphics.Rect
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_ko.main.KoMainActivity
import com.iflytek.clst.component_ko.main.wizard.KoWizardActivity
import com.iflytek.library_business.utils.UserUtil
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.sin

/** A Ko user who has not met the robot is sent to the wizard from the home, and answers it. */
@RunWith(AppTestRunner::class)
class KoWizardTest {
    private val base = System.getProperty("clst.host")!!
    private val host = AppHost()

    /**
     * Without a form this is a plain GET; with one it is a form-encoded POST. The token header is
     * always set, even when blank, as at sign-in.
     */
    private fun call(path: String, token: String, form: String? = null): JSONObject {
        val c = URL(base + path).openConnection() as HttpURLConnection
        c.setRequestProperty("token", token)
        if (form != null) {
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        return JSONObject(c.inputStream.bufferedReader().readText())
    }

    /** Signs in as the demo account, which the server marks as not yet through the wizard. */
    private fun newcomer(): String {
        val token = call("api.test/api/v1/student/login", "", "username=demo&password=demo1234")
            .getJSONObject("data").getString("token")
        // Setting fresh_man_guide to 0 is what makes the home send this user to the wizard; the
        // end of the test checks it is back at 1.
        call("api.test/api/v1/student/setExtendInfo", token, "fresh_man_guide=0")
        // The app's login runs on the main thread, as the app itself would do it.
        AppHost.onMain { UserUtil.login(token) }
        return token
    }

    /**
     * The recorder source is shared, so clearing it after each test keeps the tone out of later
     * tests.
     */
    @After
    fun quiet() = ShadowAudioRecord.clearSource()

    @Test
    fun theWizardAsksScoresTheSentenceAndSendsTheAnswers() {
        val token = newcomer()
        var t = 0L
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                // A 220 Hz sine at amplitude 6000 sampled at 16000 per second, so one period is
                // about 72.7 samples; t counts samples across reads, which keeps the wave
                // continuous between buffers.
                for (i in 0 until sizeInShorts) audioData[offsetInShorts + i] = (6000 * sin(2 * Math.PI * 220 * t++ / 16000)).toInt().toShort()
                return sizeInShorts
            }
        })
        host.start()
        host.click("privacy_agree_tv")
        // The record permission is granted up front; any prompt that still appears is answered
        // here or once the wizard shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        if (host.waitFor({ host.pendingPermissions() != null }, 5000)) host.answerPermissions(true)
        assertTrue(host.waitFor({ host.current() is KoWizardActivity }, 15000))
        assertTrue(host.waitFor({ host.text("wizard_guid")?.startsWith("Hi! I am your study robot") == true }, 10000))
        if (host.waitFor({ host.pendingPermissions() != null }, 3000)) host.answerPermissions(true)
        assertTrue(host.screen(), host.waitFor({ host.screen().contains("Why are you learning Chinese?") }, 15000))
        assertTrue(host.waitFor({ host.tap("For travel") }, 5000))
        assertTrue(host.screen(), host.waitFor({ host.screen().contains("How much Chinese do you know?") }, 15000))
        assertTrue(host.waitFor({ host.tap("A few words") }, 5000))
        // the practice sentence is played, then recorded (up to 8 s) and scored by the engine
        assertTrue(host.screen(), host.waitFor({ host.screen().contains("Hello") }, 15000))
        // while it is recorded the sentence stays whole in the list (the recording bar once pushed "Hello" out)
        assertTrue(host.screen(), host.waitFor({ host.find("wave_view") != null }, 15000))
        // Lets layout finish once the wave bar appears, before the sentence's bounds are measured.
        host.settle(1000)
        val hello = host.find("translateTv")!!
        // A visible height equal to the view's full height means the recording bar clips none of
        // the sentence.
        assertTrue(AppHost.onMain<Boolean> { Rect().let { r -> hello.getGlobalVisibleRect(r) && r.height() == hello.height } })
        assertTrue(host.screen(), host.waitFor({ host.find("scoreTv") != null }, 30000))
        assertTrue(host.text("scoreTv")!!.toInt() > 0)
        assertTrue(host.click("start_btn"))
        // the server knows the wizard was done; the home uploads the answers kept on the phone
        assertTrue(host.waitFor({ host.current() is KoMainActivity }, 15000))
        assertEquals(1, call("api.test/api/v1/student/extendInfo", token).getJSONObject("data").getInt("fresh_man_guide"))
        // The home uploads the answers only after it opens, so this polls until the stub holds
        // both keys, goal and level.
        assertTrue(host.waitFor({ call("_stub/ko/freshman", token).getJSONObject("data").length() == 2 }, 15000))
        val answers = call("_stub/ko/freshman", token).getJSONObject("data")
        assertEquals("travel", answers.getString("goal"))
        assertEquals("basic", answers.getString("level"))
    }
}
