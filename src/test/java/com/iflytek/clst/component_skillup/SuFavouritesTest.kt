package com.iflytek.clst.component_skillup

import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_main.main.ShellDriver
import com.iflytek.clst.component_skillup.skillup.collecting.practices.SuCollectingSpeakingPracticedActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Favourites: a word marked as a favourite in a skill book is listed under the favourite
 * sentences and opens in a practice of its own.
 */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class SuFavouritesTest {
    private val shell = ShellDriver()
    private val host = shell.host

    @Test
    fun favouriteWordIsListedAndPractised() {
        val token = shell.startAsDemo()
        shell.openBook("Words", "Greetings: read the words")
        shell.waitForText("teacher")
        shell.tap("Favourite")
        // the server keeps it among the favourite sentences
        assertTrue(shell.until { shell.call("api.test/api/v1/collect/resource-list", null, token).getJSONObject("data").getInt("total") == 1 })

        shell.backToMain()
        shell.click("favouriteCircleIv")
        shell.tap("Sentences")
        shell.tap("老师")
        assertTrue(host.screen(), shell.until { host.current() is SuCollectingSpeakingPracticedActivity && host.screen().contains("teacher") })
    }

    /** Favourite words: a word marked as a favourite in today's vocabulary practice is listed under the words. */
    @Test
    fun favouriteVocabularyWordIsListed() {
        val token = shell.startAsDemo()
        shell.click("vocabularyCircleIv")
        shell.click("swAddPlanStub")
        shell.tap("Level 1")
        shell.click("sureBtn")
        shell.tap("HSKLevel 1")
        shell.click("goPracticeBtn")
        shell.waitForText("hello")
        shell.tap("Favourite")
        assertTrue(shell.until { shell.call("api.test/api/v1/collect/word-list", null, token).getJSONObject("data").getInt("total") == 1 })

        shell.backToMain()
        shell.click("favouriteCircleIv")
        shell.waitForText("#collectWordTv \"你好\"", "#collectTranslationTv \"hello\"")
    }
}
