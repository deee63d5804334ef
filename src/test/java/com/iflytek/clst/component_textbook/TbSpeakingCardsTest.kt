package com.iflytek.clst.component_textbook

import android.Manifest
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_textbook.normal.subject.literacy.practice.LiteracyPracticeActivity
import com.iflytek.clst.component_textbook.normal.subject.literacy.practice.LiteracyPracticeResultActivity
import com.iflytek.clst.component_textbook.normal.subject.literacy.preview.LiteracyPreviewActivity
import com.iflytek.clst.component_textbook.normal.subject.passage.TBPinyinPassageActivity
import com.iflytek.clst.component_textbook.normal.subject.passage.TBPinyinPassageResultActivity
import com.iflytek.clst.component_textbook.normal.subject.SubjectRepository
import com.iflytek.clst.component_textbook.normal.subject.SubjectViewModel
import com.iflytek.clst.component_textbook.normal.subject.sentence.TBPinyinSentenceActivity
import com.iflytek.clst.component_textbook.normal.subject.sentence.rsc.RscPracticeActivity
import com.iflytek.clst.component_textbook.normal.subject.sentence.rsc.RscPracticeResultActivity
import com.iflytek.clst.component_textbook.normal.subject.word.TBPinyinTZGActivity
import com.iflytek.clst.component_textbook.normal.utils.TbPathUtils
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlin.math.sin

/**
 * Speaking types on the speaking card: each item read aloud into the microphone (recorded by
 * the app, scored by the engine from the audio), its score shown and stored by the server.
 */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class TbSpeakingCardsTest {
    private val host = AppHost()
    private val tb = TbDriver(host)
    private val shell = tb.shell
    private lateinit var token: String

    /** Signed in; the microphone hears a voice-like tone; the engine address kept as the main screen keeps it. */
    private fun speaking(amplitude: Int = 6000) {
        token = shell.signIn()
        val engine = shell.call("api.test/api/v1/app/evaluation-service", token = token).getJSONObject("data").getString("evaluation_url")
        AppHost.onMain { SharedPreferenceStorage.evaluateEngineWssUrl = engine }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        var t = 0L
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                for (i in 0 until sizeInShorts) audioData[offsetInShorts + i] = (amplitude * sin(2 * Math.PI * 220 * t++ / 16000)).toInt().toShort()
                return sizeInShorts
            }
        })
    }

    @After
    fun quiet() = ShadowAudioRecord.clearSource()

    /** Taps record, speaks a while, taps again. */
    private fun record() {
        assertTrue(host.screen(), tb.waitFor { host.text("busRecordBtn") == "Record" })
        assertTrue(host.click("busRecordBtn"))
        host.settle(1500)
        assertTrue(host.click("busRecordBtn"))
    }

    /** The score shown on the card's current page, if any. */
    private fun shownScore(): Int? = AppHost.onMain<Int?> {
        (host.find("contentVp") as ViewPager2?)?.let { pager ->
            (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)?.itemView
                ?.findViewById<TextView>(R.id.busTotalScoreTv)?.takeIf { it.isShown }?.text?.toString()?.toIntOrNull()
        }
    }

    /** Reads the item shown; the score the card then shows for it. */
    private fun read(): Int {
        record()
        assertTrue(host.screen(), tb.waitFor { shownScore() != null })
        return shownScore()!!
    }

    /** The server's open run of resource [id]. */
    private fun run(id: Int): JSONObject =
        shell.call("api.test/api/v1/textbook/get-exercise-logs?resource_id=$id", token = token).getJSONObject("data")

    private fun item(run: JSONObject, i: Int) = run.getJSONArray("items").getJSONObject(i)

    /** The server's last finished run of resource [id]. */
    private fun finished(id: Int): JSONObject =
        shell.call("api.test/api/v1/textbook/get-previous-result?resource_id=$id", token = token).getJSONObject("data")

    /**
     * Word (3), sentence (4) and passage (6), tapped in the unit's "Words" tab: a word read is
     * stored, and the card opened again goes on from the server's run with the word's score; a
     * sentence read is stored; the passage read ends on the result page of the stored run, whose
     * "Try again" opens the passage anew.
     */
    @Test
    fun wordsSentencesAndPassagesAreReadScoredAndStored() {
        speaking()
        tb.openList(1012, "Words")
        tb.pick("Words", "Greetings: read the words", TBPinyinTZGActivity::class.java, "老师", "1/2")
        val word = read()
        assertTrue(tb.waitFor { item(run(9003), 0).optInt("practiced") == 1 })
        assertEquals(word, item(run(9003), 0).getInt("total_score"))
        tb.pick("Words", "Greetings: read the words", TBPinyinTZGActivity::class.java, "学生", "2/2", "#busTotalScoreTv \"$word\"")

        tb.pick("Words", "Greetings: read the sentences", TBPinyinSentenceActivity::class.java, "Hello, teacher.", "1/2")
        val sentence = read()
        assertTrue(tb.waitFor { item(run(9002), 0).optInt("practiced") == 1 })
        assertEquals(sentence, item(run(9002), 0).getInt("total_score"))

        tb.pick("Words", "My family", TBPinyinPassageActivity::class.java, "我家有三口人")
        record()
        assertTrue(host.screen(), tb.waitFor { host.current() is TBPinyinPassageResultActivity })
        val passage = finished(9004)
        tb.shows("Score ${passage.getInt("total_score")}", "#accuracyText \"${passage.getInt("accuracy_score")}\"",
            "#fluencyText \"${passage.getInt("fluency_score")}\"", "#completionText \"${passage.getInt("integrity_score")}\"")
        assertTrue(host.tap("Try again"))
        assertTrue(host.screen(), tb.waitFor { host.current() is TBPinyinPassageActivity })
        tb.shows("我家有三口人")
    }

    /**
     * Literacy (55: preview, then practice) and sentence order (70), tapped in the unit's "More
     * practice" tab: each item read in turn, "Next" on the last ends on the result page of the
     * server's run; tapped again in the list, the finished literacy opens on that result, and "Try
     * again" starts each anew.
     */
    @Test
    fun literacyAndSentenceOrderEndOnTheirResultAndAreRedone() {
        speaking()
        tb.openList(1012, "More practice")
        tb.pick("More practice", "Family: read the characters", LiteracyPreviewActivity::class.java, "爸", "妈")
        assertTrue(host.click("goExercise"))
        assertTrue(tb.waitFor { host.current() is LiteracyPracticeActivity })
        tb.shows("爸爸", "1/2")
        val first = read()
        assertTrue(host.click("moveNextTv"))
        tb.shows("妈妈", "2/2")
        read()
        assertTrue(host.click("moveNextTv"))
        assertTrue(host.screen(), tb.waitFor { host.current() is LiteracyPracticeResultActivity })
        val literacy = finished(9702)
        assertEquals(first, item(literacy, 0).getInt("total_score"))
        tb.shows("Score ${literacy.getInt("total_score")}", "2 questions", "#tvItemScore \"$first\"")
        tb.pick("More practice", "Family: read the characters", LiteracyPracticeResultActivity::class.java,
            "Score ${literacy.getInt("total_score")}")
        assertTrue(host.tap("Try again"))
        assertTrue(host.screen(), tb.waitFor { host.current() is LiteracyPreviewActivity })

        tb.pick("More practice", "Family: read the sentence", RscPracticeActivity::class.java, "我家有三口人。", "1/1")
        val sentence = read()
        assertTrue(host.click("moveNextTv"))
        assertTrue(host.screen(), tb.waitFor { host.current() is RscPracticeResultActivity })
        assertEquals(sentence, finished(9703).getInt("total_score"))
        tb.shows("Score $sentence", "#tvItemScore \"$sentence\"")
        assertTrue(host.tap("Try again"))
        assertTrue(host.screen(), tb.waitFor { host.current() is RscPracticeActivity })
        tb.shows("我家有三口人。")
    }

    /** Silence is rejected by the engine: the card says so, and the server stores nothing. */
    @Test
    fun silenceIsRejectedAndNothingIsStored() {
        speaking(amplitude = 0)
        tb.open(TBPinyinSentenceActivity::class.java, tb.fetched(1011, 4))
        tb.shows("Hello, teacher.")
        record()
        val rejected = RuntimeEnvironment.getApplication().getString(R.string.bus_reject_msg)
        assertTrue(tb.waitFor { ShadowToast.getTextOfLatestToast() == rejected })
        assertEquals(0, item(run(9002), 0).getInt("practiced"))
    }

    /** A truncated sentence resource gives the card's error state instead of throwing in the loader. */
    @Test
    fun aTruncatedSentenceResourceGivesAnError() {
        shell.signIn()
        val item = tb.fetched(1011, 4)
        File(TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH("sentence", item.resource_code), "${item.resource_code}.json")
            .writeText("{\"items\": [{\"index\": 1, \"screen_cn_text\": \"你好")
        val vm = AppHost.onMain<SubjectViewModel> { SubjectViewModel(SubjectRepository()).apply { sentencePracticeLog.observeForever {} } }
        AppHost.onMain { vm.setResourceParams(item.resource_id, item.resource_code) }
        assertTrue(tb.waitFor { vm.sentencePracticeLog.value?.error != null })
    }
}
