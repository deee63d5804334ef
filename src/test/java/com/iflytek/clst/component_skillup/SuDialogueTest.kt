package com.iflytek.clst.component_skillup

import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_main.main.ShellDriver
import org.junit.Test
import org.junit.runner.RunWith

/** Skill books, the dialogue challenge: a dialogue tapped in the list is downloaded and offers its roles to play. */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class SuDialogueTest {
    private val shell = ShellDriver()

    @Test
    fun dialogueOffersItsRoles() {
        shell.startAsDemo()
        shell.openBook("Dialogue Challenge", "At the Shop")
        shell.waitForText("顾客", "售货员")
    }
}
