package com.iflytek.clst.component_skillup

import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_main.main.ShellDriver
import com.iflytek.clst.component_skillup.skillup.list.SuBookListActivity
import com.iflytek.clst.component_skillup.skillup.translate.TranslatorActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * SU1 home, from the launcher: the skill-up tab shows the server's skills, and a skill opens its
 * book list (SU2, SU3 lists) on the server's levels.
 */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class SuHomeTest {
    private val shell = ShellDriver()
    private val host: AppHost = shell.host

    private fun waitForText(text: String) = host.waitFor({ host.screen().contains(text) }, 10_000)

    @Test
    fun homeShowsTheServersSkillsAndOpensABook() {
        val token = shell.call("api.test/api/v1/student/login", "username=demo&password=demo1234")
            .getJSONObject("data").getString("token")
        shell.startSignedIn(token)
        assertTrue(host.screen(), waitForText("Dialogue Challenge"))
        assertTrue(host.screen(), host.screen().contains("Recitation"))

        shell.tap("Words")
        assertTrue(host.screen(), host.waitFor({ host.current() is SuBookListActivity }, 10_000))
        assertTrue(host.screen(), waitForText("Greetings: read the words"))
        host.back()
        host.settle(1000)

        // China: the translate box opens the translator
        shell.click("hintInputTv")
        assertTrue(host.screen(), host.waitFor({ host.current() is TranslatorActivity }, 10_000))
    }
}
