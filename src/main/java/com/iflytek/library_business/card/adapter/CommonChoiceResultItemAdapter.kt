/*
 * Binds one result row of a general choice question. convert hides every optional view, then
 * reveals the word, sentence, pinyin and audio prompts only for the fields that hold content, so
 * several prompts may show at once. It then picks the option whose index equals the numeric
 * answer_result and shows it either as pinyin or as plain text, with the right or wrong icon,
 * label and colours. On a wrong, skipped or missing answer, the first option flagged correct is
 * shown the same way. The init block routes taps on the audio prompt to the adapter's child click
 * listener.
 */
package com.iflytek.library_business.card.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.ksf.component.getColor
import com.iflytek.ksf.component.getString
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonChoiceQuestionEntity
import com.iflytek.library_business.utils.parseStrHtmlOrNormal
import com.iflytek.library_business.utils.toIntOrZero
import com.iflytek.library_business.widget.CommonPinyinTextView
import com.iflytek.library_business.widget.result.CommonResultEntity

/**
 * 通用选择卡片的item配置
 * */
class CommonChoiceResultItemAdapter :
    BaseQuickAdapter<CommonResultEntity<CommonChoiceQuestionEntity>, BaseViewHolder>(R.layout.bus_result_item_common_choice) {

    override fun convert(holder: BaseViewHolder, item: CommonResultEntity<CommonChoiceQuestionEntity>) {
        val choiceQuestionEntity = item.item
        val itemInfo = item.itemInfo

        // Every optional view is hidden before binding because rows are recycled and would
        // otherwise keep the prompts of a previous question.
        holder.setGone(R.id.sentenceContent, true)
        holder.setGone(R.id.wordContent, true)
        holder.setGone(R.id.pinyinContent, true)
        holder.setGone(R.id.correctAnsLL, true)
        holder.setGone(R.id.audioContent, true)
        holder.setText(
            R.id.tvItemIndex,
            String.format(getString(R.string.bus_question_index), choiceQuestionEntity.id)
        )

        if (choiceQuestionEntity.contentWord.isNotEmpty()) {
            holder.setGone(R.id.wordContent, false)
            holder.setText(R.id.wordContent, choiceQuestionEntity.contentWord.parseStrHtmlOrNormal())
        }
        if (choiceQuestionEntity.contentSentence.isNotEmpty()) {
            holder.setGone(R.id.sentenceContent, false)
            holder.setText(R.id.sentenceContent, choiceQuestionEntity.contentSentence.parseStrHtmlOrNormal())
        }
        // contentPinyin may be null; the pinyin view shows only when it is present and its
        // pinyinText is not empty.
        choiceQuestionEntity.contentPinyin?.let {
            if (it.pinyinText.isNotEmpty()) {
                holder.setGone(R.id.pinyinContent, false)
                holder.getView<CommonPinyinTextView>(R.id.pinyinContent).setPinyinText(it.pinyinText, it.colorList)
            }
        }
        // isNotBlank means a path made only of spaces still leaves the audio button hidden.
        if (choiceQuestionEntity.contentAudioPath.isNotBlank()) {
            holder.setGone(R.id.audioContent, false)
        }
        // selectOption is null when itemInfo or answer_result is null, or when no option index
        // matches.
        val selectOption = choiceQuestionEntity.answers.firstOrNull {
            val answerResult = itemInfo?.answer_result
            answerResult != null && it.index == answerResult.toIntOrZero()
        }
        // This is decided from the selected option only. With no selected option it is false.
        val showPinyin = (selectOption?.pinyinContent?.pinyinText.isNullOrEmpty().not()) && selectOption?.type != "text"

        val yourAnswerPyView = holder.getView<CommonPinyinTextView>(R.id.yourAnswerPyTv)
        val correctAnswerPyView = holder.getView<CommonPinyinTextView>(R.id.correctAnsPyTv)
        // Both answer views start hidden and one is revealed below, and a skipped row shows only
        // the plain text view. The correct-answer pair works the same way when a correct option
        // exists, and both stay hidden when none does.
        holder.setGone(R.id.yourAnswerTv, true)
        holder.setGone(R.id.yourAnswerPyTv, true)
        holder.setGone(R.id.correctAnsTv, true)
        holder.setGone(R.id.correctAnsPyTv, true)
        if (selectOption?.correct == true) {
            if (showPinyin) {
                holder.setGone(R.id.yourAnswerPyTv, false)
                selectOption.pinyinContent?.let {
                    yourAnswerPyView.setPinyinText(it.pinyinText, it.colorList)
                }
            } else {
                holder.setGone(R.id.yourAnswerTv, false)
                holder.setText(R.id.yourAnswerTv, selectOption.content)
            }
            holder.setImageResource(R.id.ivIsCorrect, R.drawable.bus_icon_select_right)
            holder.setText(R.id.resultHint, R.string.bus_answer_right)
            holder.setTextColor(R.id.resultHint, getColor(R.color.common_right))
            holder.setBackgroundResource(R.id.resultHint, R.drawable.common_color_right_light_rectangle_radius_11)
        } else {
            if (itemInfo?.is_skipped == 1) {
                //未作答
                holder.setGone(R.id.yourAnswerTv, false)
                holder.setText(R.id.yourAnswerTv, getString(R.string.bus_str_not_answer))
            } else {
                // Here showPinyin can still be true for a wrong pick, so an incorrect option with
                // pinyin appears as pinyin; a null selectOption falls to the plain view with empty
                // text.
                if (showPinyin) {
                    holder.setGone(R.id.yourAnswerPyTv, false)
                    selectOption?.pinyinContent?.let {
                        yourAnswerPyView.setPinyinText(it.pinyinText, it.colorList)
                    }
                } else {
                    holder.setGone(R.id.yourAnswerTv, false)
                    holder.setText(R.id.yourAnswerTv, selectOption?.content ?: "")
                }
            }
            holder.setImageResource(R.id.ivIsCorrect, R.drawable.bus_icon_select_wrong)
            val correctOption = choiceQuestionEntity.answers.firstOrNull { it.correct }
            correctOption?.let {
                holder.setGone(R.id.correctAnsLL, false)
                // The correct answer uses the same test as showPinyin, but applied to the correct
                // option itself, so it may render as pinyin while the user's answer renders as
                // text.
                if (!it.pinyinContent?.pinyinText.isNullOrEmpty() && it.type != "text") {
                    holder.setGone(R.id.correctAnsPyTv, false)
                    it.pinyinContent?.let { pinyin ->
                        correctAnswerPyView.setPinyinText(pinyin.pinyinText, pinyin.colorList)
                    }
                } else {
                    holder.setGone(R.id.correctAnsTv, false)
                    holder.setText(R.id.correctAnsTv, it.content)
                }
            }
            holder.setText(R.id.resultHint, R.string.bus_answer_wrong)
            holder.setTextColor(R.id.resultHint, getColor(R.color.common_wrong))
            holder.setBackgroundResource(R.id.resultHint, R.drawable.common_color_wrong_light_rectangle_radius_11)
        }
    }

    init {
        addChildClickViewIds(R.id.audioContent)
    }

}
