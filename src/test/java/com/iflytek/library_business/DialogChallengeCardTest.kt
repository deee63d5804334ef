package com.iflytek.library_business

import android.Manifest
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.library_business.card.CommonDialogChallengeCardEntity
import com.iflytek.library_business.card.CommonDialogChallengeCardWrapper
import com.iflytek.library_business.card.CommonDialogSpeaker
import com.iflytek.library_business.card.dialogchallenge.AbsCommonDialogChallengeFragment
import com.iflytek.library_business.constants.DialogChallengeFileJsonEntity
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.net.CommonBusRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.UserUtil
import com.iflytek.library_business.widget.CommonSingleStateButton
import com.iflytek.library_business.widget.StateButtonTypes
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
import java.util.zip.ZipInputStream
import kotlin.math.sin

/**
 * The dialogue challenge: the user picks a role, the other role's lines play, the user's own lines
 * are recorded, scored by the engine and stored by the server; the card ends after the last line.
 */
@RunWith(AppTestRunner::class)
class DialogChallengeCardTest {
    private val host = AppHost()
    private val base = System.getProperty("clst.host")!!

    /** The card as a module makes it: roles picked on start, each evaluated line uploaded. */
    class DialogCard : AbsCommonDialogChallengeFragment() {
        var ended = false
        override fun setInitType() = TYPE_INIT_CAN_SCROLL
        override fun recordFileParenPath() = requireContext().cacheDir.path + "/rec"
        fun load(wrapper: CommonDialogChallengeCardWrapper) {
            mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) { continueProcessing() }
            setNewInstance(wrapper)
        }

        override fun handleEvaluatedResult(result: ChineseEvaluateResultEntity, recordDuration: Int) {
            mCommonBusViewModel.uploadExerciseLog(
                "textbook", mDataWrapper.resourceId, mCurrentData.id, mDataWrapper.guid, result.totalScore,
                recordDuration = recordDuration, evaluatedOriginResult = result.evaluatedOriginResult,
                renderedUploadText = result.renderedUploadText, accuracyScore = result.accuracyScore,
                fluencyScore = result.fluencyScore, integrityScore = result.integrityScore,
                mp3Url = result.mp3Path, xmlUrl = result.xmlUrl
            )
        }

        override fun processEnd() {
            super.processEnd()
            ended = true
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
            SharedPreferenceStorage.evaluateEngineWssUrl = engine
        }
    }

    private fun logs() = runBlocking {
        (CommonBusRepository.instance.getExerciseLogs("textbook", 9601, null) as KResult.Success).data
    }

    /** Unpacks the resource 9601 from the server and builds the card's dialogue from it and the run. */
    private fun wrapper(): CommonDialogChallengeCardWrapper {
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "ex_dialog_01").apply { mkdirs() }
        ZipInputStream(URL(base + "_stub/res/ex_dialog_01.zip").openStream()).use { zip ->
            generateSequence { zip.nextEntry }.forEach { File(dir, it.name).writeBytes(zip.readBytes()) }
        }
        val res = Gson().fromJson(File(dir, "ex_dialog_01.json").readText(), DialogChallengeFileJsonEntity::class.java)
        val run = logs()
        val lines = res.items.mapIndexed { i, line ->
            CommonDialogChallengeCardEntity(
                line.screen_cn_text, line.translation_en, line.evaluate_text, line.category, line.record_max_time,
                PinyinTextHelper.convert(line.screen_cn_text), line.speaker, "$dir/${line.picture}"
            ).apply {
                id = line.index
                contentAudioPath = "$dir/${line.audio_file}"
                recordAudioPath = run.items[i].record_file
            }
        }
        val speakers = res.speakers.map { CommonDialogSpeaker(characterName = it.name, imagePath = "$dir/${it.picture}", side = it.type) }
        return CommonDialogChallengeCardWrapper(speakers, lines).apply {
            guid = run.guid ?: ""
            resourceId = run.info.resource_id
            resourceCode = run.info.resource_code
        }
    }

    @After
    fun quiet() = ShadowAudioRecord.clearSource()

    /** Opens the card on resource 9601 with the microphone hearing a voice-like tone. */
    private fun open(): Pair<AppCompatActivity, DialogCard> {
        signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        var t = 0L
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                for (i in 0 until sizeInShorts) audioData[offsetInShorts + i] = (6000 * sin(2 * Math.PI * 220 * t++ / 16000)).toInt().toShort()
                return sizeInShorts
            }
        })
        val data = wrapper()
        return AppHost.onMain<Pair<AppCompatActivity, DialogCard>> {
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val card = DialogCard()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
            card.load(data)
            activity to card
        }
    }

    private fun buttonType(activity: AppCompatActivity) =
        AppHost.onMain<Int> { activity.findViewById<CommonSingleStateButton>(R.id.singleStateBtn).currentType }

    /** Waits for the recording of the user's next line, speaks for a while and stops it. */
    private fun readLine(activity: AppCompatActivity) {
        assertTrue(host.waitFor({ buttonType(activity) == StateButtonTypes.RECORDING }, 20000))
        host.settle(1500)
        assertTrue(host.click("busStateBtn"))
    }

    @Test
    fun theUsersRoleIsRecordedScoredAndStored() {
        val (activity, card) = open()
        // the button starts the dialogue: the role picker offers both roles and everyone
        assertTrue(host.click("busStateBtn"))
        assertTrue(host.waitFor({ host.find("busChoosePersonTitle") != null }, 3000))
        val picker = host.screen()
        assertTrue(picker, listOf("老师", "小明", "Everyone").all { picker.contains(it) })
        assertTrue(host.tap("小明"))
        // the teacher's line plays, then the user's line is recorded after the beep
        readLine(activity)
        assertTrue(host.waitFor({ card.ended }, 20000))
        assertEquals(
            AppHost.onMain<String> { activity.getString(R.string.bus_btn_inactive) },
            AppHost.onMain<String> { activity.findViewById<TextView>(R.id.busStateBtn).text.toString() }
        )
        // the teacher's line played through (no audio error)
        assertTrue(ShadowToast.getTextOfLatestToast() != activity.getString(R.string.bus_audio_error))
        val run = logs()
        assertEquals(0, run.items[0].practiced)
        assertEquals(1, run.items[1].practiced)
        assertTrue("score ${run.items[1].total_score}", run.items[1].total_score >= 60)
        assertTrue(run.items[1].record_file.endsWith("rec_challenge_1.wav"))
    }

    @Test
    fun everyoneReadsEveryLineInTurn() {
        val (activity, card) = open()
        assertTrue(host.click("busStateBtn"))
        assertTrue(host.tap("Everyone"))
        readLine(activity)
        readLine(activity)
        assertTrue(host.waitFor({ card.ended }, 20000))
        // every line answered: the run is complete, its result holds both recordings
        val run = runBlocking {
            (CommonBusRepository.instance.getPreviewExerciseResult("textbook", card.mDataWrapper.guid, 9601, null) as KResult.Success).data
        }
        assertEquals(listOf("rec_challenge_0.wav", "rec_challenge_1.wav"), run.items.map { it.record_file.substringAfterLast('/') })
        assertTrue(run.items.all { it.practiced == 1 && it.total_score >= 60 })
    }
}
