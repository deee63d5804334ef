package com.iflytek.clst.component_skillup

import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_main.main.ShellDriver
import com.iflytek.clst.component_skillup.skillup.list.dialogchallenge.SuDialogChallengeActivity
import com.iflytek.library_business.CommonJumpParams
import org.junit.Test
import org.junit.runner.RunWith

/** SU2 skill books, the dialogue challenge: a downloaded dialogue offers its roles to play. */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class SuDialogueTest {
    private val shell = ShellDriver()

    @Test
    fun dialogueOffersItsRoles() {
        shell.signIn()
        unpackBook("ex_dialog_01", 14)
        shell.open(SuDialogChallengeActivity::class.java) { putExtra("params", CommonJumpParams(9601, "ex_dialog_01", title = "At school: a dialogue")) }
        shell.waitForText("小明", "老师")
    }
}
