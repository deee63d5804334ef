package com.iflytek.clst.component_skillup

import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_main.main.ShellDriver
import com.iflytek.clst.component_skillup.skillup.list.word.SuWordActivity
import com.iflytek.library_business.CommonJumpParams
import org.junit.Test
import org.junit.runner.RunWith

/**
 * SU2 skill books, the word exercise: a downloaded word book (the server's package, unpacked where
 * the cover list puts it) opens on its first word, built from the package and the server's run.
 */
@RunWith(AppTestRunner::class)
class SuBookExerciseTest {
    private val shell = ShellDriver()

    @Test
    fun wordBookOpensOnItsFirstWord() {
        shell.signIn()
        unpackBook("ex_word_01", 9)
        shell.open(SuWordActivity::class.java) { putExtra("params", CommonJumpParams(9003, "ex_word_01", title = "Greetings: read the words")) }
        shell.waitForText("teacher")
    }
}
