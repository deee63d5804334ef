package com.iflytek.library_business

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_skillup.skillup.literacy.LiteracyChallengeFileJsonEntity
import com.iflytek.library_business.card.AnswerBean
import com.iflytek.library_business.card.CommonCharacterChoiceCardEntity
import com.iflytek.library_business.card.CommonCharacterChoiceCardEntityWrapper
import com.iflytek.library_business.card.adapter.CharacterChoiceItemAdapter
import com.iflytek.library_business.card.character_choice.AbsCommonCharacterChoiceChallengeFragment
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.net.CommonBusRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.UserUtil
import com.iflytek.library_business.widget.result.CommonResultEntity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipInputStream

/**
 * The timed character choice: each pick (or the time running out) is stored by the server, the
 * card moves on and ends after the last question; the result rows show the picks against the
 * right characters.
 */
@RunWith(AppTestRunner::class)
class CharacterChoiceCardTest {
    private val host = AppHost()
    private val base = System.getProperty("clst.host")!!

    /** The card as a module makes it: every pick or timeout uploaded, the next question after it. */
    class ChoiceCard : AbsCommonCharacterChoiceChallengeFragment() {
        var finished = false
        fun load(wrapper: CommonCharacterChoiceCardEntityWrapper) {
            mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) { moveToNext() }
            setNewInstance(wrapper)
        }

        override fun handleResult(entity: CommonCharacterChoiceCardEntity, answer: AnswerBean?, isSkip: Int) {
            mCommonBusViewModel.uploadExerciseLog(
                "cnword", mDataWrapper.resourceId, entity.id, mDataWrapper.guid,
                if (answer?.correct == true) 100 else 0, isSkip = isSkip, userAnswer = answer?.index.toString()
            )
        }

        override fun handleFinish() {
            finished = true
        }
    }

    private fun signIn() {
        val c = URL(base + "api.test/api/v1/student/login").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write("username=demo&password=demo1234".toByteArray()) }
        val token = JSONObject(c.inputStream.bufferedReader().readText()).getJSONObject("data").getString("token")
        AppHost.onMain { UserUtil.login(token) }
    }

    /** The questions of resource 9602 as unpacked from the server's package. */
    private fun questions(dir: File): List<CommonCharacterChoiceCardEntity> {
        dir.mkdirs()
        ZipInputStream(URL(base + "_stub/res/ex_literacy_01.zip").openStream()).use { zip ->
            generateSequence { zip.nextEntry }.forEach { File(dir, it.name).writeBytes(zip.readBytes()) }
        }
        val res = Gson().fromJson(File(dir, "ex_literacy_01.json").readText(), LiteracyChallengeFileJsonEntity::class.java)
        return res.items.map {
            CommonCharacterChoiceCardEntity(
                it.answers, it.content, PinyinTextHelper.convert(it.content), it.question_description,
                it.question_type, it.second_limit
            ).apply {
                id = it.question_id
                contentAudioPath = if (it.audio_file.isEmpty()) "" else "$dir/${it.audio_file}"
                itemPicPath = "$dir/${it.image_file}"
            }
        }
    }

    private fun shownPage(activity: AppCompatActivity): Int = AppHost.onMain<Int> {
        activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.contentVp).currentItem
    }

    @Test
    fun picksAndATimeoutAreStoredAndShownAgainstTheRightCharacters() {
        signIn()
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "ex_literacy_01")
        val items = questions(dir)
        val run = runBlocking { (CommonBusRepository.instance.getExerciseLogs("cnword", 9602, null) as KResult.Success).data }
        val wrapper = CommonCharacterChoiceCardEntityWrapper(items.toMutableList()).apply {
            guid = run.guid ?: ""
            resourceId = run.info.resource_id
            currentIndex = run.current_index
        }
        val (activity, card) = AppHost.onMain<Pair<AppCompatActivity, ChoiceCard>> {
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val card = ChoiceCard()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
            card.load(wrapper)
            activity to card
        }
        host.settle(300)
        assertTrue(host.screen().contains(activity.getString(R.string.bus_choice_to_filling)))
        assertTrue(host.tap("大"))
        assertTrue(host.waitFor({ shownPage(activity) == 1 }, 5000))
        assertTrue(host.tap("入"))
        assertTrue(host.waitFor({ shownPage(activity) == 2 }, 5000))
        // nothing picked on the last question: its time runs out
        assertTrue(host.waitFor({ card.finished }, 15000))

        val result = runBlocking {
            (CommonBusRepository.instance.getPreviewExerciseResult("cnword", wrapper.guid, 9602, null) as KResult.Success).data
        }
        assertEquals(listOf(100, 0, 0), result.items.map { it.total_score })
        assertEquals(listOf(0, 0, 1), result.items.map { it.is_skipped })
        assertEquals(listOf("1", "1"), result.items.take(2).map { it.answer_result })

        val rows = AppHost.onMain<RecyclerView> {
            RecyclerView(activity).apply {
                layoutManager = LinearLayoutManager(activity)
                adapter = CharacterChoiceItemAdapter().apply {
                    setList(items.mapIndexed { i, item -> CommonResultEntity(item, result.items[i]) })
                }
                activity.setContentView(this)
            }
        }
        host.settle(300)
        fun row(i: Int, id: Int) = AppHost.onMain<TextView> { rows.layoutManager!!.findViewByPosition(i)!!.findViewById(id) }
        assertEquals("大", row(0, R.id.yourAnswerTv).text.toString())
        assertEquals("入", row(1, R.id.yourAnswerTv).text.toString())
        assertEquals("人", row(1, R.id.correctAnsTv).text.toString())
        assertEquals(activity.getString(R.string.bus_str_not_answer), row(2, R.id.yourAnswerTv).text.toString())
        assertEquals(View.VISIBLE, AppHost.onMain<Int> { (row(2, R.id.correctAnsTv).parent as View).visibility })
    }
}
