/*
 * Binds one reading-comprehension result card, showing the passage text, a numbered heading and a
 * nested list of its questions. For each question, the inner adapter finds the answer whose index
 * matches the recorded answer_result and marks it right or wrong by that answer's correct flag.
 * When it is wrong, the adapter also reveals the first answer flagged correct. A new inner adapter
 * is attached to the card's RecyclerView on every bind, so a recycled card does not keep the
 * previous card's questions.
 */
package com.iflytek.library_business.card.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.ksf.component.getString
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonReadingComprehensionEntity
import com.iflytek.library_business.utils.toIntOrZero
import com.iflytek.library_business.widget.result.CommonResultEntity

/**
 *  阅读理解的结果页面
 *
 */
class CommonReadingComprehensionItemAdapter: BaseQuickAdapter<CommonResultEntity<CommonReadingComprehensionEntity>, BaseViewHolder>(R.layout.bus_result_item_reading_comprehension) {
    override fun convert(
        helper: BaseViewHolder,
        item: CommonResultEntity<CommonReadingComprehensionEntity>
    ) {
        val resultModel = item.item
        helper.setText(R.id.articleTv, resultModel.screenText)
        helper.setText(R.id.tvItemIndex,
            String.format(
                getString(R.string.bus_question_index),
                resultModel.id
            ))
        // Assigning this adapter replaces whatever the recycled view held before. Nested scrolling
        // is turned off so the question list moves with the outer page.
        val questionItemAdapter = QuestionItemAdapter()
        helper.getView<RecyclerView>(R.id.questionRv).apply {
            layoutManager = LinearLayoutManager(this.context)
            adapter = questionItemAdapter
            itemAnimator = null
            isNestedScrollingEnabled = false
        }
        questionItemAdapter.setNewInstance(resultModel.questions.toMutableList())
    }

    inner class QuestionItemAdapter: BaseQuickAdapter<CommonReadingComprehensionEntity.QuestionBean, BaseViewHolder>(R.layout.bus_item_reading_comprehension_result_question) {
        override fun convert(
            helper: BaseViewHolder,
            item: CommonReadingComprehensionEntity.QuestionBean
        ) {
            // Rows are recycled, so the correct-answer section must be reset on every bind before
            // deciding whether to show it.
            val itemInfo = item.itemInfo

            //默认隐藏正确答案
            helper.setGone(R.id.correctAnsLL, true)
            helper.setText(R.id.questionContent, item.screen_text)
            // When itemInfo or answer_result is null, the right side is null, so only an answer
            // with a null index could match.
            val correctAnser = item.answers.find {
                it.index == itemInfo?.answer_result?.toIntOrZero()
            }

            if (correctAnser != null && correctAnser.correct) {
                helper.setText(R.id.yourAnswerTv, correctAnser.content)
                helper.setImageResource(R.id.ivIsCorrect, R.drawable.bus_icon_select_right)
            } else {
                // Example: if answer_result "2" matches an answer with correct false, that
                // answer's text and the wrong icon are shown. A skipped question shows the
                // not-answered string instead, and no match shows empty text.
                if((itemInfo?.is_skipped == 1)){
                    helper.setText(R.id.yourAnswerTv, getString(R.string.bus_str_not_answer))
                }else{
                    helper.setText(R.id.yourAnswerTv, correctAnser?.content ?: "")
                }
                // The first answer flagged correct fills the correct-answer row. If no answer is
                // flagged correct, the row stays hidden from the reset above.
                helper.setImageResource(R.id.ivIsCorrect, R.drawable.bus_icon_select_wrong)

                /**
                 * 显示正确答案
                 */
                item.answers.find {
                    it.correct
                }?.let {
                    helper.setGone(R.id.correctAnsLL, false)
                    helper.setText(R.id.correctAnsTv, it.content)
                }
            }
        }
    }
}
