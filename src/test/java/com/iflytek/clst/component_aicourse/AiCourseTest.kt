package com.iflytek.clst.component_aicourse

import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_aicourse.answer.AIAnswerActivity
import com.iflytek.clst.component_aicourse.main.course.AICourseListActivity
import com.iflytek.clst.component_aicourse.main.dialog.IntroductionDialog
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

    /** Taps the shown text view whose text holds [text] (an option drawn with its letter). */
    private fun tapContaining(text: String): Boolean {
        val v = AppHost.onMain<android.view.View?> {
            fun find(v: android.view.View): android.view.View? {
                if (!v.isShown) return null
                if (v is android.widget.TextView && v.text.toString().contains(text)) return v
                if (v is android.view.ViewGroup) for (i in v.childCount - 1 downTo 0) find(v.getChildAt(i))?.let { return it }
                return null
            }
            var found: android.view.View? = null
            for (root in AppHost.windows().reversed()) { found = find(root); if (found != null) break }
            while (found != null && !found.isClickable && found.parent is android.view.View) found = found.parent as android.view.View
            found
        } ?: return false
        AppHost.onMain { v.performClick() }
        host.settle(500)
        return true
    }

    private fun waitShows(vararg texts: String) {
        host.waitFor({ texts.all { host.screen().contains(it) } }, 10_000)
        val screen = host.screen()
        texts.forEach { assertTrue("\"$it\" not on the screen:\n$screen", screen.contains(it)) }
    }

    /** The jump service opens the courses; a level's course, its lessons, a lesson's video and grammar. */
    @Test
    fun coursesLessonsAndALessonVideoWithItsGrammar() {
        hsk1Course()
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

    /** The lesson's practice after its video, left after one answer and continued at the next question; a part ends with its stars, the practice on its report, again from the lesson's last result. */
    @Test
    fun lessonPracticeEndsWithPartStarsAndItsReport() {
        hsk1Course()
        host.tap("Start")
        waitShows("Say hello and goodbye")
        host.tap("Say hello and goodbye")
        assertTrue(host.waitFor({ host.current() is AcLessonVideoActivity }, 15000))
        waitShows("Next")
        assertTrue(host.tap("Next"))
        assertTrue(host.waitFor({ host.current() is AIAnswerActivity }, 15000))
        answer("Choose the pinyin of 你好", "A. nǐ hǎo")
        waitShows("Which one means \"goodbye\"?")
        // left after one answer, the lesson continues at the question not yet answered
        host.back()
        assertTrue(host.waitFor({ host.current() is AcLessonListActivity }, 15000))
        assertTrue(host.tap("Say hello and goodbye"))
        assertTrue(host.screen(), host.tap("Continue"))
        assertTrue(host.waitFor({ host.current() is AIAnswerActivity }, 15000))
        waitShows("2/2")
        answer("Which one means \"goodbye\"?", "B. 再见")
        // both in-class answers right: three stars
        assertTrue(host.waitFor({ host.find("ratingBar") is android.widget.RatingBar }, 15000))
        assertEquals(3f, AppHost.onMain<Float> { (host.find("ratingBar") as android.widget.RatingBar).rating }, 0f)
        assertTrue(host.click("action_btn"))
        answer("Which one is a greeting?", "B. 桌子")
        assertTrue(host.waitFor({ host.current() is AIReportActivity }, 15000))
        waitShows("In class", "After class")
        assertTrue(host.waitFor({ host.text("score_tv") == "67" }, 10000))
        // the finished lesson's video page offers its last result: the same report
        host.back()
        // the list shows the finished lesson's stars once it reloads
        assertTrue(host.waitFor({ host.current() is AcLessonListActivity && host.find("lessonStars") != null }, 15000))
        assertTrue(host.tap("Say hello and goodbye"))
        assertTrue(host.waitFor({ host.current() is AcLessonVideoActivity }, 15000))
        waitShows("Last result")
        assertTrue(host.tap("Last result"))
        assertTrue(host.waitFor({ host.current() is AIReportActivity && host.text("score_tv") == "67" }, 15000))
    }

    /** The course test left after one answer offers to continue when it is opened again from the course. */
    @Test
    fun aTestLeftAfterOneAnswerOffersToContinue() {
        hsk1Course()
        assertTrue(host.tap("Test"))
        assertTrue(host.waitFor({ host.current() is AIAnswerActivity }, 15000))
        assertTrue(host.tap("Start the test"))
        answer("How do you greet a teacher?", "A. 老师好")
        waitShows("Choose the pinyin of 谢谢")
        host.back()
        // the course list, shown again, reloads its unfinished flags
        assertTrue(host.waitFor({ host.current() is AICourseListActivity }, 15000))
        host.settle(2000)
        assertTrue(host.tap("Test"))
        waitShows("Continue where you left off?")
    }

    /** Signs in, opens the AI courses through the jump service (the levels' tabs) and the HSK 1 course card. */
    private fun hsk1Course() {
        signedInHome()
        AppHost.onMain { (ARouter.getInstance().build("/ai_course_s/ai_course_jump").navigation() as IAICoursePageJumpService).jumpAICourseHome() }
        assertTrue(host.waitFor({ host.current() is AICourseListActivity }, 10000))
        waitShows("Pinyin", "HSK 1", "HSK 2", "First sounds")
        // a tab tapped while the pager still settles may not turn it: tap until the level's course shows
        val shown = { host.screen().let { it.contains("Greetings and thanks") && !it.contains("First sounds") } }
        for (i in 1..3) if (host.tap("HSK 1") && host.waitFor(shown, 5000)) break
        assertTrue(host.screen(), shown())
    }

    /** Answers the shown question with the option holding [option] once [title] shows. */
    private fun answer(title: String, option: String) {
        waitShows(title)
        assertTrue(host.screen(), tapContaining(option))
        assertTrue(host.click("submit_btn"))
    }

    /** Clicks the view [id] of the report's section titled [title]. */
    private fun clickInSection(title: String, id: Int) {
        val v = AppHost.onMain<android.view.View> {
            val rv = host.find("contentRv") as androidx.recyclerview.widget.RecyclerView
            (0 until rv.childCount).map { rv.getChildAt(it) }
                .first { it.findViewById<android.widget.TextView>(R.id.titleTv)?.text == title }.findViewById(id)
        }
        AppHost.onMain { v.performClick() }
        host.settle(500)
    }

    /**
     * The course test (its intro, a question a lesson) ends on its report (lessons learned, weak
     * lessons, a section a lesson with its questions and its video); the report's recommendation practises
     * the weak lessons and ends on its own report.
     */
    @Test
    fun courseTestItsReportAndTheRecommendedPractice() {
        hsk1Course()
        assertTrue(host.tap("Test"))
        assertTrue(host.waitFor({ host.current() is AIAnswerActivity }, 15000))
        waitShows("Start the test", "Lessons you answer wrongly are recommended")
        assertTrue(host.tap("Start the test"))
        answer("How do you greet a teacher?", "A. 老师好")
        answer("Choose the pinyin of 谢谢", "B. xiéxie")
        answer("Which one means \"it doesn't matter\"?", "B. 再见")
        assertTrue(host.waitFor({ host.current() is AIReportActivity }, 15000))
        waitShows("Hello", "Thank you", "Sorry")
        assertEquals("3", host.text("learnedCountTv"))
        assertEquals("2", host.text("notControlCountTv"))
        // a lesson's section opens on its question; its video plays the lesson's grammar in a dialog
        clickInSection("Hello", R.id.expandIv)
        waitShows("How do you greet a teacher?")
        clickInSection("Hello", R.id.videoIv)
        assertTrue(host.waitFor({ host.current() is IntroductionDialog }, 15000))
        waitShows("Lesson video", "Greeting with 好")
        host.back()
        assertTrue(host.waitFor({ host.current() is AIReportActivity }, 10000))
        assertTrue(host.click("recommendBtn"))
        assertTrue(host.waitFor({ host.current() is AIAnswerActivity }, 15000))
        // the weak lessons' practice: Thank you, Sorry
        answer("Which one means \"thank you\"?", "A. 谢谢")
        answer("The answer to 谢谢 is:", "A. 不客气")
        answer("Which one means \"sorry\"?", "A. 对不起")
        answer("The answer to 对不起 is:", "B. 谢谢")
        assertTrue(host.waitFor({ host.current() is AIReportActivity && host.text("score_tv") == "75" }, 15000))
        waitShows("Thank you", "Sorry")
    }
}
