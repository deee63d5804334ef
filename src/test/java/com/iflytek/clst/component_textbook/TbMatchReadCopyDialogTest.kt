package com.iflytek.clst.component_textbook

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_textbook.normal.subject.copychar.TBCopyCharActivity
import com.iflytek.clst.component_textbook.normal.subject.copychar.TBCopyCharResultActivity
import com.iflytek.clst.component_textbook.normal.subject.dialogchallenge.TBDialogChallengeActivity
import com.iflytek.clst.component_textbook.normal.subject.dialogchallenge.TBDialogChallengeResultActivity
import com.iflytek.clst.component_textbook.normal.subject.matching_line.TBMatchingLineActivity
import com.iflytek.clst.component_textbook.normal.subject.matching_line.TBMatchingLineResultActivity
import com.iflytek.clst.component_textbook.normal.subject.reading_comprehension.TBReadingComprehensionActivity
import com.iflytek.clst.component_textbook.normal.subject.reading_comprehension.TBReadingComprehensionResultActivity
import com.iflytek.clst.component_textbook.normal.subject.reading_comprehension.TBReadingComprehensionViewModel
import com.iflytek.clst.component_textbook.normal.utils.TbPathUtils
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.api.LogInfo
import com.iflytek.library_business.R
import com.iflytek.library_business.storage.SharedPreferenceStorage
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import java.io.File
import kotlin.math.sin

/**
 * Matching lines (37), reading comprehension (15), copy characters (13) and dialogue (14), each
 * tapped in the "Activities" tab of unit 1012: answered on the card, stored by the server, its
 * result page showing the stored run, and redone.
 */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class TbMatchReadCopyDialogTest {
    private val host = AppHost()
    private val tb = TbDriver(host)
    private val shell = tb.shell

    @After
    fun quiet() = ShadowAudioRecord.clearSource()

    /** The last finished run of resource [id] as the server keeps it, its items by exercise. */
    private fun stored(token: String, id: Int): JSONObject =
        shell.call("api.test/api/v1/textbook/get-previous-result?resource_id=$id", token = token).getJSONObject("data")

    private fun JSONObject.item(i: Int) = getJSONArray("items").getJSONObject(i)

    /** Opens [title] of the unit's activities on [card] showing [text]. */
    private fun open(title: String, card: Class<*>, vararg text: String): String {
        val token = shell.signIn()
        tb.openList(1012, "Words")
        tb.pick("Activities", title, card, *text)
        return token
    }

    /** Lets a second of the app's clock pass (a button that takes one tap a second is ready again). */
    private fun aSecond() {
        val start = AppHost.onMain<Long> { SystemClock.elapsedRealtime() }
        assertTrue(tb.waitFor { AppHost.onMain<Long> { SystemClock.elapsedRealtime() } - start >= 1000 })
    }

    /** "Try again" on the result page opens [card] anew, on its first item. */
    private fun redo(card: Class<*>, vararg text: String) {
        assertTrue(host.screen(), host.tap("Try again"))
        assertTrue(host.screen(), tb.waitFor { card.isInstance(host.current()) })
        tb.shows(*text)
    }

    /** The page [pager] shows now. */
    private fun page(pager: String): View = AppHost.onMain<View> {
        val p = host.find(pager) as ViewPager2
        (p.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(p.currentItem)!!.itemView
    }

    /** A finger put down at ([x], row [from]) of the matching-lines widget's [rows] and lifted at ([toX], row [to]). */
    private fun touch(rows: Int, x: Float, from: Int, toX: Float, to: Int) = AppHost.onMain {
        val v = page("contentRv").findViewById<View>(R.id.busMatchLineView)
        val y = { row: Int -> v.height / rows * (row + 0.5f) }
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.width * x, y(from), 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, v.width * (x + toX) / 2, y(to), 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, v.width * toX, y(to), 0))
    }

    /** A line drawn from left item [left] to right item [right]. */
    private fun line(rows: Int, left: Int, right: Int) = touch(rows, 0.15f, left, 0.85f, right)

    /** A tap on item [row] of the left or right column. */
    private fun tap(rows: Int, left: Boolean, row: Int) = (if (left) 0.15f else 0.85f).let { touch(rows, it, row, it, row) }

    @Test
    fun matchingLinesAreStoredShownAndRedone() {
        val token = open("Greetings: match the words", TBMatchingLineActivity::class.java, "Match the words with their meanings.", "1/2")
        // 你好-hello (a first wrong line drawn anew), 谢谢-thank you (tapped one, then the other),
        // 再见-goodbye: right, the card moves on by itself
        line(3, 0, 0); line(3, 0, 1)
        tap(3, false, 2); tap(3, true, 1)
        line(3, 2, 0)
        assertTrue(host.click("submitBtn"))
        tb.shows("2/2")
        // 老师-student, 学生-teacher: wrong; the right lines can be shown, next ends the card
        line(2, 0, 0); line(2, 1, 1)
        assertTrue(host.click("submitBtn"))
        assertTrue(host.screen(), tb.waitFor { host.find("nextBtn") != null })
        assertTrue(host.click("rightAnsBtn"))
        assertTrue(host.find("matchingLineView") != null)
        assertTrue(host.click("nextBtn"))
        assertTrue(host.screen(), tb.waitFor { host.current() is TBMatchingLineResultActivity })
        tb.shows("Score 50", "Question 2")
        // the right lines show under the question answered wrong only
        val result = host.screen()
        assertTrue(result, result.substringAfter("Question 2").contains("Correct answer:"))
        assertTrue(result, !result.substringBefore("Question 2").contains("Correct answer:"))
        val run = stored(token, 9301)
        assertEquals(50, run.getInt("total_score"))
        assertEquals("1-B,2-C,3-A,", run.item(0).getString("answer_result"))
        assertEquals("1-A,2-B,", run.item(1).getString("answer_result"))
        assertEquals(listOf(100, 0), (0..1).map { run.item(it).getInt("total_score") })
        redo(TBMatchingLineActivity::class.java, "1/2")
    }

    @Test
    fun readingAnswersAreStoredShownAndRedone() {
        val token = open("My friend: read and answer", TBReadingComprehensionActivity::class.java, "我的朋友", "1/2")
        // the text's questions bound again keep one spacing between their options
        val questions = AppHost.onMain<RecyclerView> { page("contentRv").findViewById(R.id.rvReadingComprehension) }
        AppHost.onMain { questions.adapter!!.notifyDataSetChanged() }
        host.settle(300)
        assertEquals(listOf(1, 1), AppHost.onMain<List<Int>> {
            (0 until questions.childCount).map { (questions.getChildAt(it).findViewById<ViewGroup>(R.id.busSelectSIV).getChildAt(0) as RecyclerView).itemDecorationCount }
        })
        // text 1: 大卫是哪国人？ 美国人 (right); 大卫是谁？ 我的老师 (wrong); submitted together
        assertTrue(host.tap("美国人"))
        assertTrue(host.tap("我的老师"))
        assertTrue(host.tap("Submit"))
        tb.shows("Next")
        // left and opened again, the card goes on with the run at text 2; its one question is
        // submitted as it is picked; right, the card ends
        tb.pick("Activities", "My friend: read and answer", TBReadingComprehensionActivity::class.java, "我的家", "2/2")
        assertTrue(host.tap("三口人"))
        assertTrue(host.screen(), tb.waitFor { host.current() is TBReadingComprehensionResultActivity })
        tb.shows("Score 50", "大卫是谁？", "Your answer:", "我的老师", "Correct answer:", "我的朋友")
        val run = stored(token, 9302)
        val byQuestion = (0 until run.getJSONArray("items").length()).map { run.item(it) }.associateBy { it.getInt("question_id") }
        assertEquals(listOf("2", "2", "1"), (1..3).map { byQuestion[it]!!.getString("answer_result") })
        assertEquals(listOf(100, 0, 100), (1..3).map { byQuestion[it]!!.getInt("total_score") })
        redo(TBReadingComprehensionActivity::class.java, "我的朋友", "1/2")
    }

    // a cut-short reading resource (a broken unpack) gives the card and the result an error, not a crash
    @Test
    fun aTruncatedReadingResourceGivesAnError() {
        val code = "reading_truncated"
        val dir = File(TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH("reading_comprehension", code)).apply { mkdirs() }
        File(dir, "$code.json").writeText("{\"items\": [{\"title\": \"我的")
        val vm = AppHost.onMain<TBReadingComprehensionViewModel> { TBReadingComprehensionViewModel() }
        AppHost.onMain { vm.transExercisesResponseToWrap(BusExerciseLogResponse(info = LogInfo(resource_code = code))) }
        AppHost.onMain { vm.transExercisesResponseToResult(BusPreviewExerciseLogResponse(info = LogInfo(resource_code = code))) }
        assertTrue(host.waitFor({ vm.exercisesDataWrap.value?.error != null && vm.exercisesResultData.value?.error != null }, 5000))
    }

    /** The copy page's stroke page, loaded; the page's script draws [char] on it. */
    private fun strokePage(char: String): WebView {
        val web = AppHost.onMain<WebView> { page("rvContent").findViewById(R.id.searchDrawContentWv) }
        // the host ends the page load as the web engine does
        assertTrue(host.waitFor({ shadowOf(web).lastEvaluatedJavascript?.startsWith("javascript:intView(\"$char\",") == true }, 10_000))
        return web
    }

    /** The stroke page reports [char] written (as its script does once the last stroke is right). */
    private fun written(web: WebView, char: String, mistakes: Int) {
        val bridge = AppHost.onMain<Any> { shadowOf(web).getJavascriptInterface("ELSTNative") }
        bridge.javaClass.getMethod("complete", String::class.java)
            .invoke(bridge, """{"character":"$char","totalStrokes":2,"totalMistakes":$mistakes}""")
        assertTrue(host.screen(), tb.waitFor { host.find("tvMoveNext") != null })
    }

    @Test
    fun copiedCharactersAreStoredShownAndRedone() {
        val token = open("Write the characters", TBCopyCharActivity::class.java, "Play strokes", "1/2")
        val web = strokePage("人")
        assertTrue(host.click("searchPlayBtn"))
        assertEquals("javascript:animateCharacter()", AppHost.onMain<String> { shadowOf(web).lastEvaluatedJavascript })
        written(web, "人", 1)
        // left and opened again, the card goes on with the run at the second character
        tb.pick("Activities", "Write the characters", TBCopyCharActivity::class.java, "2/2")
        written(strokePage("十"), "十", 0)
        aSecond()
        assertTrue(host.click("tvMoveNext"))
        assertTrue(host.screen(), tb.waitFor { host.current() is TBCopyCharResultActivity })
        tb.shows("人", "1 times", "十", "0 times")
        val run = stored(token, 9303)
        assertEquals(listOf("人", "十"), (0..1).map { run.item(it).getString("answer_text") })
        assertEquals(1, JSONObject(run.item(0).getString("answer_result")).getInt("totalMistakes"))
        redo(TBCopyCharActivity::class.java, "1/2")
    }

    /** The microphone hears a voice-like tone; the engine's address as the main screen keeps it. */
    private fun speak(token: String) {
        val engine = shell.call("api.test/api/v1/app/evaluation-service", token = token).getJSONObject("data").getString("evaluation_url")
        AppHost.onMain { SharedPreferenceStorage.evaluateEngineWssUrl = engine }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        var t = 0L
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                for (i in 0 until sizeInShorts) audioData[offsetInShorts + i] = (6000 * sin(2 * Math.PI * 220 * t++ / 16000)).toInt().toShort()
                return sizeInShorts
            }
        })
    }

    /** Waits for the recording of the user's next line, speaks for a while and stops it. */
    private fun readLine() {
        assertTrue(host.screen(), tb.waitFor { host.text("busStateBtn") == "Stop" })
        host.settle(1500)
        assertTrue(host.tap("Stop"))
    }

    @Test
    fun dialogueRoleIsRecordedStoredShownAndRedone() {
        val token = open("At school: a dialogue", TBDialogChallengeActivity::class.java, "你好，小明。")
        speak(token)
        // the user plays 小明: the teacher's line plays, the user's line is recorded after it
        assertTrue(host.click("busStateBtn"))
        tb.shows("老师", "小明", "Everyone")
        assertTrue(host.tap("小明"))
        readLine()
        assertTrue(host.screen(), tb.waitFor { host.current() is TBDialogChallengeResultActivity })
        tb.shows("Score 50", "你好，小明。", "老师好")
        val run = stored(token, 9601)
        assertEquals(listOf(0, 1), (0..1).map { run.item(it).getInt("practiced") })
        assertTrue(run.toString(), run.item(1).getInt("total_score") >= 60)

        // redone as everyone: the user reads every line in turn; the run then holds both
        redo(TBDialogChallengeActivity::class.java, "你好，小明。")
        assertTrue(host.click("busStateBtn"))
        assertTrue(host.tap("Everyone"))
        readLine()
        readLine()
        assertTrue(host.screen(), tb.waitFor { host.current() is TBDialogChallengeResultActivity })
        val again = stored(token, 9601)
        assertEquals(1, again.getInt("is_completed"))
        assertTrue(again.toString(), (0..1).all { again.item(it).getInt("practiced") == 1 && again.item(it).getInt("total_score") >= 60 })
    }
}
