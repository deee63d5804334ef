package com.iflytek.clst.component_skillup

import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_main.main.ShellDriver
import com.iflytek.clst.component_skillup.skillup.list.combined.SuCombinedBookListActivity
import com.iflytek.clst.component_skillup.skillup.literacy.practice.SuLiteracyPracticeActivity
import com.iflytek.clst.component_skillup.skillup.literacy.preview.LiteracyPreviewActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.component_skillup.skillup.literacy.challenge.LiteracyChallengeActivity
import com.iflytek.clst.component_skillup.skillup.literacy.challenge.LiteracyChallengeResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView

/**
 * Characters: the server's character classes are listed; a group downloads its exercise and
 * challenge packages, previews, and its exercise reads the group's characters.
 */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class SuLiteracyTest {
    private val shell = ShellDriver()
    private val host = shell.host

    /** From the skill-up home's characters, the group "lǎo shī" downloaded and previewed; the token. */
    private fun preview(): String {
        val token = shell.startAsDemo()
        shell.tap("Characters")
        shell.waitForText("lǎo shī", "Class 1")
        shell.tap("lǎo shī")
        assertTrue(host.screen(), shell.until { host.current() is LiteracyPreviewActivity })
        assertTrue(host.screen(), shell.until { host.find("goExercise") != null })
        return token
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun groupDownloadsPreviewsAndPractises() {
        preview()
        // the package's pictures decode and draw (the stub's grey placeholder)
        assertTrue(host.screen(), shell.until { AppHost.onMain<Boolean> {
            ((host.find("previewImage") as ImageView).drawable as? BitmapDrawable)?.bitmap?.getPixel(0, 0) == 0xFF999999.toInt() } })
        shell.tap("Practice")
        assertTrue(host.screen(), shell.until { host.current() is SuLiteracyPracticeActivity && host.screen().contains("老师") })
    }

    /** Reading words (the Ko home's "Word"): the characters tab lists the character groups, the words tab the word books. */
    @Test
    @AppSettings("clst.flavor=ko")
    fun readingWordsListCharactersAndWords() {
        shell.startKoAsDemo()
        shell.tap("Conversation")
        shell.tap("Word")
        assertTrue(host.screen(), shell.until { host.current() is SuCombinedBookListActivity })
        shell.waitForText("lǎo shī")
        shell.tap("Words")
        shell.waitForText("Greetings: read the words")
    }

    private fun question() = AppHost.onMain<Int> { (host.find("contentVp") as ViewPager2?)?.currentItem ?: -1 }

    /**
     * The group's timed character challenge (the character choice card): after the countdown each
     * pick, and the time running out on the last question, is stored by the server; the result page
     * shows the picks against the right characters, and "Try again" starts the challenge anew.
     */
    @Test
    fun challengePicksAndATimeoutAreStoredShownAndRedone() {
        val token = preview()
        // with no run yet the last result is an empty one, which the challenge shows nothing of (no error toast)
        val none = shell.call("api.test/api/v1/cnword/get-previous-result?resource_id=9602", token = token)
        assertEquals(listOf(200, 0), listOf(none.getInt("code"), none.getJSONObject("data").getInt("is_completed")))
        val toasts = ShadowToast.shownToastCount()
        shell.click("goChallenge")
        assertTrue(host.screen(), shell.until { host.current() is LiteracyChallengeActivity })
        shell.click("startBtn")
        assertEquals(toasts, ShadowToast.shownToastCount())
        assertTrue(host.screen(), shell.until { question() == 0 })
        shell.tap("大")
        assertTrue(host.screen(), shell.until { question() == 1 })
        shell.tap("入")
        assertTrue(host.screen(), shell.until { question() == 2 })
        // nothing picked on the last question: its time runs out
        assertTrue(host.screen(), shell.until { host.current() is LiteracyChallengeResultActivity })
        val run = shell.call("api.test/api/v1/cnword/get-previous-result?resource_id=9602", token = token).getJSONObject("data")
        val items = (0 until 3).map { run.getJSONArray("items").getJSONObject(it) }
        assertEquals(listOf(100, 0, 0), items.map { it.getInt("total_score") })
        assertEquals(listOf(0, 0, 1), items.map { it.getInt("is_skipped") })
        shell.waitForText("Score ${run.getInt("total_score")}", "3 questions", "#yourAnswerTv \"大\"",
            "#yourAnswerTv \"入\"", "#correctAnsTv \"人\"")
        AppHost.onMain { (host.find("itemRv") as RecyclerView).scrollToPosition(2) }
        shell.waitForText("#yourAnswerTv \"Not answered\"", "#correctAnsTv \"山\"")
        shell.tap("Try again")
        assertTrue(host.screen(), shell.until { host.current() is LiteracyChallengeActivity && host.find("startBtn") != null })
    }
}
