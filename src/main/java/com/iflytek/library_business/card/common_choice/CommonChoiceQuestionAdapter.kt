/*
 * Binds each choice question card either as a bare right/wrong result banner or as a full question
 * with its optional text, pinyin and an option list. Which of the two happens depends only on
 * whether isAnswerRight is set. The full path rebuilds the option rows from the entity's answers
 * on every bind. It also hands over the constructor's selection mode and whatever
 * optionChoiceListener holds at that moment.
 */
package com.iflytek.library_business.card.common_choice

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.ksf.component.getColor
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonChoiceQuestionEntity
import com.iflytek.library_business.utils.parseStrHtmlOrNormal
import com.iflytek.library_business.widget.CommonPinyinTextView
import com.iflytek.library_business.widget.SpaceVerticalDecoration
import com.iflytek.library_business.widget.singleselect.CommonChoiceOptionEntity
import com.iflytek.library_business.widget.singleselect.CommonSingleSelectAdapter
import com.iflytek.library_business.widget.singleselect.CommonSingleSelectItemView

/**
 * 选择题卡
 * */
class CommonChoiceQuestionAdapter(@CommonChoiceSelectMode private val selectMode: Int) :
    BaseQuickAdapter<CommonChoiceQuestionEntity, BaseViewHolder>(
        R.layout.bus_adapter_choice_question_select
    ) {

    /**
     * 用户点击事件
     * */
    var optionChoiceListener: ((CommonSingleSelectItemView, CommonChoiceOptionEntity) -> Unit)? =
        null

    /**
     * Taps on itemImage are delivered through the base adapter's child-click listener, not through
     * optionChoiceListener.
     */
    init {
        addChildClickViewIds(R.id.itemImage)
    }

    override fun convert(holder: BaseViewHolder, item: CommonChoiceQuestionEntity) {
        // A non-null result rebinds only the banner and leaves every other view as the previous
        // bind left it, so the question body stays on screen beneath the verdict.
        val result = item.isAnswerRight
        if (null != result) {
            with(holder) {
                setGone(R.id.resultHint, false)
                if (result) {
                    setText(R.id.resultHint, R.string.bus_answer_right)
                    setTextColor(R.id.resultHint, getColor(R.color.common_right))
                    setBackgroundColor(R.id.resultHint, getColor(R.color.common_right_light))
                } else {
                    setText(R.id.resultHint, R.string.bus_answer_wrong)
                    setTextColor(R.id.resultHint, getColor(R.color.common_wrong))
                    setBackgroundColor(R.id.resultHint, getColor(R.color.common_wrong_light))
                }
            }

        } else {
            // All optional views are hidden first and then re-shown only when their content
            // exists, so a recycled holder never keeps text from another card. For example, a card
            // with a sentence but an empty word shows only sentenceContent.
            holder.setText(R.id.questionDescription, item.questionDescription)
            holder.setGone(R.id.sentenceContent, true)
            holder.setGone(R.id.wordContent, true)
            holder.setGone(R.id.pinyinContent, true)
            // itemImage is hidden here and is not shown again anywhere in this method.
            holder.setGone(R.id.itemImage, true)
            holder.setGone(R.id.resultHint, true)

            if (item.contentWord.isNotEmpty()) {
                holder.setGone(R.id.wordContent, false)
                holder.setText(R.id.wordContent, item.contentWord.parseStrHtmlOrNormal())
            }

            if (item.contentSentence.isNotEmpty()) {
                holder.setGone(R.id.sentenceContent, false)
                holder.setText(R.id.sentenceContent, item.contentSentence.parseStrHtmlOrNormal())
            }

            // Pinyin needs both a non-null contentPinyin and a non-empty pinyinText; otherwise the
            // view stays hidden.
            item.contentPinyin?.let {
                if (it.pinyinText.isNotEmpty()) {
                    holder.setGone(R.id.pinyinContent, false)
                    holder.getView<CommonPinyinTextView>(R.id.pinyinContent)
                        .setPinyinText(it.pinyinText, it.colorList)
                }
            }

            // 设置选项
            holder.getView<CommonSingleSelectItemView>(R.id.busSelectSIV)
                .apply {
                    // This runs on every full bind, so the spacing is added only to a list that has
                    // none. Setting itemAnimator to null drops the default change animation when
                    // option rows are redrawn.
                    initSelectRv {
                        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        if (itemDecorationCount == 0) addItemDecoration(SpaceVerticalDecoration(10))
                        itemAnimator = null
                        CommonSingleSelectAdapter().also { adapter = it }
                    }

                    // A fresh option list is built on each bind, copying content, index, pinyin,
                    // correctness and type from every answer in order.
                    setSelectItemData(arrayListOf<CommonChoiceOptionEntity>().apply {
                        item.answers.forEach {
                            CommonChoiceOptionEntity(
                                it.content,
                                it.index,
                                pinyinContent = it.pinyinContent,
                                correct = it.correct,
                                type = it.type,
                            ).also(::add)
                        }
                    })

                    // Every card in this adapter uses the same mode, fixed when the adapter is
                    // created.
                    setSelectMode(selectMode)

                    // The listener's current value is passed in, so assigning optionChoiceListener
                    // later only affects cards bound after that.
                    setAnswerListener(optionChoiceListener)
                }
        }
    }
}
