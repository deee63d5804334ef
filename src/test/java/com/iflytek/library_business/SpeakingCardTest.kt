package com.iflytek.library_business

import android.Manifest
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntity
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntityWrapper
import com.iflytek.library_business.card.adapter.PinyinWordOrSentenceAdapter
import com.iflytek.library_business.card.pinyin.speaking.AbsCommonPinyinSpeakingCardFragment
import com.iflytek.library_business.constants.WordSentenceFileJsonEntity
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.net.CommonBusRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.UserUtil
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.sin

/**
 * A sentence read aloud on the speaking card: the microphone (a voice-like tone, or silence) is
 * recorded by the app's evaluation client, scored by the engine from that audio, shown on the card
 * and stored by the server.
 */
@RunWith(AppTestRunner::class)
class SpeakingCardTest {
    private val host = AppHost()
    private val base = System.getProperty("clst.host")!!

    /** The card as a module makes it: the resource's sentences, their logs, uploads on evaluation. */
    class SentenceCard : AbsCommonPinyinSpeakingCardFragment() {
        override fun showTranslationHeader() = false
        override fun showPageIndex() = true
        override fun showDetailScorePopWin() = false
        override fun getCardAdapter() = PinyinWordOrSentenceAdapter()
        override fun recordFileParenPath() = requireContext().cacheDir.path + "/rec"
        override fun backToBackground() {}
        fun load(wrapper: CommonPinyinSpeakingCardEntityWrapper) = setNewInstance(wrapper)

        override fun handleEvaluatedResult(result: ChineseEvaluateResultEntity, recordDuration: Int) {
            showEvaluatedView(result, true)
            mCommonBusViewModel.uploadExerciseLog(
                "textbook", mDataWrapper.resourceId, mCurrentData.id, mDataWrapper.guid, result.totalScore,
                recordDuration = recordDuration, evaluatedOriginResult = result.evaluatedOriginResult,
                renderedUploadText = result.renderedUploadText, accuracyScore = result.accuracyScore,
                fluencyScore = result.fluencyScore, integrityScore = result.integrityScore,
                mp3Url = result.mp3Url, xmlUrl = result.xmlUrl
            )
        }
    }

    private fun signIn() {
        val c = URL(base + "api.test/api/v1/student/login").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write("username=demo&password=demo1234".toByteArray()) }
        val token = JSONObject(c.inputStream.bufferedReader().readText()).getJSONObject("data").getString("token")
        val engine = JSONObject(URL(base + "api.test/api/v1/app/evaluation-service").openConnection()
            .apply { setRequestProperty("token", token) }.getInputStream().bufferedReader().readText())
            .getJSONObject("data").getString("evaluation_url")
        AppHost.onMain {
            UserUtil.login(token)
            // as the main screen keeps the address the server gives
            SharedPreferenceStorage.evaluateEngineWssUrl = engine
        }
    }

    /** Opens the card on resource 9002 (two sentences) with the server's current run. */
    private fun openCard(): Pair<AppCompatActivity, SentenceCard> = runBlocking {
        val run = (CommonBusRepository.instance.getExerciseLogs("textbook", 9002, null) as KResult.Success).data
        val data = JsonParser.parseString(File("stubs/server/data/exercises.json").readText()).asJsonObject
            .getAsJsonArray("resources").map { it.asJsonObject }.first { it.get("id").asInt == 9002 }.get("json")
        val file = Gson().fromJson(data, WordSentenceFileJsonEntity::class.java)
        val items = file.items.mapIndexed { i, item ->
            val log = run.items[i]
            val pinyin = PinyinTextHelper.convert(item.screen_cn_text)
            CommonPinyinSpeakingCardEntity(
                item.index, item.screen_cn_text, item.screen_cn_text, pinyin, pinyin, log.record_file, null,
                item.evaluate_text, item.category, log.accuracy_score, log.fluency_score, log.integrity_score,
                log.total_score, item.record_max_time, log.practiced == 1
            )
        }.toMutableList()
        val wrapper = CommonPinyinSpeakingCardEntityWrapper(false, items).apply {
            guid = run.guid ?: ""
            resourceId = run.info.resource_id
            resourceCode = run.info.resource_code
        }
        AppHost.onMain<Pair<AppCompatActivity, SentenceCard>> {
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val card = SentenceCard()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
            card.load(wrapper)
            activity to card
        }
    }

    private fun speak(amplitude: Int) {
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

    @Test
    fun aSentenceReadAloudIsScoredShownAndStored() {
        signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        speak(6000)
        val (activity, _) = openCard()
        AppHost.onMain { activity.findViewById<TextView>(R.id.busRecordBtn).performClick() }
        host.settle(2000)
        AppHost.onMain { activity.findViewById<TextView>(R.id.busRecordBtn).performClick() }
        assertTrue(host.waitFor({ activity.findViewById<TextView>(R.id.busTotalScoreTv)?.isShown == true }, 15000))
        val shown = AppHost.onMain<String> { activity.findViewById<TextView>(R.id.busTotalScoreTv).text.toString() }
        assertTrue("score $shown", shown.toInt() >= 80)
        assertTrue(host.waitFor({
            runBlocking { (CommonBusRepository.instance.getExerciseLogs("textbook", 9002, null) as KResult.Success).data }
                .items[0].let { it.practiced == 1 && it.total_score == shown.toInt() && it.record_file.endsWith("rec_1.wav") }
        }, 10000))
    }

    @Test
    fun silenceIsRejectedAndNothingIsStored() {
        signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        speak(0)
        val (activity, _) = openCard()
        AppHost.onMain { activity.findViewById<TextView>(R.id.busRecordBtn).performClick() }
        host.settle(1500)
        AppHost.onMain { activity.findViewById<TextView>(R.id.busRecordBtn).performClick() }
        assertTrue(host.waitFor({ ShadowToast.getTextOfLatestToast() == activity.getString(R.string.bus_reject_msg) }, 15000))
        val run = runBlocking { (CommonBusRepository.instance.getExerciseLogs("textbook", 9002, null) as KResult.Success).data }
        assertEquals(0, run.items[1].practiced)
    }
}
