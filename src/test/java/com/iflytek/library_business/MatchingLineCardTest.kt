package com.iflytek.library_business

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.library_business.card.CommonMatchingLineEntity
import com.iflytek.library_business.card.CommonMatchingLineEntityWrapper
import com.iflytek.library_business.card.matching_line.AbsCommonMatchingLineFragment
import com.iflytek.library_business.constants.MatchingLineFileJsonEntity
import com.iflytek.library_business.net.CommonBusRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.widget.matchingLine.CommonMatchLineView
import com.iflytek.library_business.widget.matchingLine.LeftItemEntity
import com.iflytek.library_business.widget.matchingLine.MatchLineEntity
import com.iflytek.library_business.widget.matchingLine.RightItemEntity
import com.iflytek.library_business.card.adapter.CommonMatchingLineResultItemAdapter
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap
import com.iflytek.library_business.widget.result.commonitem.CommonItemResultPage
import androidx.activity.viewModels
import org.robolectric.Robolectric
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Matching lines on resource 9301 (two questions): the user draws the lines on the card, submits,
 * and the server stores the pairs ("leftIndex-flag,") with the score.
 */
@RunWith(AppTestRunner::class)
class MatchingLineCardTest {
    private val host = AppHost()

    companion object {
        /** The rows as the modules' transforms build them: left item i beside right item i. */
        fun rows(item: com.iflytek.library_business.constants.MatchingLineJsonItem): List<MatchLineEntity> {
            val pairs = item.answers.map { it.split("-") }
                .associate { (l, flag) -> l.toLong() to item.choose.first { it.flag == flag }.index }
            return item.screen_text.mapIndexed { i, st ->
                val c = item.choose[i]
                MatchLineEntity(
                    LeftItemEntity(index = st.index, type = st.type, content = st.content, rightIndex = pairs[st.index] ?: 0L),
                    RightItemEntity(
                        index = c.index, type = c.type, flag = c.flag, content = c.content,
                        leftColumnIndex = pairs.entries.firstOrNull { it.value == c.index }?.key ?: 0L
                    )
                )
            }
        }
    }

    /** The card as a module makes it: each submitted page is uploaded, the reply shows the result. */
    class LineCard : AbsCommonMatchingLineFragment() {
        var finished = false
        fun load(wrapper: CommonMatchingLineEntityWrapper) = setNewInstance(wrapper)

        override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) { showHandledResult() }
        }

        override fun handleFilledResult(result: String, score: Int, isSkip: Boolean) {
            super.handleFilledResult(result, score, isSkip)
            mCommonBusViewModel.uploadExerciseLog(
                "textbook", mDataWrapper.resourceId, mCurrentData.id, mDataWrapper.guid, score,
                isSkip = if (isSkipped) 1 else 0, userAnswer = result
            )
        }

        override fun finishedAllPractice() {
            finished = true
        }
    }

    private fun file() = Gson().fromJson(CardTests.resourceJson(9301), MatchingLineFileJsonEntity::class.java)

    private fun wrapper(): CommonMatchingLineEntityWrapper {
        val run = runBlocking { (CommonBusRepository.instance.getExerciseLogs("textbook", 9301, null) as KResult.Success).data }
        val items = file().items.map { item ->
            CommonMatchingLineEntity(tips = item.question_description_en ?: "", answers = item.answers, combinationList = rows(item))
                .apply { id = item.index }
        }
        return CommonMatchingLineEntityWrapper(items.toMutableList()).apply {
            guid = run.guid ?: ""
            resourceId = run.info.resource_id
            resourceCode = run.info.resource_code
            currentIndex = run.current_index
        }
    }

    /** A result page as a module makes it: the user's lines of the last finished run, from the server. */
    class LineResultPage : CommonItemResultPage<CommonMatchingLineEntity>() {
        override val mAdapter = CommonMatchingLineResultItemAdapter()
        private val bus: CommonBusViewModel by viewModels()
        override fun rightJumpAction() = finish()

        override fun initData() {
            bus.getPreviewExerciseResult("textbook", null, 9301).observe(this) {
                val log = (it as KResult.Success).data
                val file = Gson().fromJson(CardTests.resourceJson(9301), MatchingLineFileJsonEntity::class.java)
                val rows = log.items.mapIndexed { i, logItem ->
                    val item = file.items[i]
                    val lines = rows(item)
                    logItem.answer_result.split(",").map { it.split("-") }.filter { it.size == 2 }.forEach { (l, flag) ->
                        val left = lines.first { it.leftEntity.index == l.toLong() }.leftEntity
                        val right = lines.first { it.rightEntity.flag == flag }.rightEntity
                        left.linkedEntity = right
                        right.linkedEntity = left
                    }
                    CommonResultEntity(CommonMatchingLineEntity(answers = item.answers, combinationList = lines).apply { id = item.index }, logItem)
                }
                initContentView(CommonResultEntityWrap(log, rows.toMutableList()), 3)
            }
        }
    }

    private fun lineView(pager: ViewPager2): CommonMatchLineView {
        val list = pager.getChildAt(0) as RecyclerView
        return list.findViewHolderForAdapterPosition(pager.currentItem)!!.itemView.findViewById(R.id.busMatchLineView)
    }

    /** Where row [row] of a column is on [view] (each row is the view's height / [rows]). */
    private fun at(view: View, rows: Int, left: Boolean, row: Int) =
        (if (left) view.width * 0.15f else view.width * 0.85f) to view.height / rows * (row + 0.5f)

    /** A finger put down on one item and lifted on another (a tap when both are the same). */
    private fun touch(view: View, from: Pair<Float, Float>, to: Pair<Float, Float>) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.first, from.second, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, to.first, to.second, 0))
    }

    private fun drag(view: View, rows: Int, leftRow: Int, rightRow: Int) =
        touch(view, at(view, rows, true, leftRow), at(view, rows, false, rightRow))

    private fun tap(view: View, rows: Int, left: Boolean, row: Int) =
        at(view, rows, left, row).let { touch(view, it, it) }

    /** The run [guid] as the server keeps it. */
    private fun run(guid: String) = runBlocking {
        (CommonBusRepository.instance.getPreviewExerciseResult("textbook", guid, 9301, null) as KResult.Success).data
    }

    @Test
    fun theResultShowsTheLinesAndTheRightOnesWhereWrong() {
        CardTests.signIn()
        runBlocking {
            val repo = CommonBusRepository.instance
            val guid = (repo.getExerciseLogs("textbook", 9301, null) as KResult.Success).data.guid
            repo.uploadExerciseLog("textbook", 9301, 1, guid, 100, userAnswer = "1-B,2-C,3-A,")
            repo.uploadExerciseLog("textbook", 9301, 2, guid, 0, userAnswer = "1-A,2-B,")
        }
        val page = AppHost.onMain<LineResultPage> { Robolectric.buildActivity(LineResultPage::class.java).setup().get() }
        assertTrue(host.waitFor({ page.findViewById<View>(R.id.busResultScoreTv)?.isShown == true }, 10000))
        host.settle(300)
        val list = page.findViewById<RecyclerView>(R.id.itemRv)
        val shown = (0..1).map { row ->
            AppHost.onMain { list.scrollToPosition(row) }
            host.settle(200)
            AppHost.onMain<Boolean> { list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.correctMatching).isShown }
        }
        // the right lines show only under the question answered wrong
        assertEquals(listOf(false, true), shown)
        assertTrue(AppHost.onMain<String> { page.findViewById<android.widget.TextView>(R.id.busResultScoreTv).text.toString() }.contains("50"))
    }

    @Test
    fun linesDrawnOnTheCardAreSubmittedScoredAndStored() {
        CardTests.signIn()
        val data = wrapper()
        val (activity, card) = CardTests.open(LineCard()) { it.load(data) }
        host.settle(500)
        val pager = activity.findViewById<ViewPager2>(R.id.contentRv)
        val submit = activity.findViewById<View>(R.id.submitBtn)

        // question 1: 你好-hello (B), 谢谢-thank you (C), 再见-goodbye (A); a first wrong line is redrawn
        AppHost.onMain {
            val v = lineView(pager)
            drag(v, 3, 0, 0)
            drag(v, 3, 0, 1)
            tap(v, 3, true, 1); tap(v, 3, false, 2)
            assertTrue(!submit.isEnabled)
            tap(v, 3, false, 0); tap(v, 3, true, 2)
            assertTrue(submit.isEnabled)
            submit.performClick()
        }
        assertTrue(host.waitFor({ run(data.guid).items[0].practiced == 1 }, 10000))
        assertEquals("1-B,2-C,3-A,", run(data.guid).items[0].answer_result)
        assertEquals(100, run(data.guid).items[0].total_score)
        // a right answer moves on by itself
        assertTrue(host.waitFor({ pager.currentItem == 1 }, 5000))

        // question 2 answered wrong: the score is 0, the right answer can be shown, next finishes
        host.settle(300)
        AppHost.onMain {
            val v = lineView(pager)
            drag(v, 2, 0, 0)
            drag(v, 2, 1, 1)
            submit.performClick()
        }
        assertTrue(host.waitFor({ activity.findViewById<View>(R.id.nextBtn).isShown }, 10000))
        assertEquals("1-A,2-B,", run(data.guid).items[1].answer_result)
        assertEquals(0, run(data.guid).items[1].total_score)
        AppHost.onMain { activity.findViewById<View>(R.id.rightAnsBtn).performClick() }
        assertTrue(AppHost.onMain<Boolean> { activity.findViewById<View>(R.id.matchingLineView).isShown })
        AppHost.onMain { activity.findViewById<View>(R.id.nextBtn).performClick() }
        assertTrue(card.finished)
        val result = run(data.guid)
        assertEquals(50, result.total_score)
        assertEquals(1, result.is_completed)
    }
}
