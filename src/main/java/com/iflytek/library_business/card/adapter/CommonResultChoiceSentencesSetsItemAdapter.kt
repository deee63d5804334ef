/*
 * Binds a result card for a set of sentence-choice sub-questions. The card shows a numbered
 * heading and an overall hint, which counts as right only at a total score of 100, plus a nested
 * list of sub-questions. For each sub-question, the inner adapter takes the answer matching
 * resultInfo.answer_result as the learner's answer. It shows the stem and the answers in either a
 * pinyin view or a plain text view. When the answer is wrong, it adds the first answer flagged
 * correct. Answer views are hidden at the start of each bind and then re-shown selectively,
 * because rows are recycled.
 */
package com.iflytek.library_business.card.adapter

import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.ksf.component.getColor
import com.iflytek.ksf.component.getString
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonChoiceSentencesSetsEntity
import com.iflytek.library_business.card.CommonChoiceSentencesSetsQuestionEntity
import com.iflytek.library_business.utils.toIntOrZero
import com.iflytek.library_business.widget.CommonPinyinTextView
import com.iflytek.library_business.widget.result.CommonResultEntity

/**
 *  组合句子的adapter
 *
 */
class CommonResultChoiceSentencesSetsItemAdapter: BaseQuickAdapter<CommonResultEntity<CommonChoiceSentencesSetsEntity>, BaseViewHolder>(R.layout.bus_result_item_common_choice_sentences_sets) {
    override fun convert(
        helper: BaseViewHolder,
        item: CommonResultEntity<CommonChoiceSentencesSetsEntity>
    ) {
        val entity = item.item
        val itemInfoModel = item.itemInfo

        helper.setText(R.id.tvItemIndex,
            String.format(
                getString(R.string.bus_question_index),
                entity.id
            ))

        // A new inner adapter replaces the recycled view's previous one on each bind. Nested
        // scrolling is off so the list scrolls with the outer page.
        val questionAnswerAdapter = QuestionItemAdapter()
        helper.getView<RecyclerView>(R.id.questionRv).apply {
            layoutManager = LinearLayoutManager(this.context)
            adapter = questionAnswerAdapter
            itemAnimator = null
            isNestedScrollingEnabled = false
        }

        // Only a total_score of exactly 100 counts as right. A null itemInfo or a score such as 80
        // shows the wrong hint, text color and background.
        if(itemInfoModel != null && itemInfoModel.total_score == 100){
            helper.setText(R.id.resultHint, R.string.bus_answer_right)
            helper.setTextColor(R.id.resultHint, getColor(R.color.common_right))
            helper.setBackgroundResource(R.id.resultHint, R.drawable.common_color_right_light_rectangle_radius_11)
        }else{
            helper.setText(R.id.resultHint, R.string.bus_answer_wrong)
            helper.setTextColor(R.id.resultHint, getColor(R.color.common_wrong))
            helper.setBackgroundResource(R.id.resultHint, R.drawable.common_color_wrong_light_rectangle_radius_11)
        }

        questionAnswerAdapter.setNewInstance(entity.questions)


    }

    /**
     * Binds one sub-question row: an index prefix such as "3.", the stem, the learner's answer
     * and, when that answer is wrong, the correct answer.
     */
    inner class QuestionItemAdapter: BaseQuickAdapter<CommonChoiceSentencesSetsQuestionEntity, BaseViewHolder>(
        R.layout.bus_result_item_common_choice_sentences_sets_question) {
        override fun convert(
            helper: BaseViewHolder,
            item: CommonChoiceSentencesSetsQuestionEntity
        ) {
            val resultModel = item.resultInfo

            //默认隐藏正确答案
            helper.setGone(R.id.correctAnsLL, true)
            helper.setText(R.id.questionIndex, "${item.index}.")
            // correctAnswerModel is the answer matching answer_result, and it is what the
            // learner-answer row shows. A null resultInfo or answer_result means only an answer
            // with a null index could match.
            val correctAnswerModel = item.answers.find {
                it.index == resultModel?.answer_result?.toIntOrZero()
            }
            //是否是拼音
            val isPinyin = !correctAnswerModel?.pinyinContent?.pinyinText.isNullOrEmpty()
            // isPinyin is false when no answer matched, because a null pinyinText counts as empty.
            // In that case the plain view shows empty text.
            val yourAnsTv = helper.getView<CommonPinyinTextView>(R.id.yourAnswerPyTv)
            val correctAnsTv = helper.getView<CommonPinyinTextView>(R.id.correctAnsPyTv)
            //初始情况
            helper.setGone(R.id.yourAnswerTv, true)
            // All four answer views start hidden. Below, exactly one learner-answer view is shown,
            // and at most one correct-answer view.
            helper.setGone(R.id.yourAnswerPyTv, true)
            helper.setGone(R.id.correctAnsTv, true)
            helper.setGone(R.id.correctAnsPyTv, true)
            //题干
            val isPinyinQues = item.textContent.startsWith("<span")
            // The stem view is chosen by whether textContent starts with "<span", independent of
            // pinyinContent. Both views may be filled, and visibility selects which one is shown.
            val quesPyTv = helper.getView<CommonPinyinTextView>(R.id.questionContent)
            val quesTv = helper.getView<TextView>(R.id.questionContentTv)
            item.pinyinContent?.let {
                quesPyTv.setPinyinText(it.pinyinText, it.colorList)
            }
            quesTv.text = item.textContent
            quesPyTv.isVisible = isPinyinQues
            quesTv.isVisible = !isPinyinQues

            // Right branch: the matched answer is shown in the format chosen by isPinyin, along
            // with the right icon, and the correct-answer row stays hidden.
            if (correctAnswerModel != null && correctAnswerModel.correct) {
                if(isPinyin){
                    helper.setGone(R.id.yourAnswerPyTv, false)
                    correctAnswerModel.pinyinContent?.let {
                        yourAnsTv.setPinyinText(it.pinyinText, it.colorList)
                    }
                }else{
                    helper.setGone(R.id.yourAnswerTv, false)
                    helper.setText(R.id.yourAnswerTv, correctAnswerModel.content)
                }
                helper.setImageResource(R.id.ivIsCorrect, R.drawable.bus_icon_select_right)
            } else {
                // Wrong branch, which also covers no match: the learner's answer is shown the same
                // way. Then the first answer flagged correct fills the correct-answer row in its
                // own format.
                if (isPinyin) {
                    helper.setGone(R.id.yourAnswerPyTv, false)
                    correctAnswerModel?.pinyinContent?.let {
                        yourAnsTv.setPinyinText(it.pinyinText, it.colorList)
                    }
                } else {
                    helper.setGone(R.id.yourAnswerTv, false)
                    helper.setText(R.id.yourAnswerTv, correctAnswerModel?.content ?: "")
                }
                helper.setImageResource(R.id.ivIsCorrect, R.drawable.bus_icon_select_wrong)

                /**
                 * 显示正确答案
                 */
                item.answers.find {
                    it.correct
                }?.let {
                    helper.setGone(R.id.correctAnsLL, false)
                    // Uses this correct answer's own pinyin text to choose between the pinyin and
                    // plain views.
                    if (!it.pinyinContent?.pinyinText.isNullOrEmpty()) {
                        helper.setGone(R.id.correctAnsPyTv, false)
                        it.pinyinContent?.let { pinyin ->
                            correctAnsTv.setPinyinText(pinyin.pinyinText, pinyin.colorList)
                        }
                    } else {
                        helper.setGone(R.id.correctAnsTv, false)
                        helper.setText(R.id.correctAnsTv, it.content)
                    }
                }
            }
        }
    }
}
