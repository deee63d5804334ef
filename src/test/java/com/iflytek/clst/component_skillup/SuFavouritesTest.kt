package com.iflytek.clst.component_skillup

import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_main.main.ShellDriver
import com.iflytek.clst.component_skillup.skillup.collecting.SuCollectingActivity
import com.iflytek.clst.component_skillup.skillup.collecting.practices.SuCollectingSpeakingPracticedActivity
import com.iflytek.clst.component_skillup.skillup.list.word.SuWordActivity
import com.iflytek.library_business.CommonJumpParams
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * SU5 favourites: a word marked as a favourite in a skill book is listed under the favourite
 * sentences and opens in a practice of its own.
 */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class SuFavouritesTest {
    private val shell = ShellDriver()
    private val host = shell.host

    @Test
    fun favouriteWordIsListedAndPractised() {
        val token = shell.signIn()
        unpackBook("ex_word_01", 9)
        shell.open(SuWordActivity::class.java) { putExtra("params", CommonJumpParams(9003, "ex_word_01", title = "Greetings: read the words")) }
        shell.waitForText("teacher")
        shell.tap("Favourite")
        // the server keeps it among the favourite sentences
        assertTrue(shell.until { shell.call("api.test/api/v1/collect/resource-list", null, token).getJSONObject("data").getInt("total") == 1 })

        shell.open(SuCollectingActivity::class.java)
        shell.tap("Sentences")
        shell.tap("老师")
        assertTrue(host.screen(), shell.until { host.current() is SuCollectingSpeakingPracticedActivity && host.screen().contains("teacher") })
    }
}
