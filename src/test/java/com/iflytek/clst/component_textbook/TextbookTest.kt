package com.iflytek.clst.component_textbook

import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_textbook.normal.common.TbCommonRepository
import com.iflytek.clst.user.vip.VipActivity
import com.iflytek.clst.component_textbook.normal.home.contentlist.TextbookContentListActivity
import com.iflytek.clst.component_textbook.normal.subject.copychar.TBCopyCharActivity
import com.iflytek.clst.component_textbook.normal.answer.TbAnswerActivity
import com.iflytek.clst.component_textbook.normal.report.TbReportActivity
import com.iflytek.clst.component_textbook.normal.subject.grammar.TBChooseTextWithGrammarActivity
import com.iflytek.clst.question.ui.QuestionAnswerActivity
import com.iflytek.clst.question.ui.QuestionReportActivity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import android.Manifest
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import kotlin.math.sin
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The textbook jobs against the stub server, signed in as the demo account. */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class TextbookTest {
    private val host = AppHost()
    private val tb = TbDriver(host)
    private val shell = tb.shell

    /** The school's books by publisher; choosing another one (tapped twice) makes it the user's current book. */
    @Test
    fun changeTextbook() {
        val token = shell.startAsDemo()
        shell.tap("Textbook")
        shell.click("changeText")
        assertTrue(host.screen(), tb.waitFor { host.screen().contains("Everyday Chinese 2") })
        assertTrue(host.screen().contains("New Standard Press"))
        assertTrue(host.tap("Everyday Chinese 2"))
        assertTrue(host.tap("Everyday Chinese 2"))
        assertTrue(host.click("selectTbOk"))
        assertTrue(tb.waitFor {
            shell.call("api.test/api/v1/textbook/my-current-book", token = token).getJSONObject("data").getInt("book_id") == 102
        })
        assertEquals("Everyday Chinese 2",
            shell.call("api.test/api/v1/textbook/my-current-book", token = token).getJSONObject("data").getString("book_name"))
    }

    private fun <T> KResult<T>.data(): T = (this as KResult.Success).data

    /**
     * Data: the current book's units by their show mode (a list; a matrix whose units have
     * secondary catalogs; "jal" without units), a VIP unit locked for a member who is not VIP, a
     * unit's resources by category, completed and scored once a run of them is finished.
     */
    @Test
    fun currentTextbookUnitsAndResources() = runBlocking {
        val token = shell.signIn()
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

        val guid = tb.openRun(choice.resource_id, token).getString("guid")
        for ((index, score) in listOf(1 to 100, 2 to 0)) {
            shell.call("api.test/api/v1/textbook/upload-exercise-log",
                "resource_id=${choice.resource_id}&exercise_id=$index&guid=$guid&score=$score", token)
        }
        val after = repo.fetchTextbookContentList(1011).data()[0].items.first { it.resource_id == choice.resource_id }
        assertEquals(1, after.is_completed)
        assertEquals(100, after.complete_rate)
        assertEquals(50, after.percent_score)
        assertFalse(after.zip_file_url.isEmpty())
    }

    /**
     * A question-module lesson tapped in its "practice" category tab is downloaded and opens
     * on its first question; it is answered on TbAnswerActivity (each answer stored) and ends on its
     * report, whose header shows the run's score and how many answers were right.
     */
    @Test
    fun lessonIsAnsweredAndReported() {
        val token = shell.signIn()
        tb.openList(1012, "Lesson quiz")
        tb.pick("Lesson quiz", "Classroom: what is it?", TbAnswerActivity::class.java, "这是笔", "1 / 2")
        assertTrue(host.screen(), host.tap("B. a pen"))
        assertTrue(host.click("submit_btn"))
        host.settle(600)
        tb.shows("我是学生")
        assertTrue(host.tap("A. a teacher"))
        tb.pause()
        assertTrue(host.click("submit_btn"))
        assertTrue(tb.waitFor { host.current() is TbReportActivity })
        // the header: the run's score and the right answers; each answer as it was given
        tb.shows("#score_tv \"50\"", "1 of 2 correct", "1. 这是笔。 What is it?", "Your answer: B  Answer: B",
            "2. 我是学生。 Who am I?", "Your answer: A  Answer: B")
        val run = tb.lastRun(9704, token)
        assertEquals(50, run.getInt("total_score"))
        // trying again opens a new run on the first question, nothing answered
        assertTrue(host.click("menu_tv"))
        assertTrue(tb.waitFor { host.current() is TbAnswerActivity })
        tb.shows("这是笔", "1 / 2")
        assertTrue(tb.openRun(9704, token).getString("guid") != run.getString("guid"))
    }

    /**
     * A read-aloud lesson is recorded (a short sound, then silence: most of the sentence is
     * not heard) and scored by the engine; its report shows the smart analysis of the reading and
     * the practice recommended for it, and a recommendation opens the server's questions for that
     * weakness, answered in the question module.
     */
    @Test
    fun spokenLessonIsAnalysedAndItsRecommendationPractised() {
        val token = shell.signIn()
        var t = 0L
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                for (i in 0 until sizeInShorts) audioData[offsetInShorts + i] =
                    if (t++ < 6400) (6000 * sin(2 * Math.PI * 220 * t / 16000)).toInt().toShort() else 0
                return sizeInShorts
            }
        })
        try {
            // the main screen fetches the evaluation engine's address
            shell.startSignedIn(token)
            assertTrue(tb.waitFor { SharedPreferenceStorage.evaluateEngineWssUrl.isNotEmpty() })
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
            tb.openList(1012, "Say it")
            tb.pick("Say it", "Classroom: say it aloud", TbAnswerActivity::class.java, "Read the sentence aloud.", "Record")
            // the user stops after about a second
            assertTrue(host.tap("Record"))
            tb.shows("\"Stop\"")
            host.settle(1000)
            assertTrue(host.tap("Stop"))
            assertTrue(host.screen(), tb.waitFor { host.current() is TbReportActivity })
            // 我是老师 (wǒ shì lǎo shī): tones 1, 3 and 4 weak, tone 2 not read
            tb.shows("Smart analysis", "Recommended practice", "一声", "三声", "四声", "Third tone 0% correct")
            assertFalse(host.screen().contains("二声"))
            val guid = tb.lastRun(9705, token).getString("guid")
            val analysis = shell.call("api.test/api/v1/recommendation/analysis?key=$guid&type=1", token = token).getJSONObject("data")
            assertEquals(0.0, analysis.getDouble("tone3_correct_rate"), 0.0)
            // each weak point leads to questions on that point
            assertTrue(host.tap("sh"))
            assertTrue(host.screen(), tb.waitFor { host.current() is QuestionAnswerActivity })
            tb.shows("Which word starts with sh?", "1 / 1")
            host.back()
            assertTrue(host.screen(), tb.waitFor { host.current() is TbReportActivity })
            assertTrue(host.tap("三声"))
            assertTrue(host.screen(), tb.waitFor { host.current() is QuestionAnswerActivity })
            tb.shows("Which syllable has the third tone?", "1 / 1")
            assertTrue(host.tap("B. mǎ"))
            assertTrue(host.click("submit_btn"))
            assertTrue(host.screen(), tb.waitFor { host.current() is QuestionReportActivity })
            tb.shows("100", "Your answer: B")
        } finally {
            ShadowAudioRecord.clearSource()
        }
    }

    /**
     * From the start: the textbook tab shows the current book and its units; a locked
     * unit sends a member who is not VIP to the VIP page; an open unit lists its resources by
     * category tab, and a resource is downloaded and opened on its exercise.
     */
    @Test
    fun fromTheTextbookTabToAnExercise() {
        shell.startSignedIn(shell.signIn())
        assertTrue(host.tap("Textbook"))
        tb.shows("Everyday Chinese 1", "Unit 1 Hello", "Unit 2 Numbers", "Unit 3 My family")
        assertTrue(host.tap("Unit 3 My family"))
        assertTrue(host.screen(), tb.waitFor { host.current() is VipActivity })
        host.back()
        assertTrue(tb.waitFor { host.current() !is VipActivity })
        assertTrue(host.tap("Unit 2 Numbers"))
        assertTrue(tb.waitFor { host.current() is TextbookContentListActivity })
        tb.shows("Words", "Activities", "My family")
        assertTrue(host.tap("Activities"))
        tb.shows("Write the characters")
        assertTrue(host.tap("Write the characters"))
        assertTrue(host.screen(), tb.waitFor { host.current() is TBCopyCharActivity })
        tb.shows("Play strokes")
    }

    /** With no unit begun, the start button opens the first unit under that unit's name. */
    @Test
    fun startButtonOpensTheFirstUnitUnderItsName() {
        shell.startSignedIn(shell.signIn())
        assertTrue(host.tap("Textbook"))
        tb.shows("Unit 1 Hello")
        shell.click("continueStudyBtn")
        assertTrue(host.screen(), tb.waitFor { host.current() is TextbookContentListActivity })
        assertEquals("Unit 1 Hello", host.text("top_title_tv"))
    }

    /** A grammar lesson (type 21) opens its grammar page, and its exercise from there. */
    @Test
    fun grammarLessonShowsItsGrammarThenItsExercise() {
        shell.startSignedIn(shell.signIn())
        assertTrue(host.tap("Textbook"))
        tb.shows("Unit 1 Hello")
        assertTrue(host.tap("Unit 1 Hello"))
        tb.pick("Practice", "Hello: 是 and 不是", TBChooseTextWithGrammarActivity::class.java, "A 是 B says what A is.", "1/2")
        assertTrue(host.click("enterBtn"))
        assertTrue(host.screen(), tb.waitFor { host.current() is TbAnswerActivity })
        tb.shows("我___学生。", "1 / 2")
    }}
