package com.iflytek.clst.component_textbook

import android.content.Intent
import android.os.Looper
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.component_main.main.ShellDriver
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.clst.component_textbook.normal.api.TextbookContentApiEntityItem
import com.iflytek.clst.component_textbook.normal.common.TbCommonRepository
import com.iflytek.clst.component_textbook.normal.home.contentlist.TextbookContentListActivity
import com.iflytek.clst.component_textbook.normal.utils.TbPathUtils
import com.iflytek.library_business.constants.mappingDir
import com.iflytek.library_business.download.unZip
import com.iflytek.library_business.net.KResult
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.net.URL
import java.time.Duration

/** Drives the textbook screens: a unit's content list, its category tabs and the cards it opens. */
class TbDriver(val host: AppHost = AppHost()) {
    val shell = ShellDriver(host)

    fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) host.settle(250)
        return condition()
    }

    fun shows(vararg texts: String) =
        assertTrue(host.screen(), waitFor { texts.all { host.screen().contains(it) } })

    /** Resource [type] of unit [section], its package kept and unpacked where the content list keeps it. */
    fun fetched(section: Int, type: Int): TextbookContentApiEntityItem.Item {
        val item = (runBlocking { TbCommonRepository.getInstance().fetchTextbookContentList(section) }
            as KResult.Success).data.flatMap { it.items }.first { it.resource_type == type }
        val zip = File(TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_ZIP_PATH(mappingDir(type), item.resource_code))
        zip.parentFile!!.mkdirs()
        URL(item.zip_file_url).openStream().use { input -> zip.outputStream().use { input.copyTo(it) } }
        assertTrue(unZip(zip, TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH(mappingDir(type), item.resource_code), null))
        return item
    }

    /** Opens [screen] on [item] as the content list's jump does. */
    fun open(screen: Class<*>, item: TextbookContentApiEntityItem.Item) {
        shell.open(screen) { putExtra("params", TBCommonJumpParams(item.resource_id, item.resource_code, title = item.resource_title)) }
        assertTrue(waitFor { screen.isInstance(host.current()) })
    }

    /** The content list of unit [section] (with room on the phone to download), showing its tabs. */
    fun openList(section: Int, firstTab: String) {
        val app = RuntimeEnvironment.getApplication()
        for (dir in listOfNotNull(app.filesDir, app.getExternalFilesDir(null))) ShadowStatFs.registerStats(dir, 1 shl 20, 1 shl 19, 1 shl 19)
        shell.open(TextbookContentListActivity::class.java) { putExtra("title", "Unit").putExtra("section_id", section) }
        assertTrue(host.screen(), waitFor { host.current() is TextbookContentListActivity && onTop(firstTab) })
    }

    /** Whether the screen on top (not one it covers) shows [text]. */
    fun onTop(text: String): Boolean = AppHost.onMain<Boolean> {
        fun has(v: android.view.View): Boolean = v.isShown && (v is android.widget.TextView && v.text.toString() == text ||
            v is android.view.ViewGroup && (0 until v.childCount).any { has(v.getChildAt(it)) })
        host.current()?.window?.decorView?.let(::has) ?: false
    }

    /** Leaves a card by the back key, confirming when it asks whether to quit. */
    fun leave() {
        val card = host.current()
        host.back()
        assertTrue(host.screen(), waitFor { host.current() !== card || host.screen().contains("Quit this exercise?") })
        if (host.current() === card) assertTrue(host.tap("OK"))
        assertTrue(host.screen(), waitFor { host.current() !== card })
    }

    /**
     * Taps [title] in the [tab] category of the content list (back on it from the card before) and
     * waits for [screen] showing [text].
     */
    fun pick(tab: String, title: String, screen: Class<*>, vararg text: String) {
        if (host.current() !is TextbookContentListActivity) leave()
        assertTrue(host.screen(), waitFor { host.current() is TextbookContentListActivity && onTop(tab) })
        assertTrue(host.tap(tab))
        assertTrue(host.screen(), waitFor { onTop(title) })
        assertTrue(host.tap(title))
        assertTrue(host.screen(), waitFor { screen.isInstance(host.current()) })
        shows(*text)
    }

    /** The user's last finished run of textbook resource [id] as the server holds it. */
    fun lastRun(id: Int, token: String): JSONObject =
        shell.call("api.test/api/v1/textbook/get-previous-result?resource_id=$id", token = token).getJSONObject("data")

    /** The user's open run of textbook resource [id] (a new one once the last is finished). */
    fun openRun(id: Int, token: String): JSONObject =
        shell.call("api.test/api/v1/textbook/get-exercise-logs?resource_id=$id", token = token).getJSONObject("data")

    /** The user takes a moment (a button takes no second tap within half a second of the last). */
    fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    /** Answers a choice page by tapping [option]; a right one moves on by itself. */
    fun choose(question: String, option: String) {
        shows(question)
        assertTrue(host.screen(), host.tap(option))
        host.settle(2500)
    }
}
