package com.iflytek.clst.component_textbook

import android.content.Intent
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.clst.component_textbook.normal.common.TbCommonRepository
import com.iflytek.clst.user.vip.VipActivity
import com.iflytek.clst.component_textbook.normal.home.TextbookMainFragment
import com.iflytek.clst.component_main.main.ShellDriver
import com.iflytek.clst.component_textbook.normal.home.contentlist.TextbookContentListActivity
import com.iflytek.clst.component_textbook.normal.subject.copychar.TBCopyCharActivity
import com.iflytek.clst.component_textbook.normal.subject.dialogchallenge.TBDialogChallengeActivity
import com.iflytek.clst.component_textbook.normal.subject.matching_line.TBMatchingLineActivity
import com.iflytek.clst.component_textbook.normal.subject.reading_comprehension.TBReadingComprehensionActivity
import com.iflytek.clst.component_textbook.normal.subject.sequence.TBSequencingSentencesActivity
import com.iflytek.clst.component_textbook.normal.subject.sequence.sentence.TBYXSequenceSentenceActivity
import com.iflytek.clst.component_textbook.normal.subject.sequence.word.TBYXSequenceWordActivity
import com.iflytek.clst.component_textbook.normal.subject.sets_of_question.choice_sentence.TBChoiceSentencesSetsActivity
import com.iflytek.clst.component_textbook.normal.answer.TbAnswerActivity
import com.iflytek.clst.component_textbook.normal.report.TbReportActivity
import com.iflytek.clst.component_textbook.normal.api.TextbookContentApiEntityItem
import com.iflytek.clst.component_textbook.normal.subject.choice.TBChoiceQuestionActivity
import com.iflytek.clst.component_textbook.normal.subject.choice.TBChoiceQuestionResultActivity
import com.iflytek.clst.component_textbook.normal.subject.literacy.preview.LiteracyPreviewActivity
import com.iflytek.clst.component_textbook.normal.subject.passage.TBPinyinPassageActivity
import com.iflytek.clst.component_textbook.normal.subject.sentence.rsc.RscPracticeActivity
import com.iflytek.clst.component_textbook.normal.subject.word.TBPinyinTZGActivity
import com.iflytek.clst.component_textbook.normal.subject.yx.choice_question.TBYXChoiceQuestionActivity
import com.iflytek.clst.component_textbook.normal.subject.yx.choice_question.TBYXChoiceQuestionResultActivity
import com.iflytek.clst.component_textbook.normal.subject.sentence.TBPinyinSentenceActivity
import com.iflytek.clst.component_textbook.normal.utils.TbPathUtils
import com.iflytek.library_business.constants.mappingDir
import com.iflytek.library_business.download.unZip
import java.io.File
import com.iflytek.clst.component_textbook.normal.home.selectbook.SelectTextbookActivity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.UserUtil
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs
import java.net.HttpURLConnection
import java.net.URL

/** The textbook jobs against the stub server, signed in as the demo account. */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class TextbookTest {
    private val host = AppHost()
    private val base = System.getProperty("clst.host")!!

    private fun call(path: String, form: String? = null, token: String? = null): JSONObject {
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

    private fun signIn(): String {
        val token = call("api.test/api/v1/student/login", "username=demo&password=demo1234")
            .getJSONObject("data").getString("token")
        AppHost.onMain { UserUtil.login(token) }
        return token
    }

    private fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) host.settle(250)
        return condition()
    }

    /** T2: the school's books by publisher; choosing another one makes it the user's current book. */
    @Test
    fun changeTextbook() {
        val token = signIn()
        val app = RuntimeEnvironment.getApplication()
        AppHost.onMain {
            app.startActivity(Intent(app, SelectTextbookActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        assertTrue(host.screen(), waitFor { host.screen().contains("Everyday Chinese 2") })
        assertTrue(host.screen().contains("New Standard Press"))
        assertTrue(host.tap("Everyday Chinese 2"))
        assertTrue(host.click("selectTbOk"))
        assertTrue(waitFor {
            call("api.test/api/v1/textbook/my-current-book", token = token).getJSONObject("data").getInt("book_id") == 102
        })
        assertEquals("Everyday Chinese 2",
            call("api.test/api/v1/textbook/my-current-book", token = token).getJSONObject("data").getString("book_name"))
    }

    private fun <T> KResult<T>.data(): T = (this as KResult.Success).data

    /**
     * T1/T3 data: the current book's units by their show mode (a list; a matrix whose units have
     * secondary catalogs; "jal" without units), a VIP unit locked for a member who is not VIP, a
     * unit's resources by category, completed and scored once a run of them is finished.
     */
    @Test
    fun currentTextbookUnitsAndResources() = runBlocking {
        val token = signIn()
        val repo = TbCommonRepository.getInstance()
        assertEquals("", repo.selectBook(101).data())
        assertEquals("Everyday Chinese 1", repo.fetchCurrentTextbookInfo().data().book_name)
        val units = repo.fetchCurrentTextbookList(101).data()
        assertEquals(listOf("Unit 1 Hello", "Unit 2 Numbers", "Unit 3 My family"), units.section_rows.map { it.section_name })
        assertEquals(listOf(false, false, true), units.section_rows.map { it.resourceStatusTypes.isLocked })
        val matrix = repo.fetchCurrentTextbookList(102).data()
        assertEquals(2, matrix.multi_level_chapter)
        assertEquals(listOf("Lesson 1 Classroom", "Lesson 2 Friends"),
            repo.fetchSecondaryList(1021).data().section_rows.map { it.section_name })
        assertEquals(-1, repo.fetchCurrentTextbookList(201).data().multi_level_chapter)

        val before = repo.fetchTextbookContentList(1011).data()
        assertEquals(listOf("Words", "Practice"), before.map { it.category_name })
        val choice = before[0].items.first { it.resource_type == 17 }
        assertEquals(0, choice.is_completed)
        // the unit whose resources were listed is the one to continue with
        assertEquals(1011, repo.fetchCurrentTextbookInfo().data().section_id)

        val guid = call("api.test/api/v1/textbook/get-exercise-logs?resource_id=${choice.resource_id}", token = token)
            .getJSONObject("data").getString("guid")
        for ((index, score) in listOf(1 to 100, 2 to 0)) {
            call("api.test/api/v1/textbook/upload-exercise-log",
                "resource_id=${choice.resource_id}&exercise_id=$index&guid=$guid&score=$score", token)
        }
        val after = repo.fetchTextbookContentList(1011).data()[0].items.first { it.resource_id == choice.resource_id }
        assertEquals(1, after.is_completed)
        assertEquals(100, after.complete_rate)
        assertEquals(50, after.percent_score)
        assertFalse(after.zip_file_url.isEmpty())
    }

    /** Resource [type] of unit [section], its package kept and unpacked where the content list keeps it. */
    private fun fetched(section: Int, type: Int): TextbookContentApiEntityItem.Item {
        val item = runBlocking { TbCommonRepository.getInstance().fetchTextbookContentList(section).data() }
            .flatMap { it.items }.first { it.resource_type == type }
        val zip = File(TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_ZIP_PATH(mappingDir(type), item.resource_code))
        zip.parentFile!!.mkdirs()
        URL(item.zip_file_url).openStream().use { input -> zip.outputStream().use { input.copyTo(it) } }
        assertTrue(unZip(zip, TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH(mappingDir(type), item.resource_code), null))
        return item
    }

    private fun open(screen: Class<*>, item: TextbookContentApiEntityItem.Item) {
        val app = RuntimeEnvironment.getApplication()
        AppHost.onMain {
            app.startActivity(Intent(app, screen)
                .putExtra("params", TBCommonJumpParams(item.resource_id, item.resource_code, title = item.resource_title))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        assertTrue(waitFor { screen.isInstance(host.current()) })
    }

    private fun shows(vararg texts: String) =
        assertTrue(host.screen(), waitFor { texts.all { host.screen().contains(it) } })

    /**
     * T5 speaking types (sentence 4, word 3, passage 6, literacy 55, sentence order 70) share the
     * speaking card: each opens on the run the server holds, with its first item.
     */
    @Test
    fun speakingExercisesOpenOnTheServersRun() {
        signIn()
        open(TBPinyinSentenceActivity::class.java, fetched(1011, 4))
        shows("Hello, teacher.")
        open(TBPinyinTZGActivity::class.java, fetched(1011, 3))
        shows("teacher", "1/2")
        open(TBPinyinPassageActivity::class.java, fetched(1012, 6))
        shows("我家有三口人")
        open(LiteracyPreviewActivity::class.java, fetched(1012, 55))
        shows("爸", "妈")
        assertTrue(host.click("goExercise"))
        shows("爸爸", "我爸爸是老师")
        open(RscPracticeActivity::class.java, fetched(1012, 70))
        shows("我家有三口人。", "三口人")
    }

    /** Answers a choice page by tapping [option]; a right one moves on by itself. */
    private fun choose(question: String, option: String) {
        shows(question)
        assertTrue(host.screen(), host.tap(option))
        host.settle(2500)
    }

    /**
     * T5 choice (17) and YX choice (20) share the choice card: each answer is stored as it is
     * given, and the result page shows the finished run's score from the server; redo opens a new run.
     */
    @Test
    fun choiceExercisesAreStoredAndShowTheirResult() {
        val token = signIn()
        val choice = fetched(1011, 17)
        open(TBChoiceQuestionActivity::class.java, choice)
        choose("Which one means hello?", "你好")
        choose("Which one means thank you?", "你好")
        assertTrue(host.click("tvMoveNext"))
        assertTrue(waitFor { host.current() is TBChoiceQuestionResultActivity })
        shows("50")
        val run = call("api.test/api/v1/textbook/get-previous-result?resource_id=${choice.resource_id}", token = token)
            .getJSONObject("data")
        assertEquals(50, run.getInt("total_score"))

        val yx = fetched(1012, 20)
        open(TBYXChoiceQuestionActivity::class.java, yx)
        choose("Which one is three?", "three")
        choose("Which one is ten?", "ten")
        assertTrue(waitFor { host.current() is TBYXChoiceQuestionResultActivity })
        shows("100")
    }

    /**
     * T4/T6: a question-module lesson tapped in its "practice" category tab is downloaded and opens
     * on its first question; it is answered on TbAnswerActivity (each answer stored) and ends on its
     * report, whose header shows the run's score and how many answers were right.
     */
    @Test
    fun lessonIsAnsweredAndReported() {
        val token = signIn()
        openList(1012, "Lesson quiz")
        pick("Lesson quiz", "Classroom: what is it?", TbAnswerActivity::class.java, "这是笔", "1 / 2")
        assertTrue(host.screen(), host.tap("B. a pen"))
        assertTrue(host.click("submit_btn"))
        host.settle(600)
        shows("我是学生")
        assertTrue(host.tap("A. a teacher"))
        assertTrue(host.click("submit_btn"))
        assertTrue(waitFor { host.current() is TbReportActivity })
        // the header: the run's score and the right answers; each answer as it was given
        shows("#score_tv \"50\"", "1 of 2 correct", "1. 这是笔。 What is it?", "Your answer: B  Answer: B",
            "2. 我是学生。 Who am I?", "Your answer: A  Answer: B")
        val run = call("api.test/api/v1/textbook/get-previous-result?resource_id=9704", token = token)
            .getJSONObject("data")
        assertEquals(50, run.getInt("total_score"))
    }

    /** The content list of unit [section] (with room on the phone to download), showing its tabs. */
    private fun openList(section: Int, firstTab: String) {
        val app = RuntimeEnvironment.getApplication()
        for (dir in listOfNotNull(app.filesDir, app.getExternalFilesDir(null))) ShadowStatFs.registerStats(dir, 1 shl 20, 1 shl 19, 1 shl 19)
        AppHost.onMain {
            app.startActivity(Intent(app, TextbookContentListActivity::class.java)
                .putExtra("title", "Unit").putExtra("section_id", section).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        assertTrue(host.screen(), waitFor { host.current() is TextbookContentListActivity && onTop(firstTab) })
    }

    /** Whether the screen on top (not one it covers) shows [text]. */
    private fun onTop(text: String): Boolean = AppHost.onMain<Boolean> {
        fun has(v: android.view.View): Boolean = v.isShown && (v is android.widget.TextView && v.text.toString() == text ||
            v is android.view.ViewGroup && (0 until v.childCount).any { has(v.getChildAt(it)) })
        host.current()?.window?.decorView?.let(::has) ?: false
    }

    /** Leaves a card by the back key, confirming when it asks whether to quit. */
    private fun leave() {
        val card = host.current()
        host.back()
        assertTrue(host.screen(), waitFor { host.current() !== card || host.screen().contains("Quit this exercise?") })
        if (host.current() === card) assertTrue(host.tap("OK"))
        assertTrue(host.screen(), waitFor { host.current() !== card })
    }

    /**
     * Taps [title] in the [tab] category of the content list (back on it from the card before) and
     * waits for [screen] showing [text].
     */
    private fun pick(tab: String, title: String, screen: Class<*>, vararg text: String) {
        if (host.current() !is TextbookContentListActivity) leave()
        assertTrue(host.screen(), waitFor { host.current() is TextbookContentListActivity && onTop(tab) })
        assertTrue(host.tap(tab))
        assertTrue(host.screen(), waitFor { onTop(title) })
        assertTrue(host.tap(title))
        assertTrue(host.screen(), waitFor { screen.isInstance(host.current()) })
        shows(*text)
    }

    /**
     * T5 through the content list: sentence (4), word (3), matching lines (37), dialogue (14),
     * reading (15) and sequencing (16), each tapped in its unit's category tab, are downloaded and
     * show their card.
     */
    @Test
    fun contentListOpensTheCards() {
        signIn()
        openList(1012, "Words")
        pick("Words", "Greetings: read the sentences", TBPinyinSentenceActivity::class.java, "Hello, teacher.")
        pick("Words", "Greetings: read the words", TBPinyinTZGActivity::class.java, "老师", "1/2")
        pick("Activities", "Greetings: match the words", TBMatchingLineActivity::class.java,
            "Match the words with their meanings.")
        pick("Activities", "At school: a dialogue", TBDialogChallengeActivity::class.java, "你好，小明。")
        pick("Activities", "My friend: read and answer", TBReadingComprehensionActivity::class.java, "我的朋友")
        pick("More practice", "Fill in the blanks", TBSequencingSentencesActivity::class.java,
            "Put the words in order.", "学生")
    }

    /**
     * T1/T3/T4 from the start: the textbook tab (the shell adds it hidden on the first tap, so it
     * shows from the second visit) shows the current book and its units; a locked unit sends a
     * member who is not VIP to the VIP page; an open unit lists its resources by category tab, and
     * a resource is downloaded and opened on its exercise.
     */
    @Test
    fun fromTheTextbookTabToAnExercise() {
        val shell = ShellDriver(host)
        val token = shell.call("api.test/api/v1/student/login", "username=demo&password=demo1234")
            .getJSONObject("data").getString("token")
        shell.startSignedIn(token)
        assertTrue(host.tap("Textbook"))
        assertTrue(host.tap("Home"))
        assertTrue(host.tap("Textbook"))
        shows("Everyday Chinese 1", "Unit 1 Hello", "Unit 2 Numbers", "Unit 3 My family")
        assertTrue(host.tap("Unit 3 My family"))
        assertTrue(host.screen(), waitFor { host.current() is VipActivity })
        host.back()
        assertTrue(waitFor { host.current() !is VipActivity })
        assertTrue(host.tap("Unit 2 Numbers"))
        assertTrue(waitFor { host.current() is TextbookContentListActivity })
        shows("Words", "Activities", "My family")
        assertTrue(host.tap("Activities"))
        shows("Write the characters")
        assertTrue(host.tap("Write the characters"))
        assertTrue(host.screen(), waitFor { host.current() is TBCopyCharActivity })
        shows("Play strokes")
    }

    /**
     * T5 card types other than speaking and choice (copy characters 13, dialogue 14, reading 15,
     * filling 16, YX words 22, sets 24, YX sentences 25, matching lines 37): each opens on the
     * server's run of its resource with its first item.
     */
    @Test
    fun cardExercisesOpenOnTheServersRun() {
        signIn()
        open(TBCopyCharActivity::class.java, fetched(1012, 13))
        shows("1/2")
        open(TBDialogChallengeActivity::class.java, fetched(1012, 14))
        shows("你好，小明。")
        open(TBReadingComprehensionActivity::class.java, fetched(1012, 15))
        shows("我的朋友")
        open(TBSequencingSentencesActivity::class.java, fetched(1013, 16))
        shows("学生", "是")
        open(TBYXSequenceWordActivity::class.java, fetched(1012, 22))
        shows("喜欢")
        open(TBChoiceSentencesSetsActivity::class.java, fetched(1012, 24))
        shows("小明是谁？")
        open(TBYXSequenceSentenceActivity::class.java, fetched(1012, 25))
        shows("我早上七点起床。")
        open(TBMatchingLineActivity::class.java, fetched(1012, 37))
        shows("Match the words with their meanings.")
    }
}
