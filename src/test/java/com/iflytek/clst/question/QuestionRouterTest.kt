/*
 * Tests the question module end to end against a stub server whose base URL comes from the
 * clst.host system property. Each UI test signs in over HTTP, gives the token to UserUtil, starts
 * the app and opens a paper through ExaminationHelper, ResourceDownloader or QuestionRouter. It
 * then answers by tapping on-screen text and checks both the report screen and the report the
 * server stored. All helpers share one AppHost, and freeStorage runs before every test so that
 * downloads find room. The last three tests call the comment service, the evaluation parser and a
 * group dispatcher directly, without signing in.
 */
package com.iflytek.clst.question

import android.content.Intent
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.question.examination.ExaminationHelper
import com.iflytek.clst.question.ui.QuestionAnswerActivity
import com.iflytek.clst.question.ui.QuestionReportActivity
import com.iflytek.library_business.api.Comment
import com.iflytek.library_business.route.service.IQuestionDispatchService
import com.iflytek.library_business.utils.UserUtil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowStatFs
import java.net.HttpURLConnection
import java.net.URL

/**
 * The question module from its callers, against the stub server: papers (a mock exam, a level
 * test) fetched, answered and reported from the stored answers; the router's dispatch by logic
 * type; the teacher comment service.
 */
@RunWith(AppTestRunner::class)
class QuestionRouterTest {
    private val host = AppHost()
    /**
     * The non-null assertion fails when the test class is built if the property is missing. Paths
     * are appended with no separator, so the base must supply any trailing slash.
     */
    private val base = System.getProperty("clst.host")!!

    /**
     * Sends a GET when form is null, otherwise a form-encoded POST, with the token in a "token"
     * header. The body is parsed as JSON, and an HTTP error status makes reading inputStream
     * throw.
     */
    private fun call(path: String, token: String, form: String? = null): JSONObject {
        val c = URL(base + path).openConnection() as HttpURLConnection
        c.setRequestProperty("token", token)
        if (form != null) {
            // The method, output flag and headers must all be set before outputStream opens the
            // connection.
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        return JSONObject(c.inputStream.bufferedReader().readText())
    }

    /**
     * Uses the fixed demo credentials and reads data.token from the reply. The token is also
     * logged into UserUtil, so the app's own screens run as this user while call sends it
     * explicitly.
     */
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

    /** The device's storage has room (Robolectric reports none unless told), so papers can be fetched. */
    @Before
    fun freeStorage() {
        val app = RuntimeEnvironment.getApplication()
        // listOfNotNull drops the external files dir when it is null.
        listOfNotNull(app.getExternalFilesDir(null), app.filesDir).forEach {
            // Gives 1 shl 20 = 1,048,576 blocks in total, with 1 shl 19 = 524,288 of them free and
            // available.
            ShadowStatFs.registerStats(it, 1 shl 20, 1 shl 19, 1 shl 19)
        }
    }

    private fun waitShows(vararg texts: String) {
        // The result of waitFor is ignored, so the per-text assertions below report which text is
        // missing, together with the whole screen.
        host.waitFor({ texts.all { host.screen().contains(it) } }, 10_000)
        val screen = host.screen()
        texts.forEach { assertTrue("\"$it\" not on the screen:\n$screen", screen.contains(it)) }
    }

    private fun answer(option: String) {
        assertTrue("no option $option:\n${host.screen()}", host.tap(option))
        assertTrue(host.click("submit_btn"))
        // Waits 600 ms so the next question has appeared before the caller looks for it.
        host.settle(600)
    }

    @Test
    fun mockExamIsFetchedAnsweredAndReported() {
        val token = signIn()
        host.start()
        val params = QuestionParams(
            logicType = LogicTypes.MockSimulate.type, mockType = MockTypes.HSK.type, levelName = "HSK1",
            paperId = "hsk-101", resourceUrl = base + "s3.test/question/hsk-101.zip", version = 1, topTitle = "HSK 1",
        )
        // startExamination needs a live activity, so it runs after host.start() on whatever screen
        // is current; its callback is left empty.
        AppHost.onMain { ExaminationHelper(host.current() as AppCompatActivity).startExamination(params) {} }
        assertTrue(host.waitFor({ host.current() is QuestionAnswerActivity }, 10_000))
        waitShows("今天星期几？", "1 / 3")
        answer("B. 星期三")
        waitShows("他在哪儿？")
        answer("C. 饭店")
        waitShows("选词填空")
        assertTrue(host.tap("喝"))
        assertTrue(host.tap("好吃"))
        assertTrue(host.click("submit_btn"))
        assertTrue(host.waitFor({ host.current() is QuestionReportActivity }, 10_000))
        // two of three questions right: the stored answers give 66 and the rows show each answer,
        // the group's blanks each with its own score
        waitShows("66", "Your answer: C", "Answer: A")
        // Scrolls to the last row so that the group's blank rows are laid out and readable in the
        // screen text.
        AppHost.onMain { (host.find("content_rv") as androidx.recyclerview.widget.RecyclerView).let { it.scrollToPosition(it.adapter!!.itemCount - 1) } }
        host.settle(300)
        for (w in listOf("喝", "好吃")) {
            // Expects, for 喝 for example, "Your answer: 喝  Answer: 喝" followed by a word token and
            // then #score_tv "100".
            assertTrue(host.screen(), Regex("Your answer: $w  Answer: $w\"\\s+\\w+ #score_tv \"100\"").containsMatchIn(host.screen()))
        }
        val report = call("api.test/api/v1/question/paper/report?paper_id=hsk-101&logic_type=${LogicTypes.MockSimulate.type}", token)
            .getJSONObject("data")
        assertEquals(1, report.getInt("finished"))
        // Item 1 is the second question, answered with "C. 饭店".
        assertEquals("C", report.getJSONArray("items").getJSONObject(1).getString("answer"))
    }

    @Test
    fun levelTestContinuesWhereItWasLeftAndGroupsNeedEveryBlank() {
        val token = signIn()
        host.start()
        // Defined locally so the same download-then-open can run again after leaving. The callback
        // routes to the answer screen with the directory where ResourceReader places "/level" plus
        // "level-1".
        fun open() = AppHost.onMain {
            ResourceDownloader().startDownload(host.current() as AppCompatActivity, base + "s3.test/question/level-1.zip", "/level", "level-1", 1) {
                QuestionRouter.openAnswer(QuestionParams(
                    logicType = LogicTypes.LevelTest.type, topTitle = "Level test", paperId = "level-1",
                    dirPath = ResourceReader.getResDir("/level", "level-1").absolutePath,
                ))
            }
        }
        open()
        assertTrue(host.waitFor({ host.current() is QuestionAnswerActivity }, 10_000))
        waitShows("Choose the right pinyin", "1 / 4")
        answer("A. nǐ hǎo")
        waitShows("Which word means")
        answer("B. 谢谢")
        // one blank of the group only: not submitted
        waitShows("Fill the blanks", "First blank")
        assertTrue(host.tap("是"))
        assertTrue(host.click("submit_btn"))
        // A group with only one of its blanks filled is refused with the qu_select_answer toast
        // instead of being submitted.
        assertEquals(ShadowToast.getTextOfLatestToast(), RuntimeEnvironment.getApplication().getString(R.string.qu_select_answer))
        // leaving and coming back continues the run at the group
        host.back()
        host.waitFor({ host.current() !is QuestionAnswerActivity }, 5_000)
        open()
        assertTrue(host.waitFor({ host.current() is QuestionAnswerActivity }, 10_000))
        // "3 / 4" shows the run resumed at the group, its third item, rather than at question 1.
        waitShows("Fill the blanks", "3 / 4")
        assertFalse(host.screen().contains("Choose the right pinyin"))
        assertTrue(host.tap("Skip"))
        host.settle(600)
        waitShows("How many days")
        answer("C. 七天")
        assertTrue(host.waitFor({ host.current() is QuestionReportActivity }, 10_000))
        // 3 of 4 answered right, the group skipped: 75
        waitShows("75", "Your answer: A  Answer: A")
        val report = call("api.test/api/v1/question/paper/report?paper_id=level-1&logic_type=${LogicTypes.LevelTest.type}", token)
            .getJSONObject("data")
        // Item 2 is the skipped group, which the server records with is_skip 1.
        assertEquals(1, report.getJSONArray("items").getJSONObject(2).getInt("is_skip"))
    }

    @Test
    fun routerOpensByLogicTypeAndLeavesCardTypesToTheirScreens() {
        signIn()
        host.start()
        // exercise-card types and unknown flows are not opened: the caller falls back
        assertFalse(AppHost.onMain<Boolean> { QuestionRouter.openAnswer(QuestionParams(logicType = LogicTypes.TextBook.type, questionTypeCode = QuestionSymbol.Symbol_17_choice.code)) })
        assertFalse(AppHost.onMain<Boolean> { QuestionRouter.openAnswer(QuestionParams()) })
        // pathOf only looks up a route and opens nothing, so it can be checked without waiting for
        // a screen.
        assertEquals(QuestionRouter.PATH_TB_ANSWER, QuestionRouter.pathOf(QuestionParams(logicType = LogicTypes.HomeWork.type, questionTypeCode = QuestionSymbol.Symbol_1001_selfSetOpen.code), false))
        assertEquals(QuestionRouter.PATH_AI_REPORT, QuestionRouter.pathOf(QuestionParams(logicType = LogicTypes.AICourseTesting.type), true))
        // a smart recommendation opens the server's questions for that weakness
        assertTrue(AppHost.onMain<Boolean> {
            QuestionRouter.openAnswer(QuestionParams(logicType = LogicTypes.SmartRecommend.type, module = "tone", serverContent = "3", topTitle = "Recommended"))
        })
        assertTrue(host.waitFor({ host.current() is QuestionAnswerActivity }, 10_000))
        waitShows("Which syllable has the third tone?", "1 / 1")
        answer("B. mǎ")
        assertTrue(host.waitFor({ host.current() is QuestionReportActivity }, 10_000))
        waitShows("100", "Your answer: B")
    }

    @Test
    fun teacherCommentIsDrawnByTheQuestionService() {
        // setup() drives the bare AppCompatActivity through its start-up lifecycle so it can serve
        // as the rendering context.
        val activity = AppHost.onMain<AppCompatActivity> { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }
        // The service is found by its ARouter path, not built directly.
        val service = ARouter.getInstance().build("/question_s/service").navigation() as IQuestionDispatchService
        val container = AppHost.onMain<FrameLayout> { FrameLayout(activity) }
        AppHost.onMain { service.renderComment(Comment(content = "Good tones, watch the finals.", teacher_name = "Teacher Li"), activity, container) }
        // A non-empty comment adds exactly one inflated child, which QuCommentBinding then binds.
        assertEquals(1, container.childCount)
        val binding = com.iflytek.clst.question.databinding.QuCommentBinding.bind(container.getChildAt(0))
        assertEquals("Good tones, watch the finals.", binding.contentTv.text.toString())
        assertTrue(binding.teacherTv.text.contains("Teacher Li"))
        // an empty comment draws nothing
        val empty = AppHost.onMain<FrameLayout> { FrameLayout(activity) }
        AppHost.onMain { service.renderComment(Comment(), activity, empty) }
        // Comment() with its defaults draws nothing into the container.
        assertEquals(0, empty.childCount)
    }

    @Test
    fun evaluationAnswerIsReadIntoWeakSoundsAndToneRates() {
        // Of the three characters, 你 (nǐ) is green and 好 (hǎo) is red, both third tone, so tone 3
        // comes out at 50. 中 (zhōng) is gray and the only first-tone syllable, so tone 1 is 0, and
        // with no second tone at all, tone 2 is -1. The red and gray characters supply the weak
        // initials h and zh, the finals ao and ong, and the words 好 and 中.
        val answer = """{"total_score":55,"rendered_text":"<span><font color=\"green\" pinyin=\"nǐ\">你</font><font color=\"red\" pinyin=\"hǎo\">好</font><font color=\"gray\" pinyin=\"zhōng\">中</font></span>"}"""
        val a = EvaluateHelper.parseAnalysis(answer)
        assertEquals(listOf("h", "zh"), a.sm)
        assertEquals(listOf("ao", "ong"), a.ym)
        assertEquals(listOf("好", "中"), a.words)
        assertEquals(50f, a.tone3_correct_rate)
        assertEquals(0f, a.tone1_correct_rate)
        assertEquals(-1f, a.tone2_correct_rate)
        // With false as the second argument no weak words are collected.
        assertTrue(EvaluateHelper.parseAnalysis(answer, false).words.isEmpty())
    }

    @Test
    fun aGroupRestoredFromItsLogKeepsItsSkip() {
        // A group holding one choice question with index 1, restored in the Review scene from a
        // log item marked is_skipped = 1, with an empty answer_result.
        val group = QuestionEntity(QuestionTypes.groupChoice, questions = mutableListOf(QuestionEntity(QuestionTypes.choice, index = 1)))
        group.questionType.dispatcher.setAnswer(group, """[{"question_id":1,"answer_result":""}]""", SceneTypes.Review,
            com.iflytek.library_business.api.LogItem(is_skipped = 1))
        assertTrue(group.skipped)
    }
}
