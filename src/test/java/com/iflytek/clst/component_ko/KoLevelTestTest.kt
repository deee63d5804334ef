package com.iflytek.clst.component_ko

import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_ko.main.KoMainActivity
import com.iflytek.clst.component_ko.main.level.KoLevelTestActivity
import com.iflytek.clst.component_main.main.ShellDriver
import com.iflytek.clst.question.ui.QuestionAnswerActivity
import com.iflytek.clst.question.ui.QuestionReportActivity
import com.iflytek.library_business.utils.UserUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** A new Ko user's start opens the level test; the paper is taken in the question module and sets the level. */
@RunWith(AppTestRunner::class)
class KoLevelTestTest {
    private val d = ShellDriver()
    private val host = d.host

    @Test
    fun theLevelTestFromTheStartIsAnsweredAndSetsTheLevel() {
        val token = d.newAccount("Lev")
        AppHost.onMain { UserUtil.login(token) }
        host.start()
        assertTrue(host.click("privacy_agree_tv"))
        if (host.waitFor({ host.pendingPermissions() != null }, 10_000)) host.answerPermissions(true)
        // no level yet: the home sends the user to the level test, which shows its welcome
        assertTrue("${host.current()}\n${host.screen()}", host.waitFor({ host.current() is KoLevelTestActivity && host.find("startTestTv")?.isShown == true }, 20_000))
        assertTrue(host.click("startTestTv"))
        assertTrue(host.screen(), host.waitFor({ host.current() is QuestionAnswerActivity }, 20_000))
        fun answer(question: String, option: String) {
            d.waitForText(question)
            d.tap(option)
            d.click("submit_btn")
        }
        answer("Choose the right pinyin", "A. nǐ hǎo")
        answer("Which word means", "B. 谢谢")
        d.waitForText("Fill the blanks")
        d.tap("Skip")
        answer("How many days", "C. 七天")
        assertTrue(host.waitFor({ host.current() is QuestionReportActivity }, 20_000))
        d.waitForText("75")
        // three of four right: the server places the user at HSK 4, and the test screen shows it
        assertEquals(4, d.call("api.test/api/v1/level/test/userInfo", null, token).getJSONObject("data").getInt("level"))
        host.back()
        assertTrue(host.waitFor({ host.current() is KoLevelTestActivity }, 10_000))
        d.waitForText("HSK4")
        assertTrue(host.click("goToStudyTv"))
        assertTrue(host.waitFor({ host.current() is KoMainActivity }, 10_000))
    }
}
