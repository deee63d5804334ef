/*
 * Walks the demo user into the translator and waits for typed English to come back as Chinese. The
 * study button then opens the speaking practice, and a tapped character opens its word dialog.
 * Each step is awaited by polling, with host.screen() as the failure message.
 */
package com.iflytek.clst.component_skillup

import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_main.main.ShellDriver
import com.iflytek.clst.component_skillup.skillup.translate.practices.TranslatorPracticeWordDialog
import com.iflytek.clst.component_skillup.skillup.translate.practices.TranslatorSpeakingPracticedActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Translator: typed English is translated into Chinese, and the Chinese opens a reading practice,
 * where a tapped character opens its word's page.
 */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class SuTranslatorTest {
    private val shell = ShellDriver()
    private val host = shell.host

    @Test
    fun typedTextIsTranslatedAndPractised() {
        shell.startAsDemo()
        shell.click("clickCover")
        // The input field shows only once the translator screen is up, so typing waits for it.
        assertTrue(host.screen(), shell.until { host.find("inputEt") != null })
        assertTrue(host.screen(), host.type("inputEt", "I love China. I like Chinese"))
        // The translation arrives asynchronously, and the string must match exactly, punctuation
        // included.
        assertTrue(host.screen(), shell.until { host.text("translatedTv") == "我爱中国。我喜欢中文" })
        shell.click("studyBtn")
        assertTrue(host.screen(), shell.until { host.current() is TranslatorSpeakingPracticedActivity })
        shell.tap("爱")
        // Both checks sit in one condition, so the dialog must be current and show the tapped
        // character.
        assertTrue(host.screen(), shell.until { host.current() is TranslatorPracticeWordDialog && host.text("busSContentTv") == "爱" })
    }
}
