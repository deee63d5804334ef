package com.iflytek.clst.component_skillup

import android.view.View
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_main.main.ShellDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.util.concurrent.Callable

/**
 * Skill books, the word exercise: a word book tapped in the list is downloaded and opens on its
 * first word, built from the package and the server's run.
 */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class SuBookExerciseTest {
    private val shell = ShellDriver()

    @Test
    fun wordBookOpensOnItsFirstWord() {
        shell.startAsDemo()
        shell.openBook("Words", "Greetings: read the words")
        shell.waitForText("teacher", "Last result")
        // the long title ends before the top bar's "Last result" starts
        val x = { v: View -> AppHost.onMain(Callable { IntArray(2).also { v.getLocationOnScreen(it) }[0] }) }
        val title = shell.host.find("top_title_tv")!!
        assertTrue(shell.host.screen(), x(title) + title.width <= x(shell.host.find("menu_tv")!!))
    }
}
