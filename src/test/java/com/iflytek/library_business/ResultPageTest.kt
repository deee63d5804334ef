/*
 * Seeds a finished run of resource 9002 through the repository, then opens a result page built on
 * CommonItemResultPage and gathers the text of every shown TextView to check that the run's score
 * and each item's score reach the screen. Login and both uploads finish inside runBlocking before
 * the activity is built, so the result the page fetches already holds both items. The page turns
 * each LogItem into a pinyin row through PinyinTextHelper and hands the rows to initContentView.
 */
package com.iflytek.library_business

import android.widget.TextView
import androidx.activity.viewModels
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.card.adapter.PinyinWordSentenceItemAdapter
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.net.CommonBusRepository
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.UserUtil
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.net.HttpURLConnection
import java.net.URL

/** The result page of a finished run shows what the server stored: the run's score and each item's. */
@RunWith(AppTestRunner::class)
class ResultPageTest {
    /**
     * Used only for waitFor and settle below.
     */
    private val host = AppHost()
    private val base = System.getProperty("clst.host")!!

    /** A result page as a module makes it: the last finished run of resource 9002. */
    class SentenceResultPage : CommonItemResultPage<CommonWordSentenceItemEntity>() {
        override val mAdapter = PinyinWordSentenceItemAdapter()
        private val bus: CommonBusViewModel by viewModels()
        override fun rightJumpAction() = finish()

        override fun initData() {
            // No guid is passed here, so the page relies on the server to pick the run of 9002
            // that the test has just finished.
            bus.getPreviewExerciseResult("textbook", null, 9002).observe(this) {
                // Anything but a Success makes this cast throw, so rows are only built from a
                // Success.
                val log = (it as KResult.Success).data
                val rows = log.items.map { item ->
                    val text = PinyinTextHelper.convert(item.evaluate_html)
                    CommonResultEntity(CommonWordSentenceItemEntity(text, text, item.evaluate_html, item.evaluate_html,
                        item.record_file, totalScore = item.total_score).apply { id = item.question_id }, item)
                }.toMutableList()
                initContentView(CommonResultEntityWrap(log, rows), 3)
            }
        }
    }

    @Test
    fun theFinishedRunsScoresAreShown() {
        val c = URL(base + "api.test/api/v1/student/login").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write("username=demo&password=demo1234".toByteArray()) }
        val token = JSONObject(c.inputStream.bufferedReader().readText()).getJSONObject("data").getString("token")
        AppHost.onMain { UserUtil.login(token) }
        runBlocking {
            val repo = CommonBusRepository.instance
            val guid = (repo.getExerciseLogs("textbook", 9002, null) as KResult.Success).data.guid
            // Item 1 carries markup for 你, which the page is later expected to show; item 2 sends
            // none, and neither upload's result is checked.
            repo.uploadExerciseLog("textbook", 9002, 1, guid, 90, renderedUploadText = "<span><font color=\"green\" pinyin=\"nǐ\">你</font></span>")
            repo.uploadExerciseLog("textbook", 9002, 2, guid, 70)
        }
        // Robolectric's setup() takes the activity through create, start, resume and visible, and
        // this runs inside AppHost.onMain.
        val page = AppHost.onMain<SentenceResultPage> { Robolectric.buildActivity(SentenceResultPage::class.java).setup().get() }
        // Fails unless the score view is found and shown before waitFor's 10000 bound runs out.
        assertTrue(host.waitFor({ page.findViewById<TextView>(R.id.busResultScoreTv)?.isShown == true }, 10000))
        host.settle(300)
        val screen = AppHost.onMain<String> {
            val texts = mutableListOf<String>()
            // Walks the view tree depth first, in child order, keeping only TextViews that are
            // shown.
            fun walk(v: android.view.View) {
                if (v is TextView && v.isShown) texts += v.text.toString()
                if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(page.window.decorView)
            texts.joinToString("|")
        }
        // The run's score is the mean of the two uploads, (90 + 70) / 2 = 80, formatted through
        // bus_result_score; each item's score must stand as a whole text between separators.
        assertTrue(screen, screen.contains(page.getString(R.string.bus_result_score, 80)))
        assertTrue(screen, screen.contains("|90|") && screen.contains("|70|"))
        assertTrue(screen, screen.contains("你"))
    }
}
