package com.iflytek.clst.component_ko

import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppTestRunner
import android.Manifest
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.iflytek.clst.component_aicourse.main.course.AICourseListActivity
import com.iflytek.clst.component_aicourse.main.lesson.AcLessonVideoActivity
import com.iflytek.clst.component_ko.main.KoMainActivity
import com.iflytek.clst.component_ko.main.home.hsk.KoHomeHskViewAllActivity
import com.iflytek.clst.question.ui.QuestionAnswerActivity
import com.iflytek.ksf.component.phonetic.PhoneticTextView
import com.iflytek.clst.question.ui.QuestionReportActivity
import com.iflytek.clst.component_ko.main.level.KoLevelTestActivity
import com.iflytek.library_business.router.KRouter
import com.iflytek.library_business.utils.UserUtil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.sin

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

    private val host = AppHost()

    /** Signs in as the demo account and starts the app from the launcher up to the Ko home. */
    private fun startHome(): String {
        val token = signIn()
        host.start()
        assertTrue(host.click("privacy_agree_tv"))
        if (host.waitFor({ host.pendingPermissions() != null }, 5000)) host.answerPermissions(true)
        assertTrue(host.waitFor({ host.current() is KoMainActivity }, 10000))
        // The loading chain (profile, evaluation address, level) ends on the home; the demo user has
        // level 2, which opens the home on its HSK tab.
        assertTrue(host.screen(), host.waitFor({ host.find("topTab") != null }, 15000))
        return token
    }

    /** Waits up to 20 s for every text to be on the screen. */
    private fun shows(vararg texts: String) {
        host.waitFor({ texts.all { host.screen().contains(it) } }, 20_000)
        val screen = host.screen()
        texts.forEach { assertTrue("\"$it\" not on the screen:\n$screen", screen.contains(it)) }
    }

    /** Clicks the view [id] nearest the shown text [text] (in the same page or card). */
    private fun clickNear(text: String, id: Int) = AppHost.onMain {
        fun inside(v: View): View? = when {
            !v.isShown -> null
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { inside(v.getChildAt(it)) }
            else -> null
        }
        var v: View = inside(host.current()!!.window.decorView)!!
        while (v.findViewById<View>(id) == null) v = v.parent as View
        v.findViewById<View>(id).performClick()
    }

    @Test
    fun signedInKoUserStartsOnTheKoHome() {
        startHome()
        val screen = host.screen()
        listOf("Home", "Textbook", "Classroom", "Mine", "Conversation", "HSK 1").forEach {
            assertTrue("\"$it\" not on the screen:\n$screen", screen.contains(it))
        }
        assertTrue(host.current() is KoMainActivity)
    }

    /** The HSK tab's mock exam card of the user's level, its "view all" list, and taking one. */
    @Test
    fun mockExamOfTheLevelIsListedTakenAndScored() {
        val token = startHome()
        shows("HSK 2 mock exam A", "Total score: 0 / 200")
        // "view all" of the HSK 2 page lists that level's papers, not finished yet
        clickNear("HSK 2 mock exam A", R.id.viewAllTv)
        assertTrue(host.waitFor({ host.current() is KoHomeHskViewAllActivity }, 10_000))
        shows("HSK 2 mock exam A", "Unfinished")
        assertTrue(host.tap("HSK 2 mock exam A"))
        assertTrue(host.screen(), host.waitFor({ host.current() is QuestionAnswerActivity }, 20_000))
        fun answer(question: String, option: String) {
            shows(question)
            assertTrue(host.tap(option))
            assertTrue(host.click("submit_btn"))
        }
        answer("今天星期几？", "B. 星期三")
        answer("他在哪儿？", "C. 饭店")
        shows("选词填空")
        assertTrue(host.tap("喝"))
        assertTrue(host.tap("好吃"))
        assertTrue(host.click("submit_btn"))
        assertTrue(host.waitFor({ host.current() is QuestionReportActivity }, 20_000))
        shows("66")
        // two of three right: 133 of 200 on the list, as the server keeps it
        host.back()
        assertTrue(host.waitFor({ host.current() is KoHomeHskViewAllActivity }, 10_000))
        shows("Score 133 / 200")
        val c = URL(base + "api.test/api/v1/examination/paperList").openConnection() as HttpURLConnection
        c.setRequestProperty("token", token)
        c.doOutput = true
        c.outputStream.use { it.write("mock_type=1".toByteArray()) }
        val papers = JSONObject(c.inputStream.bufferedReader().readText()).getJSONObject("data").getJSONArray("paperList")
        assertEquals(1, (0 until papers.length()).map { papers.getJSONObject(it) }.single { it.getLong("paperId") == 201L }.getInt("emulatePaperStatus"))
    }

    /** The conversation tab's daily sentences are read aloud, scored and shown with the evaluation's colours, and the score kept for the day. */
    @Test
    fun dailySentenceIsReadScoredAndKeptForTheDay() {
        var t = 0L
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                for (i in 0 until sizeInShorts) audioData[offsetInShorts + i] = (6000 * sin(2 * Math.PI * 220 * t++ / 16000)).toInt().toShort()
                return sizeInShorts
            }
        })
        try {
            startHome()
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
            assertTrue(host.tap("Conversation"))
            shows("今天天气很好。")
            clickNear("今天天气很好。", R.id.mic_iv)
            // recorded for the sentence's 5 s, then scored by the engine
            assertTrue(host.screen(), host.waitFor({ host.text("score_tv")?.toIntOrNull() != null }, 30_000))
            val score = host.text("score_tv")!!.toInt()
            assertTrue(score > 0)
            val day = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
            val kept = RuntimeEnvironment.getApplication().getSharedPreferences("gclp", Context.MODE_PRIVATE).getString("$day-0", "")!!
            assertEquals(score, JSONObject(kept).getDouble("userScore").toInt())
            // the plain sentence is all "black"; the evaluation colours what was read
            fun colours(v: View): List<String?> = when {
                v is PhoneticTextView -> v.phonetic?.words.orEmpty().map { it.color }
                v is ViewGroup -> (0 until v.childCount).flatMap { colours(v.getChildAt(it)) }
                else -> emptyList()
            }
            val shown = AppHost.onMain<List<String?>> { colours(host.current()!!.window.decorView) }
            assertTrue("$shown", shown.any { it != null && it != "black" })
        } finally {
            ShadowAudioRecord.clearSource()
        }
    }

    /** The conversation tab's AI course: progress, the lesson carousel, a lesson's grammar video, continue. */
    @Test
    fun aiCourseOnTheHomeOpensALessonAndContinues() {
        startHome()
        assertTrue(host.tap("Conversation"))
        shows("The first finals", "0%")
        // the lesson's detail names its grammar package: fetched, then the lesson's video page with its grammar
        assertTrue(host.tap("The first finals"))
        assertTrue(host.screen(), host.waitFor({ host.current() is AcLessonVideoActivity }, 20_000))
        shows("Lesson 1", "Lesson 5001 a o e", "Single finals")
        host.back() // leaving the video asks first
        assertTrue(host.waitFor({ host.tap(RuntimeEnvironment.getApplication().getString(R.string.common_ok)) }, 10_000))
        assertTrue(host.waitFor({ host.current() is KoMainActivity }, 10_000))
        clickNear("The first finals", R.id.continueStudyRoot)
        assertTrue(host.waitFor({ host.current() is AICourseListActivity }, 10_000))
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
