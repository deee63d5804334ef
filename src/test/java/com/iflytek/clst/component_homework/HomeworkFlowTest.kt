package com.iflytek.clst.component_homework

import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_homework.normal.home.HomeworkPreviewActivity
import com.iflytek.clst.component_homework.normal.home.detail.HwPreviewDetailActivity
import com.iflytek.clst.component_homework.normal.subject.textbook.choice.TBChoiceQuestionResultActivity
import com.iflytek.clst.component_main.main.ShellDriver
import com.iflytek.library_business.services.IHomeworkPageJumpService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * The homework jobs from the program's start, signed in as the demo student (two homeworks on the
 * stub server: "Unit 2 homework", open, and "Unit 1 homework", closed on 2026-02-01).
 */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class HomeworkFlowTest {
    private val shell = ShellDriver()
    private val host = shell.host
    private val app get() = RuntimeEnvironment.getApplication()

    private fun demoToken(): String =
        shell.call("api.test/api/v1/student/login", "username=demo&password=demo1234").getJSONObject("data").getString("token")

    /** The demo student signed in, as the login screen leaves the app. */
    private fun signIn() {
        val token = demoToken()
        AppHost.onMain { com.iflytek.library_business.utils.UserUtil.login(token) }
    }

    private fun jump(): IHomeworkPageJumpService =
        ARouter.getInstance().build("/homework_s/homework_jump").navigation() as IHomeworkPageJumpService

    /**
     * Signed in, to the homework lists (the homework tab's fragment) as the app's jump service
     * opens them for a message.
     */
    private fun openHomeworkTab() {
        signIn()
        AppHost.onMain { jump().jumpHomeworkPreview() }
        assertTrue(host.waitFor({ host.current() is HomeworkPreviewActivity }, 10000))
        shell.waitForText("Unit 2 homework")
    }

    private fun openHomework(title: String) {
        openHomeworkTab()
        if (title != "Unit 2 homework") shell.tap("All homework")
        shell.waitForText(title)
        shell.tap(title)
        assertTrue(host.waitFor({ host.current() is HwPreviewDetailActivity }, 10000))
        shell.waitForText("Homework details")
    }

    // H1
    @Test
    fun listsShowUnfinishedAndAllHomeworkWithTheBadge() {
        openHomeworkTab()
        shell.waitForText("Unit 2 homework", "Teacher Li", "To do")
        val tabs = host.find("hw_tab_lt") as TabLayout
        assertTrue(host.waitFor({ tabs.getTabAt(0)?.badge?.number == 2 }, 10000))
        shell.tap("All homework")
        shell.waitForText("Unit 1 homework", "Expired")
    }

    // H2
    @Test
    fun detailShowsTheTopicsWithTheirState() {
        openHomework("Unit 1 homework")
        // a done topic can be looked at; an unfinished one of a closed homework is expired
        shell.waitForText("Finals", "View details", "Order sentences", "Expired")
        val toasts = ShadowToast.shownToastCount()
        shell.tap("Order sentences")
        assertEquals(app.getString(R.string.hw_task_expired_hint), shell.toastAfter(toasts))
    }

    // H3
    @Test
    fun aChoiceTopicIsDoneAndItsResultShown() {
        openHomework("Unit 2 homework")
        shell.waitForText("Choice", "Exercise")
        shell.tap("Choice")
        shell.waitForText("Which one means hello?")
        shell.tap("你好")
        shell.waitForText("Which one means thank you?")
        shell.tap("谢谢")
        assertTrue(host.screen(), host.waitFor({ host.current() is TBChoiceQuestionResultActivity }, 15000))
        host.back()
        assertTrue(host.waitFor({ host.current() is HwPreviewDetailActivity }, 10000))
        shell.waitForText("View details")
    }

    // H5
    @Test
    fun unsupportedTopicsPointToTheWebsiteOrSaySo() {
        openHomework("Unit 3 homework")
        // a resource type homework has no screen for
        shell.tap("Unknown exercise")
        shell.waitForText("Please do it on the website", "https://student-site.example/")
        shell.tap(app.getString(R.string.base_confirm))
        host.settle(500)
        // a topic type homework does not know
        val toasts = ShadowToast.shownToastCount()
        shell.tap("Watch and read")
        assertEquals("Unsupported homework question type ", shell.toastAfter(toasts))
    }

    // H6
    @Test
    fun theJumpServiceOpensAHomeworksDetail() {
        signIn()
        AppHost.onMain { jump().jumpHomeworkPreviewDetail(1, 0) }
        assertTrue(host.waitFor({ host.current() is HwPreviewDetailActivity }, 10000))
        shell.waitForText("Unit 2 homework", "Initials", "Choice", "HSK1")
    }
}
