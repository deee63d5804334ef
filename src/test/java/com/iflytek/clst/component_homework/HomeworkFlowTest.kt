package com.iflytek.clst.component_homework

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_homework.normal.home.detail.HwPreviewDetailActivity
import com.iflytek.clst.component_homework.normal.subject.pinyin.practice.PinyinPracticeResultActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.choice.TBChoiceQuestionResultActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.sets_of_question.choice_sentence.TBChoiceSentencesSetsResultActivity
import com.iflytek.clst.component_main.main.ShellDriver
import com.iflytek.clst.component_main.msg.MsgActivity
import com.iflytek.clst.component_textbook.normal.answer.TbAnswerActivity
import com.iflytek.clst.component_textbook.normal.report.TbReportActivity
import com.iflytek.clst.question.ui.QuestionAnswerActivity
import com.iflytek.clst.question.ui.QuestionReportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.robolectric.shadows.ShadowToast

/**
 * The homework jobs from the program's start (the China main screen's homework tab, the message
 * centre), signed in as the demo student. The stub server gives the demo student "Unit 3 homework"
 * and "Unit 2 homework", open, and "Unit 1 homework", closed on 2026-02-01.
 */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class HomeworkFlowTest {
    private val shell = ShellDriver()
    private val host = shell.host
    private val app get() = RuntimeEnvironment.getApplication()

    /** The main screen's homework tab, its unfinished list loaded. */
    private fun openHomeworkTab(): String {
        val token = shell.startAsDemo()
        shell.tap("Homework")
        see("Unit 2 homework", "Unit 3 homework")
        return token
    }

    private fun openHomework(title: String, tab: String = "Not practised"): String {
        val token = openHomeworkTab()
        shell.tap(tab)
        scrollTo(title)
        shell.tap(title)
        assertTrue(host.waitFor({ host.current() is HwPreviewDetailActivity }, 15000))
        see("Homework details", title)
        return token
    }

    /** Swipes the shown lists up until [text] is on the screen (the lists lay out only the rows in view). */
    private fun scrollTo(text: String) {
        val end = System.currentTimeMillis() + 15000
        while (!host.screen().contains("\"$text\"") && System.currentTimeMillis() < end) {
            AppHost.onMain { AppHost.windows().forEach { lists(it).forEach { rv -> rv.scrollBy(0, rv.height / 3) } } }
            host.settle(200)
        }
        see("\"$text\"")
    }

    /** Waits up to 20 s for every text to be on the screen. */
    private fun see(vararg texts: String) {
        host.waitFor({ texts.all { host.screen().contains(it) } }, 20000)
        val screen = host.screen()
        texts.forEach { assertTrue("$it not on the screen:\n$screen", screen.contains(it)) }
    }

    private fun toastAfter(after: Int): String? {
        host.waitFor({ ShadowToast.shownToastCount() > after }, 20000)
        return ShadowToast.getTextOfLatestToast()
    }

    /** The shown vertical lists under [v] (a pager's pages are lists in a list). */
    private fun lists(v: android.view.View): List<RecyclerView> = when {
        !v.isShown -> emptyList()
        v is android.view.ViewGroup -> (0 until v.childCount).flatMap { lists(v.getChildAt(it)) } +
            listOfNotNull((v as? RecyclerView)?.takeIf { it.layoutManager?.canScrollVertically() == true })
        else -> emptyList()
    }

    @Test
    fun listsShowUnfinishedAndAllHomeworkWithTheBadge() {
        shell.startAsDemo()
        // from the start the main screen's homework tab counts the two open homework
        assertTrue(host.screen(), host.waitFor({ Regex("TextView \"Homework\"\\s+TextView \"2\"").containsMatchIn(host.screen()) }, 15000))
        shell.tap("Homework")
        see("Unit 2 homework", "Unit 3 homework", "Teacher Li", "To do")
        val tabs = host.find("hw_tab_lt") as TabLayout
        assertTrue(host.waitFor({ tabs.getTabAt(0)?.badge?.number == 2 }, 15000))
        shell.tap("All homework")
        scrollTo("Unit 1 homework")
        see("Expired")
    }

    @Test
    fun anExpiredTopicSaysSoAndADoneOneShowsItsResult() {
        openHomework("Unit 1 homework", tab = "All homework")
        // both topics of the closed homework show it, the done one too
        see("Finals", "Order sentences", "Expired")
        val toasts = ShadowToast.shownToastCount()
        shell.tap("Order sentences")
        assertEquals(app.getString(R.string.hw_task_expired_hint), toastAfter(toasts))
        assertTrue(host.current() is HwPreviewDetailActivity)
        // the done topic opens its handed-in run
        pause()
        shell.tap("Finals")
        assertTrue(host.screen(), host.waitFor({ host.current() is PinyinPracticeResultActivity }, 15000))
        see("Score 86")
    }

    // The characters' group "lǎo shī" downloaded first (the same resource as the topic "Finals") leaves the topic its own package
    @Test
    fun aDoneTopicShowsItsResultAfterTheCharactersDownloadedItsResource() {
        shell.startAsDemo()
        shell.tap("Characters")
        shell.tap("lǎo shī")
        assertTrue(host.screen(), shell.until { host.find("goExercise") != null })
        shell.backToMain()
        shell.tap("Homework")
        shell.tap("All homework")
        scrollTo("Unit 1 homework")
        shell.tap("Unit 1 homework")
        see("Finals")
        pause()
        shell.tap("Finals")
        assertTrue(host.screen(), host.waitFor({ host.current() is PinyinPracticeResultActivity }, 15000))
        see("Score 86")
    }

    @Test
    fun aChoiceTopicIsDoneAndItsResultShown() {
        openHomework("Unit 2 homework")
        see("Choice")
        shell.tap("Choice")
        see("Which one means hello?")
        shell.tap("你好")
        see("Which one means thank you?")
        shell.tap("谢谢")
        assertTrue(host.screen(), host.waitFor({ host.current() is TBChoiceQuestionResultActivity }, 20000))
        host.back()
        assertTrue(host.waitFor({ host.current() is HwPreviewDetailActivity }, 15000))
        see("View details")
    }

    // A set of choice sentences shows its questions, and its result
    @Test
    fun aReadAndChooseTopicShowsItsQuestions() {
        openHomework("Unit 3 homework")
        scrollTo("Read and choose")
        shell.tap("Read and choose")
        see("#questionContentTv \"小明是谁？\"", "#questionContentTv \"他怎么去学校？\"")
        // one of the set's two questions wrong: the set's row on the result reads wrong
        shell.tap("学生")
        shell.tap("走路")
        shell.click("submitBtn")
        shell.click("nextBtn")
        assertTrue(host.waitFor({ host.current() is TBChoiceSentencesSetsResultActivity }, 20000))
        see("Score 50")
        assertEquals("Wrong", host.text("resultHint"))
    }

    @Test
    fun aMockExamTopicIsAnsweredAndReported() {
        openHomework("Unit 2 homework")
        scrollTo("HSK1")
        shell.tap("HSK1")
        // the paper is fetched and answered in the question module
        assertTrue(host.waitFor({ host.current() is QuestionAnswerActivity }, 20000))
        see("今天星期几？", "1 / 3")
        answer("B. 星期三")
        see("他在哪儿？")
        answer("C. 饭店")
        see("选词填空")
        shell.tap("喝")
        shell.tap("好吃")
        shell.click("submit_btn")
        assertTrue(host.waitFor({ host.current() is QuestionReportActivity }, 20000))
        see("66", "Your answer: C")
        // back on the homework, the topic is done
        host.back()
        assertTrue(host.waitFor({ host.current() is HwPreviewDetailActivity }, 15000))
        scrollTo("HSK1")
        see("View details")
    }

    // A question-module lesson set as homework is answered on the textbook's answer page;
    // its report's header shows the run's score, then the teacher's comment; its one try is used
    @Test
    fun aLessonTopicIsAnsweredAndReportedWithTheComment() {
        val token = openHomework("Unit 3 homework")
        scrollTo("Lesson quiz")
        shell.tap("Lesson quiz")
        assertTrue(host.screen(), host.waitFor({ host.current() is TbAnswerActivity }, 20000))
        see("这是笔。 What is it?", "1 / 2")
        answer("B. a pen")
        see("我是学生。 Who am I?")
        val toasts = ShadowToast.shownToastCount()
        answer("A. a teacher")
        assertTrue(host.screen(), host.waitFor({ host.current() is TbReportActivity }, 20000))
        see("#score_tv \"50\"", "1 of 2 correct", "Comment from Teacher Wang", "Good work, check the second answer.",
            "1. 这是笔。 What is it?")
        // a run with nothing spoken has no analysis: nothing to show, and no error
        assertEquals(ShadowToast.getTextOfLatestToast(), toasts, ShadowToast.shownToastCount())
        assertFalse(host.screen().contains("#menu_tv"))
        val run = shell.call("api.test/api/v1/homework/get-previous-result?topic_id=40", null, token).getJSONObject("data")
        assertEquals(50, run.getInt("percent_score"))
        assertEquals(0, run.getJSONObject("info").getInt("remain_commit_count"))
    }

    // A self-set open question is written and handed in, and may be edited until the
    // teacher corrects it
    @Test
    fun aSelfSetOpenQuestionIsWrittenHandedInAndEdited() {
        val token = openHomework("Unit 3 homework")
        scrollTo("About my family")
        shell.tap("About my family")
        assertTrue(host.screen(), host.waitFor({ host.current() is TbAnswerActivity }, 20000))
        see("Write a sentence about your family.", "我家有三口人。")
        fun handIn(text: String) {
            assertTrue(host.screen(), host.type("answer_et", text))
            assertEquals("Submit", host.text("submit_btn"))
            pause()
            shell.click("submit_btn")
            assertTrue(host.screen(), host.waitFor({ host.text("submit_btn") == "Edit" }, 15000))
            see("\"$text\"")
            val answer = shell.call("api.test/api/v1/homework/get-previous-result?topic_id=41", null, token)
                .getJSONObject("data").getJSONArray("items").getJSONObject(0).getString("answer")
            assertEquals(text, answer)
        }
        handIn("我家有四口人。")
        assertEquals(1, shell.call("api.test/api/v1/homework/self-set/state?homework_id=3", null, token).getInt("data"))
        pause()
        shell.click("submit_btn")
        handIn("我家有四口人：爸爸、妈妈、哥哥和我。")
    }

    /** The user takes a moment (the button takes no second tap within half a second). */
    private fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    private fun answer(option: String) {
        shell.tap(option)
        pause()
        shell.click("submit_btn")
        host.settle(600)
    }

    @Test
    fun unsupportedTopicsPointToTheWebsiteOrSaySo() {
        openHomework("Unit 3 homework")
        // a resource type homework has no screen for
        scrollTo("Unknown exercise")
        shell.tap("Unknown exercise")
        see("Please do it on the website", "https://student-site.example/")
        shell.tap(app.getString(R.string.base_confirm))
        assertTrue(host.waitFor({ !host.screen().contains("https://student-site.example/") }, 10000))
        // a topic type homework does not know
        scrollTo("Watch and read")
        val toasts = ShadowToast.shownToastCount()
        shell.tap("Watch and read")
        assertEquals("Unsupported homework question type ", toastAfter(toasts))
    }

    @Test
    fun aHomeworkMessageOpensItsDetail() {
        val token = shell.startAsDemo()
        shell.click("msgRoot") // the skill-up home's messages
        assertTrue(host.waitFor({ host.current() is MsgActivity }, 15000))
        see("New homework")
        shell.tap("New homework")
        assertTrue(host.waitFor({ host.current() is HwPreviewDetailActivity }, 15000))
        see("Unit 2 homework", "Initials", "Choice")
        // the details were asked with the message's id
        assertEquals("104", shell.call("_stub/homework/msg-id", token = token).getString("data"))
    }
}
