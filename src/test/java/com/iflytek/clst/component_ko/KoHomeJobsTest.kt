package com.iflytek.clst.component_ko

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_aicourse.answer.AIAnswerActivity
import com.iflytek.clst.component_ko.main.KoMainActivity
import com.iflytek.clst.component_ko.main.home.hsk.KoHomeHskViewAllActivity
import com.iflytek.clst.component_main.main.ShellDriver
import com.iflytek.clst.component_pinyin.main.PinyinMainListTabActivity
import com.iflytek.clst.component_pk.PKBaseHomeActivity
import com.iflytek.clst.component_skillup.skillup.list.SuBookListActivity
import com.iflytek.clst.component_skillup.skillup.list.combined.SuCombinedBookListActivity
import com.iflytek.clst.component_skillup.skillup.strokes.StrokesActivity
import com.iflytek.clst.component_skillup.skillup.wordstudy.plan.SuWordStudyPlanActivity
import com.iflytek.clst.component_skillup.skillup.wordstudy.plan.SuWordStudyPlanPreviewActivity
import com.iflytek.clst.component_textbook.normal.home.contentlist.TextbookContentListActivity
import com.iflytek.clst.component_textbook.normal.home.subcatalog.TextbookSecondaryCatalogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.util.concurrent.Callable

/** The Ko home's hand-offs and its textbook tab, from the start, signed in (default flavor "ko"). */
@RunWith(AppTestRunner::class)
class KoHomeJobsTest {
    private val d = ShellDriver()
    private val host = d.host

    /** Signs in as the demo account (HSK 2) and starts the app up to the Ko home; the token. */
    private fun startHome(): String {
        val token = d.signIn()
        host.start()
        assertTrue(host.click("privacy_agree_tv"))
        if (host.waitFor({ host.pendingPermissions() != null }, 10_000)) host.answerPermissions(true)
        assertTrue(host.screen(), host.waitFor({ host.current() is KoMainActivity && host.find("topTab") != null }, 40_000))
        return token
    }

    /** The shown text [label] on the page in view (the home's pagers keep their other pages beside it), or null. */
    private fun inView(label: String): View? = AppHost.onMain(Callable {
        val width = host.current()!!.window.decorView.width
        fun find(v: View): View? = when {
            !v.isShown -> null
            v is TextView && v.text.toString() == label ->
                IntArray(2).also { v.getLocationOnScreen(it) }.let { if (it[0] in 0 until width) v else null }
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        find(host.current()!!.window.decorView)
    })

    /** Taps [label] on the page in view; false when it is not there. */
    private fun tapInView(label: String): Boolean {
        var v = inView(label) ?: return false
        while (!v.isClickable) v = v.parent as View
        AppHost.onMain { v.performClick() }
        host.settle(300)
        return true
    }

    /** Taps [label]; the screen of [type] opens showing [texts]; back to the home. */
    private fun opens(label: String, type: Class<*>, vararg texts: String) {
        assertTrue(host.screen(), d.until { tapInView(label) })
        assertTrue(host.screen(), d.until { type.isInstance(host.current()) })
        d.waitForText(*texts)
        host.back()
        assertTrue(host.screen(), d.until { host.current() is KoMainActivity })
    }

    /** The Conversation grid opens pinyin, strokes, words, sentences and the PK arena. */
    @Test
    fun conversationGridOpensEachSkillExercise() {
        startHome()
        d.tap("Conversation")
        // pinyin: the kinds the server authorizes (function list)
        opens("Pinyin", PinyinMainListTabActivity::class.java, "Initials", "Finals")
        opens("Strokes", StrokesActivity::class.java)
        opens("Word", SuCombinedBookListActivity::class.java, "Characters", "lǎo shī")
        // sentences (as passages and dialogs: the book list of that kind)
        opens("Sentence", SuBookListActivity::class.java, "Greetings: read the sentences")
        opens("PK match-up", PKBaseHomeActivity::class.java)
    }

    /** A level's vocabulary makes the level's plan while there is none, then opens it; HSK 4 makes its own plan and shows its course and mock paper. */
    @Test
    fun hskVocabularyMakesAndOpensTheLevelsPlan() {
        val token = startHome()
        d.tap("HSK 1")
        assertTrue(host.screen(), d.until { inView("Say hello and goodbye") != null && inView("Name the days") == null })
        assertTrue(host.screen(), d.until { tapInView("Vocabulary") })
        assertTrue(host.screen(), d.until { host.current() is SuWordStudyPlanActivity })
        d.click("sureBtn")
        // the plan of the tab's level, kept by the server, and its preview
        assertTrue(host.screen(), d.until { host.current() is SuWordStudyPlanPreviewActivity })
        d.waitForText("HSKLevel 1")
        val plans = d.call("api.test/api/v1/study-word/plan-rows", null, token).getJSONObject("data").getJSONArray("items")
        assertEquals(1, plans.getJSONObject(0).getInt("level"))
        host.back()
        assertTrue(host.screen(), d.until { host.current() is KoMainActivity })
        opens("Vocabulary", SuWordStudyPlanPreviewActivity::class.java, "HSKLevel 1")
        // HSK 3-6 have their own word list, AI course and mock paper too
        d.tap("HSK 4")
        assertTrue(host.screen(), d.until {
            listOf("Vocabulary", "Listening", "Reading", "Writing", "View all", "Talk about jobs", "HSK 4 mock exam A", "Total score: 0 / 300")
                .all { inView(it) != null }
        })
        assertTrue(host.screen(), d.until { tapInView("Vocabulary") })
        assertTrue(host.screen(), d.until { host.current() is SuWordStudyPlanActivity })
        d.click("sureBtn")
        assertTrue(host.screen(), d.until { host.current() is SuWordStudyPlanPreviewActivity })
        d.waitForText("HSKLevel 4")
        host.back()
        assertTrue(host.screen(), d.until { host.current() is KoMainActivity })
        opens("Diagnostic test", AIAnswerActivity::class.java, "Which one means \"salary\"?")
        opens("View all", KoHomeHskViewAllActivity::class.java, "HSK 4 mock exam A")
    }

    /** The book panel open when the screen is made again (as on turning the phone): the app goes on, its textbook tab shown again. */
    @Test
    fun bookPanelOutlivesTheScreenMadeAgain() {
        startHome()
        d.tap("Textbook")
        d.click("changeBookTv")
        d.waitForText("Everyday Chinese Press", "New Standard Press")
        AppHost.onMain { host.current()!!.recreate() }
        host.settle(1000)
        assertTrue(host.screen(), host.current() is KoMainActivity)
        d.tap("Textbook")
        d.waitForText("Everyday Chinese 1", "Unit 1 Hello")
    }

    /** The current textbook's units, studied from "start" and then "continue"; another book picked on the panel is kept by the server, and its units shown. */
    @Test
    fun textbookTabStudiesTheBookAndChangesIt() {
        val token = startHome()
        d.tap("Textbook")
        d.waitForText("Everyday Chinese 1", "Unit 1 Hello", "Unit 3 My family", "Start learning")
        d.click("startLearnTv")
        assertTrue(host.screen(), d.until { host.current() is TextbookContentListActivity })
        d.waitForText("Unit 1 Hello", "Words", "Practice")
        host.back()
        assertTrue(host.screen(), d.until { host.current() is KoMainActivity })
        // the server keeps the unit last studied: the tab, told to reload, continues it
        assertTrue(host.screen(), d.until { host.text("startLearnTv") == "Continue learning" })

        d.click("changeBookTv")
        d.waitForText("Everyday Chinese Press", "New Standard Press")
        d.tap("Everyday Chinese 2")
        assertTrue(d.until { d.call("api.test/api/v1/textbook/my-current-book", null, token).getJSONObject("data").getInt("book_id") == 102 })
        d.waitForText("Everyday Chinese 2", "Unit 1 At school", "Unit 2 Weather")
        assertTrue(host.screen(), d.until { host.text("startLearnTv") == "Start learning" })
        assertTrue(host.screen(), d.until { !host.screen().contains("Unit 1 Hello") && host.find("selectTextbookRv") == null })
        // a book whose units have lessons starts at its first unit: the content of its lessons
        d.click("startLearnTv")
        assertTrue(host.screen(), d.until { host.current() is TextbookContentListActivity })
        d.waitForText("Lesson 1 Classroom", "Lesson 2 Friends", "Greetings: choose the answer")
        host.back()
        assertTrue(host.screen(), d.until { host.current() is KoMainActivity })
        // its units have lessons: a unit opens its own
        d.tap("Unit 1 At school")
        assertTrue(host.screen(), d.until { host.current() is TextbookSecondaryCatalogActivity })
        d.waitForText("Lesson 1 Classroom", "Lesson 2 Friends")
    }
}
