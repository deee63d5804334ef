package com.iflytek.clst.component_skillup

import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_main.main.ShellDriver
import com.iflytek.clst.component_skillup.skillup.wordstudy.list.SuWordStudyBooksListActivity
import com.iflytek.clst.component_skillup.skillup.wordstudy.plan.SuWordStudyPlanActivity
import com.iflytek.clst.component_skillup.skillup.wordstudy.practice.SuWordStudyTodayPracticeActivity
import com.iflytek.clst.user.vip.VipActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/**
 * Vocabulary plans: a plan added on the plan page is kept by the server, lists today's words
 * in its practice, and is gone after it is deleted from its edit page.
 */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class SuWordPlanTest {
    private val shell = ShellDriver()
    private val host = shell.host
    private var token = ""

    private fun plans() = shell.call("api.test/api/v1/study-word/plan-rows", null, token).getJSONObject("data").getJSONArray("items")

    /** From the start as the demo user: the plan page adds the Level 1 plan, and the server keeps it. */
    private fun addLevel1Plan() {
        token = shell.startAsDemo()
        shell.click("vocabularyCircleIv")
        shell.click("swAddPlanStub")
        shell.tap("Level 1")
        shell.click("sureBtn")
        assertTrue(host.screen(), shell.until { plans().length() == 1 })
    }

    @Test
    fun addedPlanListsItsWordsAndDeletedPlanIsGone() {
        addLevel1Plan()
        assertEquals("HSKLevel 1", plans().getJSONObject(0).getString("name"))

        // the plan in the list -> its preview -> today's practice, on the plan's first word
        shell.tap("HSKLevel 1")
        shell.click("goPracticeBtn")
        shell.waitForText("hello")

        // the practice closed by its return arrow, then the preview's edit page deletes the plan
        shell.click("back_iv")
        shell.click("menu_tv")
        shell.click("deleteBtn")
        assertTrue(host.screen(), shell.until { plans().length() == 0 })
        // the deleted plan's preview, itself closing, is not shown again to ask for the plan
        host.settle(1000)
        assertFalse(ShadowToast.showedToast("no such plan"))
        // the list opened again from the home has no plan
        host.back()
        host.settle(500)
        shell.click("vocabularyCircleIv")
        assertTrue(host.screen(), shell.until { host.find("swAddPlanStub") != null })
        assertTrue(host.screen(), !host.screen().contains("HSKLevel 1"))
    }

    /** A plan deleted from its preview is gone from the plan list left open behind it. */
    @Test
    fun deletedPlanLeavesTheOpenList() {
        addLevel1Plan()
        shell.tap("HSKLevel 1")
        shell.click("menu_tv")
        shell.click("deleteBtn")
        assertTrue(host.screen(), shell.until { plans().length() == 0 })
        assertTrue(host.screen(), shell.until { host.current() is SuWordStudyBooksListActivity && host.find("swAddPlanStub") != null })
        host.settle(1000)
        assertFalse(host.screen(), host.screen().contains("HSKLevel 1"))
    }

    /** In the Ko region the list's add (no level handed on) adds the level picked on the plan page and is back on the list. */
    @Test
    @AppSettings("clst.flavor=ko")
    fun koPlanAddedFromTheListIsKept() {
        token = shell.startKoAsDemo()
        shell.open(SuWordStudyBooksListActivity::class.java)
        shell.click("swAddPlanStub")
        shell.tap("Level 1")
        shell.click("sureBtn")
        assertTrue(host.screen(), shell.until { plans().length() == 1 })
        assertTrue(host.screen(), shell.until { host.current() is SuWordStudyBooksListActivity })
        shell.waitForText("HSKLevel 1")
    }

    /** Today's words practised: the finished dialog, when the screen is made again (as on turning the phone), is there once and closes. */
    @Test
    fun finishedDialogMadeAgainStillCloses() {
        addLevel1Plan()
        val id = plans().getJSONObject(0).getInt("plan_id")
        shell.call("api.test/api/v1/study-word/plan-edit", "plan_id=$id&daily_number=1", token)
        val word = shell.call("api.test/api/v1/study-word/today-task?plan_id=$id", null, token).getJSONObject("data").getJSONArray("items").getJSONObject(0)
        shell.call("api.test/api/v1/study-word/upload-study-log", "plan_id=$id&word_id=${word.getInt("word_id")}&total_score=90", token)
        shell.open(SuWordStudyTodayPracticeActivity::class.java) { putExtra("plan_id", id).putExtra("plan_name", "HSKLevel 1") }
        shell.waitForText("Practise Again")
        AppHost.onMain { host.current()!!.recreate() }
        host.settle(2000)
        shell.tap("Practise Again")
        host.settle(1000)
        assertFalse(host.screen(), host.screen().contains("Practise Again"))
    }

    /** A word list for members only (Level 2) opens the membership page instead of adding a plan. */
    @Test
    fun lockedWordListAsksForMembership() {
        token = shell.startAsDemo()
        shell.click("vocabularyCircleIv")
        shell.click("swAddPlanStub")
        shell.tap("Level 2")
        shell.click("sureBtn")
        assertTrue(host.screen(), shell.until { host.current() is VipActivity })
        assertEquals(0, plans().length())
        // back on the plan page, back closes the loading dialog the confirm left
        host.back()
        assertTrue(host.screen(), shell.until { host.current() is SuWordStudyPlanActivity })
        shell.waitForText("Loading…")
        host.back()
        assertTrue(host.screen(), shell.until { !host.screen().contains("Loading…") })
        assertTrue(host.current() is SuWordStudyPlanActivity)
    }
}
