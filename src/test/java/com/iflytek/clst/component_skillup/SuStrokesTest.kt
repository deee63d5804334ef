/*
 * Drives the demo user from the home to the stroke-order page, then reads the page's web view out
 * of the activity's view binding by reflection. It checks the bundled page URL that loads first,
 * then the script call that draws a searched character. Every wait polls with shell.until, and
 * view state is read on the main thread through AppHost.onMain.
 */
package com.iflytek.clst.component_skillup

import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_main.main.ShellDriver
import com.iflytek.clst.component_skillup.skillup.strokes.StrokesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Callable

/**
 * Stroke order: the page loads the bundled stroke page, a searched character the server has
 * stroke data for is shown on it, and its meaning comes from the static host.
 */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class SuStrokesTest {
    private val shell = ShellDriver()
    private val host = shell.host

    @Test
    fun searchedCharacterIsDrawnAndItsMeaningShown() {
        shell.startAsDemo()
        shell.click("strokesCircleIv")
        assertTrue(host.screen(), shell.until { host.current() is StrokesActivity })
        // The binding is a Kotlin lazy property, so its backing field is "mBinding$delegate", and
        // the binding is reached through Lazy.value.
        val web = AppHost.onMain(Callable {
            StrokesActivity::class.java.getDeclaredField("mBinding\$delegate").let {
                it.isAccessible = true
                ((it.get(host.current()) as Lazy<*>).value as com.iflytek.clst.component_skillup.databinding.SuActivityStrokesBinding).searchDrawContentWv
            }
        })
        // The page loads asynchronously, and lastLoadedUrl stays null until the load has happened.
        assertTrue(shell.until { AppHost.onMain(Callable { shadowOf(web).lastLoadedUrl }) != null })
        assertEquals("file:///android_asset/h5/strokes/index.html", AppHost.onMain(Callable { shadowOf(web).lastLoadedUrl }))
        // Typing is retried until the search field exists and accepts the text.
        assertTrue(shell.until { host.type("searchEt", "十") })
        shell.click("searchBtn")
        // drawn() reads the last script again on each call, so each poll sees new calls and a
        // failure message shows the latest one.
        val drawn = { AppHost.onMain(Callable { shadowOf(web).lastEvaluatedJavascript }) }
        // The drawing call starts intView("十", followed by the stroke data.
        assertTrue(drawn(), shell.until { drawn()?.startsWith("javascript:intView(\"十\",") == true })
        shell.click("checkParaphraseTv")
        shell.waitForText("ten", "shí")
    }
}
