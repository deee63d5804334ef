/*
 * Binds one graded sentence-building question per row: the question number, the original sentence
 * with its blanks drawn as images, the learner's pinyin answer with a right or wrong icon, and,
 * unless the answer scored as correct, the first reference answer. Data comes from the wrapped
 * entity's item and its nullable itemInfo. Optional sections are hidden first and reopened only
 * when they have data, so a recycled row never keeps another question's content.
 */
package com.iflytek.library_business.card.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.ksf.component.getString
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonYXSequenceWordEntity
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.widget.CommonPinyinTextView
import com.iflytek.library_business.widget.result.CommonResultEntity

class CommonYXSequenceWordResultItemAdapter :
    BaseQuickAdapter<CommonResultEntity<CommonYXSequenceWordEntity>, BaseViewHolder>(R.layout.bus_result_item_sequence_sentences) {
    override fun convert(holder: BaseViewHolder, item: CommonResultEntity<CommonYXSequenceWordEntity>) {
        val sentence = item.item
        val answerInfo = item.itemInfo

        // 题号
        holder.setText(
            R.id.tvItemIndex, String.format(getString(R.string.bus_question_index), sentence.id)
        )

        // Reset on every bind, because a recycled holder may still show these sections from
        // another item.
        holder.setGone(R.id.questionContent, true)
        holder.setGone(R.id.correctAnsLL, true)

        // 造句原句
        val originPrefix = sentence.originQuestion
        if (originPrefix.isNotEmpty()) {
            val spanOriginText = SpannableString(sentence.originQuestion)
            val leftCompletionDrawable =
                context.resources.getDrawable(R.drawable.common_completion_bg)
            // One drawable with fixed 70 by 30 dp bounds is shared by every blank's ImageSpan in
            // this sentence.
            leftCompletionDrawable.setBounds(0, 0, dp2pxInt(70f), dp2pxInt(30f))

            val questionChars = sentence.originQuestion.toCharArray()
            var i = 0
            // Each '_' gets an image span over itself and the next character, and i then skips
            // that character, so a pair of underscores becomes one blank: in "我__你" the span
            // covers indices 1 to 3 and scanning resumes at index 3.
            while (i < questionChars.size) {
                when (questionChars[i]) {
                    '_' -> {
                        spanOriginText.setSpan(
                            ImageSpan(
                                leftCompletionDrawable, DynamicDrawableSpan.ALIGN_BOTTOM
                            ), i, i + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        i += 1
                    }
                }
                i += 1
            }

            holder.setGone(R.id.questionContent, false)
            holder.setText(R.id.questionContent, spanOriginText)
        }

        // 你的答案
        val pinyinEntity = PinyinTextHelper.convert(answerInfo?.answer_result ?: "")
        val yourAnswerPyTv = holder.getView<CommonPinyinTextView>(R.id.yourAnswerPyTv)

        // Only a total score of exactly 100 counts as correct; a null record scores 0 and falls to
        // the skipped or wrong branches.
        val isCorrect = (answerInfo?.total_score ?: 0) == 100
        when {
            isCorrect -> {
                holder.setGone(R.id.yourAnswerTv, true)
                yourAnswerPyTv.visibility = View.VISIBLE
                yourAnswerPyTv.setPinyinText(
                    pinyinEntity.pinyinText, pinyinEntity.colorList
                )
                holder.setImageResource(R.id.ivIsCorrect, R.drawable.bus_icon_select_right)
            }
            // Checked only after the correct case; a skipped question shows the not-answered text
            // instead of pinyin, with the wrong icon.
            answerInfo?.is_skipped == 1 -> {
                holder.setGone(R.id.yourAnswerTv, false)
                yourAnswerPyTv.visibility = View.GONE
                holder.setText(R.id.yourAnswerTv, R.string.bus_str_not_answer)
                holder.setImageResource(R.id.ivIsCorrect, R.drawable.bus_icon_select_wrong)
            }
            else -> {
                holder.setGone(R.id.yourAnswerTv, true)
                yourAnswerPyTv.visibility = View.VISIBLE
                yourAnswerPyTv.setPinyinText(
                    pinyinEntity.pinyinText, pinyinEntity.colorList
                )
                holder.setImageResource(R.id.ivIsCorrect, R.drawable.bus_icon_select_wrong)
            }
        }

        // 正确答案
        if (!isCorrect) {
            val correctAnswerEntity = sentence.answers.firstOrNull()  // 多个参考答案时取第一个
            // With no reference answers the block stays hidden from the reset above.
            if (correctAnswerEntity != null) {
                holder.setGone(R.id.correctAnsLL, false)
                val correctAnsPyTv = holder.getView<CommonPinyinTextView>(R.id.correctAnsPyTv)
                correctAnsPyTv.setPinyinText(
                    correctAnswerEntity.pinyinText, correctAnswerEntity.colorList
                )
            }
        }
    }
}
