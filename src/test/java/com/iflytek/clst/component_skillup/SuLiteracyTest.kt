package com.iflytek.clst.component_skillup

import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_main.main.ShellDriver
import com.iflytek.clst.component_skillup.skillup.list.combined.SuCombinedBookListActivity
import com.iflytek.clst.component_skillup.skillup.literacy.list.LiteracyResListActivity
import com.iflytek.clst.component_skillup.skillup.literacy.practice.SuLiteracyPracticeActivity
import com.iflytek.clst.component_skillup.skillup.literacy.preview.LiteracyPreviewActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs

/**
 * SU4 characters: the server's character classes are listed; a group downloads its exercise and
 * challenge packages, previews, and its exercise reads the group's characters.
 */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class SuLiteracyTest {
    private val shell = ShellDriver()
    private val host = shell.host

    @Test
    fun groupDownloadsPreviewsAndPractises() {
        shell.signIn()
        val app = RuntimeEnvironment.getApplication()
        // the phone's free storage (the download checks it)
        for (dir in listOfNotNull(app.filesDir, app.getExternalFilesDir(null))) ShadowStatFs.registerStats(dir, 1 shl 20, 1 shl 19, 1 shl 19)
        shell.open(LiteracyResListActivity::class.java)
        shell.waitForText("lǎo shī", "Class 1")
        shell.tap("lǎo shī")
        assertTrue(host.screen(), shell.until { host.current() is LiteracyPreviewActivity })
        assertTrue(host.screen(), shell.until { host.find("goExercise") != null })
        shell.tap("Practice")
        assertTrue(host.screen(), shell.until { host.current() is SuLiteracyPracticeActivity && host.screen().contains("老师") })
    }

    /** SU3 reading words: the characters tab lists the character groups, the words tab the word books. */
    @Test
    fun readingWordsListCharactersAndWords() {
        shell.signIn()
        shell.open(SuCombinedBookListActivity::class.java)
        shell.waitForText("lǎo shī")
        shell.tap("Words")
        shell.waitForText("Greetings: read the words")
    }
}
