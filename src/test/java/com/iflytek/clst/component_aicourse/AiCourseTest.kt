package com.iflytek.clst.component_aicourse

import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_aicourse.main.course.AICourseListActivity
import com.iflytek.clst.component_aicourse.main.lesson.AcLessonListActivity
import com.iflytek.clst.component_aicourse.main.lesson.AcLessonVideoActivity
import com.iflytek.clst.component_ko.main.KoMainActivity
import com.iflytek.library_business.services.IAICoursePageJumpService
import com.iflytek.library_business.utils.UserUtil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/** The AI course from the Ko home: courses by level, a course's lessons, a lesson's video with its grammar. */
@RunWith(AppTestRunner::class)
class AiCourseTest {
    private val base = System.getProperty("clst.host")!!
    private val host = AppHost()

    private fun signedInHome() {
        val c = URL(base + "api.test/api/v1/student/login").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write("username=demo&password=demo1234".toByteArray()) }
        val token = JSONObject(c.inputStream.bufferedReader().readText()).getJSONObject("data").getString("token")
        AppHost.onMain { UserUtil.login(token) }
        host.start()
        host.click("privacy_agree_tv")
        if (host.waitFor({ host.pendingPermissions() != null }, 5000)) host.answerPermissions(true)
        assertTrue(host.waitFor({ host.current() is KoMainActivity }, 10000))
    }

    private fun waitShows(vararg texts: String) {
        host.waitFor({ texts.all { host.screen().contains(it) } }, 10_000)
        val screen = host.screen()
        texts.forEach { assertTrue("\"$it\" not on the screen:\n$screen", screen.contains(it)) }
    }

    /** A1, A2, A3, A8: the jump service opens the courses; a level's course, its lessons, a lesson's video and grammar. */
    @Test
    fun coursesLessonsAndALessonVideoWithItsGrammar() {
        signedInHome()
        AppHost.onMain { (ARouter.getInstance().build("/ai_course_s/ai_course_jump").navigation() as IAICoursePageJumpService).jumpAICourseHome() }
        assertTrue(host.waitFor({ host.current() is AICourseListActivity }, 10000))
        waitShows("Pinyin", "HSK 1", "HSK 2", "First sounds")
        assertTrue(host.tap("HSK 1"))
        waitShows("Greetings and thanks")
        assertTrue(host.screen(), host.tap("Start"))
        assertTrue(host.waitFor({ host.current() is AcLessonListActivity }, 10000))
        waitShows("Lesson 1", "Lesson 2", "Lesson 3", "Not studied")
        // the second lesson opens once the first is finished
        assertTrue(host.tap("Thank someone and answer"))
        assertEquals(host.current().getString(R.string.ac_lesson_lock_hint), ShadowToast.getTextOfLatestToast())
        assertTrue(host.current() is AcLessonListActivity)
        // the first lesson: its grammar zip is fetched, then the video page lists its grammar points
        assertTrue(host.tap("Say hello and goodbye"))
        assertTrue(host.waitFor({ host.current() is AcLessonVideoActivity }, 15000))
        waitShows("Hello", "Grammar points", "Greeting with 好", "Add 好 after a name or a title to greet someone.")
    }
}
