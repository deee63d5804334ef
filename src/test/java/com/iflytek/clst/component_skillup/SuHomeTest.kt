package com.iflytek.clst.component_skillup

import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_aicourse.main.course.AICourseListActivity
import com.iflytek.clst.component_main.main.ShellDriver
import com.iflytek.clst.component_skillup.skillup.list.SuBookListActivity
import com.iflytek.clst.component_skillup.skillup.translate.TranslatorActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Home, from the launcher: the skill-up tab shows the server's skills, and a skill opens its
 * book list on the server's levels; the translate box and the AI course card open
 * their pages.
 */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class SuHomeTest {
    private val shell = ShellDriver()
    private val host: AppHost = shell.host

    @Test
    fun homeShowsTheServersSkillsAndOpensABook() {
        shell.startSignedIn(shell.signIn())
        shell.waitForText("Dialogue Challenge", "Recitation")

        shell.tap("Words")
        assertTrue(host.screen(), shell.until { host.current() is SuBookListActivity })
        shell.waitForText("Greetings: read the words")
        host.back()
        host.settle(1000)

        // China: the translate box opens the translator
        shell.click("clickCover")
        assertTrue(host.screen(), shell.until { host.current() is TranslatorActivity })
        host.back()
        host.settle(1000)

        // The server's function list turns the AI course card on; it opens the AI courses
        shell.tap("AI Course")
        assertTrue(host.screen(), shell.until { host.current() is AICourseListActivity })
    }
}
