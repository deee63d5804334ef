package com.iflytek.clst.component_skillup

import android.content.Intent
import android.webkit.WebView
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_skillup.skillup.strokes.StrokesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Callable

/**
 * SU8 stroke order: the page loads the bundled stroke page, a searched character the server has
 * stroke data for is shown on it, and its meaning comes from the static host.
 */
@RunWith(AppTestRunner::class)
class SuStrokesTest {
    private val host = AppHost()

    private fun screenShows(vararg texts: String) {
        var screen = host.screen()
        val end = System.currentTimeMillis() + 10_000
        while (texts.any { !screen.contains(it) } && System.currentTimeMillis() < end) {
            host.settle(250)
            screen = host.screen()
        }
        texts.forEach { assertTrue("\"$it\" not on the screen:\n$screen", screen.contains(it)) }
    }

    @Test
    fun searchedCharacterIsDrawnAndItsMeaningShown() {
        val app = RuntimeEnvironment.getApplication()
        AppHost.onMain { app.startActivity(Intent(app, StrokesActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
        host.settle(1500)
        // Robolectric's WebView loads nothing: the test finishes the page load as the engine would
        val web = AppHost.onMain(Callable {
            val binding = StrokesActivity::class.java.getDeclaredField("mBinding\$delegate").let {
                it.isAccessible = true
                (it.get(host.current()) as Lazy<*>).value as com.iflytek.clst.component_skillup.databinding.SuActivityStrokesBinding
            }
            binding.searchDrawContentWv.also { shadowOf(it).webViewClient.onPageFinished(it, shadowOf(it).lastLoadedUrl) }
        })
        assertEquals("file:///android_asset/h5/strokes/index.html", AppHost.onMain(Callable { shadowOf(web).lastLoadedUrl }))
        assertTrue(host.type("searchEt", "十"))
        assertTrue(host.click("searchBtn"))
        host.settle(1500)
        val scripts = AppHost.onMain(Callable { shadowOf(web).lastEvaluatedJavascript })
        assertTrue(scripts, scripts.startsWith("javascript:intView('十',"))
        assertTrue(host.click("checkParaphraseTv"))
        screenShows("ten", "shí")
    }
}
