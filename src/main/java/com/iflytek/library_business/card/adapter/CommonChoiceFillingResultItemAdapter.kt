/*
 * Binds one result row of a fill-in-the-blank choice question. The question text is shown with
 * each underscore blank replaced by a fixed-size drawable. The user's answer_result is then
 * compared with every accepted answer, after killUTF8Bom on both sides. A match shows the answer
 * with the right icon; otherwise the answer or a not-answered label is shown with the wrong icon,
 * and the first accepted answer is revealed as the correct one.
 */
package com.iflytek.library_business.card.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.ksf.component.getString
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonSequenceSentenceEntity
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.utils.killUTF8Bom
import com.iflytek.library_business.widget.result.CommonResultEntity

/**
 * 选择填空
 * */
class CommonChoiceFillingResultItemAdapter :
    BaseQuickAdapter<CommonResultEntity<CommonSequenceSentenceEntity>, BaseViewHolder>(R.layout.bus_result_item_sequence_sentences) {
    override fun convert(holder: BaseViewHolder, item: CommonResultEntity<CommonSequenceSentenceEntity>) {
        val choiceFillingEntity = item.item
        val itemInfo = item.itemInfo
        holder.setText(
            R.id.tvItemIndex,
            String.format(getString(R.string.bus_question_index), choiceFillingEntity.id)
        )
        // Both optional views are hidden first because recycled rows may still show a previous
        // question's text or correct answer.
        holder.setGone(R.id.questionContent, true)
        holder.setGone(R.id.correctAnsLL, true)

        if (choiceFillingEntity.originQuestion.isNotEmpty()) {
            val original = SpannableString(choiceFillingEntity.originQuestion)
            //第一步占位
            val drawable = context.resources.getDrawable(R.drawable.common_completion_bg)
            // One drawable with fixed bounds is shared by every span in this text, so all blanks
            // render at the same 70x30 dp size.
            drawable.setBounds(0, 0, dp2pxInt(70f), dp2pxInt(30f))
            val chars = choiceFillingEntity.originQuestion.toCharArray()
            var index = 0
            // each blank covers two characters
            while (index < chars.size) {
                // Each '_' found starts a span over it and the next character, and the scan then
                // skips both; a run of four underscores thus becomes two blank images.
                if (chars[index] == '_') {
                    val imageSpan = ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM)
                    original.setSpan(imageSpan, index, index + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    index += 2
                } else {
                    index++
                }
            }
            holder.setGone(R.id.questionContent, false)
            holder.setText(R.id.questionContent, original)
        }

        //正确答案
        val correctOption = choiceFillingEntity.answers.firstOrNull { itKill ->
            itKill.killUTF8Bom() == itemInfo?.answer_result.killUTF8Bom()
        }
        // correctOption holds whichever entry of answers equals the reply, so matching any entry
        // counts as right, not only the first.
        if (correctOption != null) {
            holder.setText(R.id.yourAnswerTv, itemInfo?.answer_result)
            holder.setImageResource(R.id.ivIsCorrect, R.drawable.bus_icon_select_right)
        } else {
            if (itemInfo?.is_skipped == 1) {
                holder.setText(R.id.yourAnswerTv, R.string.bus_str_not_answer)
            } else {
                holder.setText(R.id.yourAnswerTv, itemInfo?.answer_result)
            }
            holder.setImageResource(R.id.ivIsCorrect, R.drawable.bus_icon_select_wrong)
            choiceFillingEntity.answers.firstOrNull()?.let {
                holder.setGone(R.id.correctAnsLL, false)
                holder.setText(R.id.correctAnsTv, it)
            }
        }
    }

}
