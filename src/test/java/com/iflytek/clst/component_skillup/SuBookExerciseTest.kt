package com.iflytek.clst.component_skillup

import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_main.main.ShellDriver
import org.junit.Test
import org.junit.runner.RunWith

/**
 * SU2 skill books, the word exercise: a word book tapped in the list is downloaded and opens on its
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
        shell.waitForText("teacher")
    }
}
