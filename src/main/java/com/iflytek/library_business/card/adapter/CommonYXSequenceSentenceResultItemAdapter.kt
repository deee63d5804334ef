/*
 * Binds a sentence-ordering result card: a numbered heading, the option list, the learner's answer
 * string and a right or wrong icon. The option list is rendered by one of two inner adapters,
 * chosen by whether the first option's text starts with "<span". Both adapters take the same
 * option type, so the list is filled the same way either way. A result counts as right only at a
 * total score of 100. Otherwise, the first answerFlags entry is shown as the correct answer.
 */
package com.iflytek.library_business.card.adapter

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.ksf.component.getColor
import com.iflytek.ksf.component.getString
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonYXFillingBlankOptionEntity
import com.iflytek.library_business.card.CommonYXSequenceWordEntity
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.utils.toCusString
import com.iflytek.library_business.widget.CommonPinyinTextView
import com.iflytek.library_business.widget.SpaceVerticalDecoration
import com.iflytek.library_business.widget.result.CommonResultEntity

/**
 * 云校 排列句子的结果适配器
 */

class CommonYXSequenceSentenceResultItemAdapter: BaseQuickAdapter<CommonResultEntity<CommonYXSequenceWordEntity>, BaseViewHolder>(R.layout.bus_result_item_sequence_sentences_yx) {
    override fun convert(
        helper: BaseViewHolder,
        item: CommonResultEntity<CommonYXSequenceWordEntity>
    ) {
        val word = item.item
        val itemInfoModel = item.itemInfo

        //默认隐藏正确答案
        helper.setGone(R.id.correctAnsLL, true)
        helper.setText(R.id.tvItemIndex,
            String.format(
                getString(R.string.bus_question_index),
                word.id
            ))

        // 根据第一个选项是否是拼音判断用哪个布局填充选项

        val isPinyin = word.options.firstOrNull()?.textContent?.startsWith("<span") == true
        //区分拼音
        val optionRv: BaseQuickAdapter<CommonYXFillingBlankOptionEntity, *> = if (isPinyin){
            // isPinyin is false when options is empty, because firstOrNull gives null and null ==
            // true is false. In that case OptionAdapterOfText is used.
            OptionAdapter().also {
                helper.getView<RecyclerView>(R.id.optionsRv).apply {
                    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    adapter = it
                    itemAnimator = null
                    // The RecyclerView is recycled with the card, so the 15dp spacing decoration
                    // is added only when none exists, rather than stacking on each bind. The
                    // adapter and layout manager are simply replaced.
                    if (itemDecorationCount == 0) addItemDecoration(SpaceVerticalDecoration(15f.dp2pxInt()))
                    isNestedScrollingEnabled = false
                }
            }
        }else{
            OptionAdapterOfText().also {
                helper.getView<RecyclerView>(R.id.optionsRv).apply {
                    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    adapter = it
                    itemAnimator = null
                    if (itemDecorationCount == 0) addItemDecoration(SpaceVerticalDecoration(15f.dp2pxInt()))
                    isNestedScrollingEnabled = false
                }
            }
        }

        // One setList call fills whichever adapter was chosen above.
        optionRv.setList(word.options)

        // answer_result is shown as it is, and becomes an empty string when itemInfo or
        // answer_result is null.
        val resultOrEmpty = itemInfoModel?.answer_result ?: ""
        // A null itemInfo makes this comparison false, so that case falls into the wrong branch.
        if(itemInfoModel?.total_score == 100){
            //回答正确
            helper.setText(R.id.yourAnswerTv, resultOrEmpty)
            helper.setImageResource(R.id.ivIsCorrect, R.drawable.bus_icon_select_right)
        }else{
            //回答错误或未回答
            if((itemInfoModel?.is_skipped == 1)){
                // Only the skipped case explicitly makes yourAnswerTv visible; the other branches
                // just set its text.
                helper.setGone(R.id.yourAnswerTv, false)
                helper.setText(R.id.yourAnswerTv, R.string.bus_str_not_answer)
            }else{
                helper.setText(R.id.yourAnswerTv, resultOrEmpty)
            }
            helper.setImageResource(R.id.ivIsCorrect, R.drawable.bus_icon_select_wrong)

            /**
             * 显示正确答案
             */
            word.answerFlags.firstOrNull()?.let {
                // The first answerFlags entry, passed through toCusString, becomes the correct
                // answer text. An empty list leaves the row hidden from the reset above.
                helper.setGone(R.id.correctAnsLL, false)
                helper.setText(R.id.correctAnsTv, it.toCusString())
            }
        }
    }

    /**
     * 内部选项的适配器，注意不要和选项页的弄混了
     */
    inner class OptionAdapter: BaseQuickAdapter<CommonYXFillingBlankOptionEntity, BaseViewHolder>(R.layout.bus_item_sequence_sentence_option_item) {
        /**
         * A selected option's flag and content use the theme color, while other options use the
         * subtitle and title colors. Every entry of colorList is replaced by that single color,
         * keeping the list length: for example, three colors on a selected option become three
         * theme colors.
         */
        override fun convert(helper: BaseViewHolder, item: CommonYXFillingBlankOptionEntity) {
            helper.setText(R.id.innerFlagTv, item.flag)
            helper.setTextColorRes(R.id.innerFlagTv, if(item.isSelected) R.color.common_theme else R.color.common_subtitle)
            helper.getView<CommonPinyinTextView>(R.id.innerContentTv).apply {
                val pinyinList = item.content.pinyinText
                val colorList = item.content.colorList
                //结果页面要用theme色
                val newColorList = colorList.map {
                    getColor(if(item.isSelected) R.color.common_theme else R.color.common_title)
                }
                setPinyinText(pinyinList, newColorList)
            }
            helper.setBackgroundResource(R.id.innerContentRoot, if(item.isSelected) R.drawable.bus_bg_filling_blank_empty_placeholder_selected_v2 else R.drawable.bus_bg_filling_blank_empty_placeholder)
        }
    }

    /**
     * 内部选项的适配器（纯文本），注意不要和选项页的弄混了
     */
    inner class OptionAdapterOfText: BaseQuickAdapter<CommonYXFillingBlankOptionEntity, BaseViewHolder>(R.layout.bus_item_sequence_sentence_option_item_of_text) {
        /**
         * Uses the same flag coloring and background as OptionAdapter, but puts textContent into a
         * plain TextView, so content.colorList is not used.
         */
        override fun convert(helper: BaseViewHolder, item: CommonYXFillingBlankOptionEntity) {
            helper.setText(R.id.innerFlagTv, item.flag)
            helper.setTextColorRes(R.id.innerFlagTv, if(item.isSelected) R.color.common_theme else R.color.common_subtitle)
            helper.getView<TextView>(R.id.innerContentTv).apply {
                text = item.textContent
            }
            helper.setBackgroundResource(R.id.innerContentRoot, if(item.isSelected) R.drawable.bus_bg_filling_blank_empty_placeholder_selected_v2 else R.drawable.bus_bg_filling_blank_empty_placeholder)
        }
    }
}
