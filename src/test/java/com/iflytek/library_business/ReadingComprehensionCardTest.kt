package com.iflytek.library_business

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.library_business.card.CommonReadingComprehensionEntity
import com.iflytek.library_business.card.CommonReadingComprehensionEntityWrapper
import com.iflytek.library_business.card.UploadResultData
import com.iflytek.library_business.card.reading_comprehension.AbsCommonReadingComprehensionFragment
import com.iflytek.library_business.constants.ReadingComprehensionFileJsonEntity
import com.iflytek.library_business.net.CommonBusRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.widget.singleselect.CommonChoiceOptionEntity
import com.iflytek.library_business.widget.singleselect.CommonSingleSelectItemView
import kotlinx.coroutines.runBlocking
import androidx.activity.viewModels
import com.iflytek.library_business.card.adapter.CommonReadingComprehensionItemAdapter
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Reading comprehension on resource 9302 (a text with two questions, a text with one): the user
 * picks the options, submits, and the server stores each question's pick and score.
 */
@RunWith(AppTestRunner::class)
class ReadingComprehensionCardTest {
    private val host = AppHost()

    /** The card as a module makes it: a text's answers uploaded together, then on as the reply says. */
    class ReadingCard : AbsCommonReadingComprehensionFragment() {
        var finished = false
        fun load(wrapper: CommonReadingComprehensionEntityWrapper) = setNewInstance(wrapper)

        override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
                if (it is KResult.Success) {
                    if (isCurrentQuestionCorrect()) moveToNext(2000L) else showNextItem()
                }
            }
        }

        override fun handleSelectedResult(entities: SparseArray<CommonChoiceOptionEntity>, isSkip: Boolean) {
            super.handleSelectedResult(entities, isSkip)
            val answers = (0 until entities.size()).map {
                val option = entities.valueAt(it)
                UploadResultData(score = if (option.isRightAns) 100 else 0, questionid = entities.keyAt(it), answer = option.index.toString())
            }
            mCommonBusViewModel.uploadExerciseLog(
                "textbook", mDataWrapper.resourceId, mCurrentData.id, mDataWrapper.guid,
                if (isCurrentQuestionCorrect()) 100 else 0, userAnswer = Gson().toJson(answers)
            )
        }

        override fun handleFinish() {
            super.handleFinish()
            finished = true
        }
    }

    /** A result page as a module makes it: each question with the pick the server stored. */
    class ReadingResultPage : CommonItemResultPage<CommonReadingComprehensionEntity>() {
        override val mAdapter = CommonReadingComprehensionItemAdapter()
        private val bus: CommonBusViewModel by viewModels()
        override fun rightJumpAction() = finish()

        override fun initData() {
            bus.getPreviewExerciseResult("textbook", null, 9302).observe(this) {
                val log = (it as KResult.Success).data
                val file = Gson().fromJson(CardTests.resourceJson(9302), ReadingComprehensionFileJsonEntity::class.java)
                val rows = file.items.map { item ->
                    item.questions.forEach { q -> q.itemInfo = log.items.firstOrNull { it.question_id == q.index } }
                    CommonResultEntity(
                        CommonReadingComprehensionEntity(item.title, item.screen_text, item.question_description, item.questions)
                            .apply { id = item.index }, null
                    )
                }
                initContentView(CommonResultEntityWrap(log, rows.toMutableList()), 3)
            }
        }
    }

    @Test
    fun theResultShowsEachPickAndTheRightOneWhereWrong() {
        CardTests.signIn()
        runBlocking {
            val repo = CommonBusRepository.instance
            val guid = (repo.getExerciseLogs("textbook", 9302, null) as KResult.Success).data.guid
            val picks = listOf(UploadResultData(100, questionid = 1, answer = "2"), UploadResultData(0, questionid = 2, answer = "2"))
            repo.uploadExerciseLog("textbook", 9302, 1, guid, 0, userAnswer = Gson().toJson(picks))
            repo.uploadExerciseLog("textbook", 9302, 2, guid, 0, isSkip = 1)
        }
        val page = AppHost.onMain<ReadingResultPage> { Robolectric.buildActivity(ReadingResultPage::class.java).setup().get() }
        assertTrue(host.waitFor({ page.findViewById<View>(R.id.busResultScoreTv)?.isShown == true }, 10000))
        host.settle(300)
        val list = page.findViewById<RecyclerView>(R.id.itemRv)
        val screen = CardTests.screen(page) + (AppHost.onMain { list.scrollToPosition(1) }).let { host.settle(200); CardTests.screen(page) }
        // question 1 right, question 2 wrong with the right option beside it, question 3 skipped
        assertTrue(screen, screen.contains("|美国人|") && screen.contains("|我的老师|") && screen.contains("|我的朋友|"))
        assertTrue(screen, screen.contains(page.getString(R.string.bus_str_not_answer)))
        assertTrue(screen, !screen.contains("|中国人|"))
    }

    private fun wrapper(): CommonReadingComprehensionEntityWrapper {
        val run = runBlocking { (CommonBusRepository.instance.getExerciseLogs("textbook", 9302, null) as KResult.Success).data }
        val file = Gson().fromJson(CardTests.resourceJson(9302), ReadingComprehensionFileJsonEntity::class.java)
        val items = file.items.map {
            CommonReadingComprehensionEntity(it.title, it.screen_text, it.question_description, it.questions).apply { id = it.index }
        }
        return CommonReadingComprehensionEntityWrapper(items.toMutableList()).apply {
            guid = run.guid ?: ""
            resourceId = run.info.resource_id
            resourceCode = run.info.resource_code
            currentIndex = run.current_index
        }
    }

    /** Taps option [option] of question [question] on the text shown. */
    private fun pick(pager: ViewPager2, question: Int, option: Int) = AppHost.onMain {
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
        val questions = page.findViewById<RecyclerView>(R.id.rvReadingComprehension)
        val select = questions.findViewHolderForAdapterPosition(question)!!.itemView.findViewById<CommonSingleSelectItemView>(R.id.busSelectSIV)
        val options = select.getChildAt(0) as RecyclerView
        options.findViewHolderForAdapterPosition(option)!!.itemView.performClick()
    }

    @Test
    fun picksAreSubmittedPerTextAndStoredPerQuestion() {
        CardTests.signIn()
        val data = wrapper()
        val (activity, card) = CardTests.open(ReadingCard()) { it.load(data) }
        host.settle(500)
        val pager = activity.findViewById<ViewPager2>(R.id.contentRv)
        val button = activity.findViewById<TextView>(R.id.tvMoveNext)
        assertEquals("1/2", AppHost.onMain<String> { activity.findViewById<TextView>(R.id.tvIndex).text.toString() })

        // text 1: the first question right (美国人), the second wrong (我的老师); submit shows after both
        pick(pager, 0, 1)
        assertTrue(AppHost.onMain<Boolean> { !button.isShown })
        pick(pager, 1, 1)
        assertEquals(activity.getString(R.string.bus_submit), AppHost.onMain<String> { button.text.toString() })
        AppHost.onMain { button.performClick() }
        assertTrue(host.waitFor({ button.text.toString() == activity.getString(R.string.bus_next) }, 10000))
        val result = runBlocking {
            (CommonBusRepository.instance.getPreviewExerciseResult("textbook", data.guid, 9302, null) as KResult.Success).data
        }
        val byQuestion = result.items.associateBy { it.question_id }
        assertEquals("2", byQuestion[1]!!.answer_result)
        assertEquals(100, byQuestion[1]!!.total_score)
        assertEquals("2", byQuestion[2]!!.answer_result)
        assertEquals(0, byQuestion[2]!!.total_score)

        // text 2: its only question is submitted as soon as it is picked; right, so the card ends
        CardTests.pass(host, 1000) // the button takes one tap a second
        AppHost.onMain { button.performClick() }
        host.settle(300)
        pick(pager, 0, 0)
        assertTrue(host.waitFor({ card.finished }, 10000))
        val done = runBlocking {
            (CommonBusRepository.instance.getPreviewExerciseResult("textbook", data.guid, 9302, null) as KResult.Success).data
        }
        assertEquals(1, done.is_completed)
        assertEquals(100, done.items.first { it.question_id == 3 }.total_score)
    }
}
