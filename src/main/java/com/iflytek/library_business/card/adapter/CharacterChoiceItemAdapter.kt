/*
 * Binds one result row of a picture, audio or text character choice question. convert first hides
 * every optional view, then reveals only the prompt view that matches card.questionType, then
 * finds the option whose index equals the numeric answer_result and marks it right or wrong. On a
 * wrong or missing answer it also reveals the first option flagged correct. The init block
 * registers the audio and image views so that taps on them reach the adapter's child click
 * listener.
 */
package com.iflytek.library_business.card.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.ksf.component.TypefaceKt
import com.iflytek.ksf.component.getString
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonCharacterChoiceCardEntity
import com.iflytek.library_business.utils.loadImageWithFile
import com.iflytek.library_business.utils.toIntOrZero
import com.iflytek.library_business.widget.CommonPinyinTextView
import com.iflytek.library_business.widget.CommonTextView
import com.iflytek.library_business.widget.result.CommonResultEntity
import java.io.File

/**
 * 看图/听音选字
 */
class CharacterChoiceItemAdapter :
    BaseQuickAdapter<CommonResultEntity<CommonCharacterChoiceCardEntity>, BaseViewHolder>(
        R.layout.bus_result_item_character_choice
    ) {
    override fun convert(holder: BaseViewHolder, item: CommonResultEntity<CommonCharacterChoiceCardEntity>) {
        val card = item.item
        val itemInfo = item.itemInfo
        // Rows are recycled, so every optional view is hidden here first; without this a row could
        // keep the audio button or image of the question it showed before.
        holder.setGone(R.id.contentTv, true)
        holder.setGone(R.id.bus_item_audio_play, true)
        holder.setGone(R.id.bus_item_image, true)
        holder.setGone(R.id.correctAnsLL, true)
        holder.setText(
            R.id.tvItemIndex,
            String.format(getString(R.string.bus_question_index), card.id)
        )
        holder.getView<CommonTextView>(R.id.yourAnswerTv).setFont(TypefaceKt.KAITI)
        holder.getView<CommonTextView>(R.id.correctAnsTv).setFont(TypefaceKt.KAITI)

        // An unrecognised questionType leaves all three prompt views hidden.
        when (card.questionType) {
            "choice-by-text" -> {
                holder.setGone(R.id.contentTv, false)
                holder.getView<CommonPinyinTextView>(R.id.contentTv)
                    .setPinyinText(card.displayContent.pinyinText, card.displayContent.colorList)
            }
            "choice-by-audio" -> {
                holder.setGone(R.id.bus_item_audio_play, false)
            }
            "choice-by-image" -> {
                holder.setGone(R.id.bus_item_image, false)
                loadImageWithFile(context, File(card.itemPicPath), holder.getView(R.id.bus_item_image))
            }
        }
        // With no itemInfo or a null answer_result, no option matches and selectOption is null, so
        // the row falls to the wrong branch. Example: answer_result "2" picks the option whose
        // index is 2.
        val selectOption = card.answers.firstOrNull {
            val answerResult = itemInfo?.answer_result
            answerResult != null && it.index == answerResult.toIntOrZero()
        }
        if (selectOption?.correct == true) {
            holder.setText(R.id.yourAnswerTv, selectOption.content)
            holder.setImageResource(R.id.ivIsCorrect, R.drawable.bus_icon_select_right)
        } else {
            // Only is_skipped == 1 shows the not-answered text; otherwise the row shows the chosen
            // option's content, or empty text when no option matched.
            if (itemInfo?.is_skipped == 1) {
                holder.setText(R.id.yourAnswerTv, R.string.bus_str_not_answer)
            } else {
                holder.setText(R.id.yourAnswerTv, selectOption?.content ?: "")
            }
            holder.setImageResource(R.id.ivIsCorrect, R.drawable.bus_icon_select_wrong)
            card.answers.firstOrNull { it.correct }?.let {
                holder.setGone(R.id.correctAnsLL, false)
                holder.setText(R.id.correctAnsTv, it.content)
            }
        }
    }

    init {
        addChildClickViewIds(R.id.bus_item_audio_play, R.id.bus_item_image)
    }
}
