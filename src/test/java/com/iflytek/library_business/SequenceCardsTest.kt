package com.iflytek.library_business

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.LogItem
import com.iflytek.library_business.card.CommonChoiceSentencesSetsEntity
import com.iflytek.library_business.card.CommonChoiceSentencesSetsEntityWrapper
import com.iflytek.library_business.card.CommonChoiceSentencesSetsQuestionEntity
import com.iflytek.library_business.card.CommonFillingBlankAnswerEntity
import com.iflytek.library_business.card.CommonFillingBlankQuestionEntity
import com.iflytek.library_business.card.CommonSequenceSentenceEntity
import com.iflytek.library_business.card.CommonSequenceSentenceEntityWrapper
import com.iflytek.library_business.card.CommonYXFillingBlankOptionEntity
import com.iflytek.library_business.card.CommonYXFillingBlankQuestionEntity
import com.iflytek.library_business.card.CommonYXSequenceWordEntity
import com.iflytek.library_business.card.CommonYXSequenceWordEntityWrapper
import com.iflytek.library_business.card.UploadResultDataV2
import com.iflytek.library_business.card.adapter.CommonChoiceFillingResultItemAdapter
import com.iflytek.library_business.card.adapter.CommonResultChoiceSentencesSetsItemAdapter
import com.iflytek.library_business.card.adapter.CommonYXSequenceSentenceResultItemAdapter
import com.iflytek.library_business.card.adapter.CommonYXSequenceWordResultItemAdapter
import com.iflytek.library_business.card.sequence.AbsCommonSequencingSentencesFragment
import com.iflytek.library_business.card.sequence.sentence.AbsCommonYXSequenceSentencesFragment
import com.iflytek.library_business.card.sequence.word.AbsCommonYXSequenceWordFragment
import com.iflytek.library_business.card.sets_of_question.choice_sentence.AbsCommonChoiceSentencesSetsFragment
import com.iflytek.library_business.constants.ChoiceFillingFileJsonEntity
import com.iflytek.library_business.constants.ReadingComprehensionFileJsonEntity
import com.iflytek.library_business.constants.SequenceSentenceFileJsonEntity
import com.iflytek.library_business.constants.SequenceWordFileJsonEntity
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.net.CommonBusRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.UserUtil
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.singleselect.CommonChoiceOptionEntity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * The ordering and question-set cards as the textbook module hosts them: the card is built from the
 * resource's JSON and the server's run, the user puts options in place and submits, the answer is
 * stored by the server and the result row shows it.
 */
@RunWith(AppTestRunner::class)
class SequenceCardsTest {
    private val host = AppHost()
    private val base = System.getProperty("clst.host")!!
    private val repo get() = CommonBusRepository.instance

    class FillingCard : AbsCommonSequencingSentencesFragment() {
        fun load(w: CommonSequenceSentenceEntityWrapper) = setNewInstance(w)
        override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) { showHandledResult() }
        }

        override fun handleFilledResult(isSkip: Boolean) {
            super.handleFilledResult(isSkip)
            mCommonBusViewModel.uploadExerciseLog("textbook", mDataWrapper.resourceId, mCurrentData.id, mDataWrapper.guid,
                if (isAnswerRight()) 100 else 0, isSkip = if (isSkipped) 1 else 0, userAnswer = getCurrentAnswer())
        }
    }

    class WordCard : AbsCommonYXSequenceWordFragment() {
        fun load(w: CommonYXSequenceWordEntityWrapper) = setNewInstance(w)
        override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) { showHandledResult() }
        }

        override fun handleFilledResult(result: String, isSkip: Boolean) {
            super.handleFilledResult(result, isSkip)
            mCommonBusViewModel.uploadExerciseLog("textbook", mDataWrapper.resourceId, mCurrentData.id, mDataWrapper.guid,
                if (isAnswerRight()) 100 else 0, isSkip = if (isSkipped) 1 else 0, userAnswer = result)
        }
    }

    class SentenceCard : AbsCommonYXSequenceSentencesFragment() {
        fun load(w: CommonYXSequenceWordEntityWrapper) = setNewInstance(w)
        override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) { showHandledResult() }
        }

        override fun handleFilledResult(result: String, score: Int, isSkip: Boolean) {
            super.handleFilledResult(result, score, isSkip)
            mCommonBusViewModel.uploadExerciseLog("textbook", mDataWrapper.resourceId, mCurrentData.id, mDataWrapper.guid,
                score, isSkip = if (isSkipped) 1 else 0, userAnswer = result)
        }
    }

    class SetsCard : AbsCommonChoiceSentencesSetsFragment() {
        fun load(w: CommonChoiceSentencesSetsEntityWrapper) = setNewInstance(w)
        override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) { showHandledResult() }
        }

        override fun handleFilledResult(entities: SparseArray<CommonChoiceOptionEntity>, isSkip: Boolean) {
            super.handleFilledResult(entities, isSkip)
            val answers = (0 until entities.size()).map {
                UploadResultDataV2(if (entities.valueAt(it).isRightAns) 100 else 0, entities.keyAt(it), entities.valueAt(it).index.toString())
            }
            mCommonBusViewModel.uploadExerciseLog("textbook", mDataWrapper.resourceId, mCurrentData.id, mDataWrapper.guid,
                answers.sumOf { it.score } / entities.size(), isSkip = if (isSkipped) 1 else 0, content = Gson().toJson(answers))
        }
    }

    @Before
    fun signIn() {
        val c = URL(base + "api.test/api/v1/student/login").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write("username=demo&password=demo1234".toByteArray()) }
        val token = JSONObject(c.inputStream.bufferedReader().readText()).getJSONObject("data").getString("token")
        AppHost.onMain { UserUtil.login(token) }
    }

    private fun run(id: Int): BusExerciseLogResponse = runBlocking { (repo.getExerciseLogs("textbook", id, null) as KResult.Success).data }

    private fun <T> resource(id: Int, type: Class<T>): T = Gson().fromJson(
        JsonParser.parseString(File("stubs/server/data/exercises.json").readText()).asJsonObject.getAsJsonArray("resources")
            .map { it.asJsonObject }.first { it.get("id").asInt == id }.get("json"), type
    )

    private fun <W : com.iflytek.library_business.card.CommonCardWrapper> W.of(run: BusExerciseLogResponse) = apply {
        guid = run.guid ?: ""
        resourceId = run.info.resource_id
        resourceCode = run.info.resource_code
        currentIndex = run.current_index
    }

    private fun <F : Fragment> show(card: F, load: F.() -> Unit): AppCompatActivity = AppHost.onMain<AppCompatActivity> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
        card.load()
        activity
    }

    private fun texts(root: View): List<TextView> {
        val out = mutableListOf<TextView>()
        fun walk(v: View) {
            if (v is TextView && v.isShown) out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** Taps the shown list row (or view) with [text], as the user does. */
    private fun tap(activity: AppCompatActivity, text: String) {
        host.settle(200)
        AppHost.onMain {
            var v: View = texts(activity.window.decorView).first { it.text.toString() == text }
            while (v.parent !is RecyclerView && v.parent is View) v = v.parent as View
            v.performClick()
        }
        host.settle(200)
    }

    private fun submit(activity: AppCompatActivity) {
        AppHost.onMain { activity.findViewById<View>(R.id.submitBtn).performClick() }
    }

    /** Waits for item 1 of resource [id] to be stored, then shows [adapter] over the finished run's result. */
    private fun <E> stored(id: Int, adapter: BaseQuickAdapter<CommonResultEntity<E>, *>, row: (LogItem) -> E): Pair<LogItem, String> {
        assertTrue(host.waitFor({ run(id).let { it.items[0].practiced == 1 || it.is_completed == 1 } }, 10000))
        val result = runBlocking { (repo.getPreviewExerciseResult("textbook", null, id, null) as KResult.Success).data }
        val item = result.items[0]
        val page = AppHost.onMain<AppCompatActivity> {
            Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply {
                setContentView(RecyclerView(this).also {
                    it.layoutManager = LinearLayoutManager(this)
                    it.adapter = adapter
                })
                adapter.setNewInstance(mutableListOf(CommonResultEntity(row(item), item)))
            }
        }
        host.settle(300)
        return item to AppHost.onMain<String> { texts(page.window.decorView).joinToString("|") { it.text.toString() } }
    }

    @Test
    fun choiceFillingIsAnsweredStoredAndShown() {
        val run = run(9005)
        val file = resource(9005, ChoiceFillingFileJsonEntity::class.java)
        val items = file.items.map { item ->
            CommonSequenceSentenceEntity(item.question_description, item.screen_text, item.topic, item.answer,
                item.screen_text.split(" ").mapIndexed { k, s -> CommonFillingBlankQuestionEntity(if (s == "__") 0 else 2, if (s == "__") "" else s, k) },
                item.choose.mapIndexed { j, c -> CommonFillingBlankAnswerEntity(c.index, c.content, j, c.correct) }
            ).apply { id = item.index }
        }
        val activity = show(FillingCard()) { load(CommonSequenceSentenceEntityWrapper(items.toMutableList()).of(run)) }
        tap(activity, "是")
        assertTrue(AppHost.onMain<Boolean> { texts(activity.window.decorView).count { it.text.toString() == "是" } == 2 })
        submit(activity)
        assertTrue(host.waitFor({ AppHost.onMain<Boolean> { activity.findViewById<View>(R.id.resultImgFl).isShown } }, 10000))
        val (item, shown) = stored(9005, CommonChoiceFillingResultItemAdapter()) {
            CommonSequenceSentenceEntity(file.items[0].question_description, "", file.items[0].topic, file.items[0].answer).apply { id = 1 }
        }
        assertEquals(100, item.total_score)
        assertEquals("我是学生", item.answer_result)
        assertTrue(shown, shown.contains("我是学生"))
    }

    @Test
    fun aWrongFillingShowsTheRightAnswer() {
        val run = run(9005)
        val file = resource(9005, ChoiceFillingFileJsonEntity::class.java)
        val item = file.items[0]
        val entity = CommonSequenceSentenceEntity(item.question_description, item.screen_text, item.topic, item.answer,
            item.screen_text.split(" ").mapIndexed { k, s -> CommonFillingBlankQuestionEntity(if (s == "__") 0 else 2, if (s == "__") "" else s, k) },
            item.choose.mapIndexed { j, c -> CommonFillingBlankAnswerEntity(c.index, c.content, j, c.correct) }).apply { id = item.index }
        val activity = show(FillingCard()) { load(CommonSequenceSentenceEntityWrapper(mutableListOf(entity)).of(run)) }
        tap(activity, "有")
        submit(activity)
        assertTrue(host.waitFor({ AppHost.onMain<Boolean> { activity.findViewById<View>(R.id.rightAnsBtn).isShown } }, 10000))
        AppHost.onMain { activity.findViewById<View>(R.id.rightAnsBtn).performClick() }
        assertEquals("我是学生", AppHost.onMain<String> { activity.findViewById<TextView>(R.id.correctText).text.toString() })
        assertEquals(0, run(9005).items[0].total_score)
    }

    @Test
    fun wordsOrderedIntoTheBlanksAreStoredAndShown() {
        val run = run(9161)
        val file = resource(9161, SequenceWordFileJsonEntity::class.java)
        val items = file.items.map { item ->
            CommonYXSequenceWordEntity(item.question_description ?: "", item.screen_text, item.answers.map { it.answer },
                item.answers.map { PinyinTextHelper.convert(it.answer_text) }, null,
                item.screen_text.split("||").mapIndexed { k, s ->
                    val text = if (s == "__") "" else s
                    CommonYXFillingBlankQuestionEntity(if (s == "__") 0 else 2, PinyinTextHelper.convert(text), text, k)
                },
                item.choose.mapIndexed { j, c -> CommonYXFillingBlankOptionEntity(c.index, PinyinTextHelper.convert(c.content), c.content, position = j) }
            ).apply { id = item.index }
        }
        val activity = show(WordCard()) { load(CommonYXSequenceWordEntityWrapper(items.toMutableList()).of(run)) }
        tap(activity, "喜欢")
        tap(activity, "吃")
        submit(activity)
        val (item, shown) = stored(9161, CommonYXSequenceWordResultItemAdapter()) {
            CommonYXSequenceWordEntity(file.items[0].question_description ?: "", "", emptyList(),
                file.items[0].answers.map { PinyinTextHelper.convert(it.answer_text) }).apply { id = 1 }
        }
        assertEquals(100, item.total_score)
        assertTrue(shown, shown.contains("喜欢吃"))
    }

    @Test
    fun sentencesPutInOrderAreScoredByTheirNeighbours() {
        val run = run(9162)
        val file = resource(9162, SequenceSentenceFileJsonEntity::class.java)
        fun options(item: com.iflytek.library_business.constants.SequenceJsonItem) =
            item.choose.mapIndexed { j, c -> CommonYXFillingBlankOptionEntity(c.index, PinyinTextHelper.convert(c.content), c.content, c.flag, j) }
        val items = file.items.map { item ->
            CommonYXSequenceWordEntity(item.question_description ?: "", item.screen_text, item.answers.map { it.answer }, emptyList(),
                item.answers.map { it.answer_flag },
                item.screen_text.split(" ").mapIndexed { k, s -> CommonYXFillingBlankQuestionEntity(if (s == "__") 0 else 2, PinyinTextHelper.convert(""), position = k) },
                options(item)).apply { id = item.index }
        }
        val activity = show(SentenceCard()) { load(CommonYXSequenceWordEntityWrapper(items.toMutableList()).of(run)) }
        // B C A: of the right neighbours B-A and A-C none is kept
        tap(activity, "我早上七点起床。")
        tap(activity, "下午四点回家。")
        tap(activity, "然后去学校。")
        submit(activity)
        val (item, shown) = stored(9162, CommonYXSequenceSentenceResultItemAdapter()) {
            CommonYXSequenceWordEntity(file.items[0].question_description ?: "", "", emptyList(), emptyList(),
                file.items[0].answers.map { it.answer_flag }, emptyList(), options(file.items[0])).apply { id = 1 }
        }
        assertEquals(0, item.total_score)
        assertEquals("B C A", item.answer_result)
        assertTrue(shown, shown.contains("B C A") && shown.contains("B A C"))
    }

    @Test
    fun aQuestionSetIsAnsweredStoredAndShown() {
        val run = run(9163)
        val file = resource(9163, ReadingComprehensionFileJsonEntity::class.java)
        val sets = file.items.map { item ->
            CommonChoiceSentencesSetsEntity(item.question_description, item.screen_text,
                item.questions.map(::CommonChoiceSentencesSetsQuestionEntity).toMutableList()).apply { id = item.index }
        }
        val activity = show(SetsCard()) { load(CommonChoiceSentencesSetsEntityWrapper(sets.toMutableList()).of(run)) }
        submit(activity)
        assertEquals(0, run(9163).items[0].practiced)
        tap(activity, "学生")
        tap(activity, "走路")
        // the submit button takes one tap per two seconds
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100))
        submit(activity)
        assertTrue(host.waitFor({ run(9163).is_completed == 1 || run(9163).items[0].practiced == 1 }, 10000))
        // the result has one item a question: what was picked and its score
        val result = runBlocking { (repo.getPreviewExerciseResult("textbook", null, 9163, null) as KResult.Success).data }
        assertEquals(listOf(100, 0), result.items.map { it.total_score })
        assertEquals(listOf("2", "2"), result.items.map { it.answer_result })
        val rows = resource(9163, ReadingComprehensionFileJsonEntity::class.java).items[0].questions.map { bean ->
            CommonChoiceSentencesSetsQuestionEntity(bean).apply { resultInfo = result.items.first { it.question_id == bean.index } }
        }.toMutableList()
        val (_, shown) = stored(9163, CommonResultChoiceSentencesSetsItemAdapter()) {
            CommonChoiceSentencesSetsEntity("", "", rows).apply { id = 1 }
        }
        assertTrue(shown, shown.contains("学生") && shown.contains("走路") && shown.contains("坐公共汽车"))
    }
}
