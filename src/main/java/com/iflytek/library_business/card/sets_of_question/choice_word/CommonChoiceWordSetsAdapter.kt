/*
 * Binds each CommonChoiceQuestionEntity to one recycler row showing a description, optional word,
 * sentence or pinyin content, a right/wrong hint and a single-select option view. The selectMode
 * given to the constructor and the shared optionChoiceListener are applied to the option view of
 * every row at bind time. Because rows are recycled, convert first hides every optional view and
 * then shows only those whose data is present.
 */
package com.iflytek.library_business.card.sets_of_question.choice_word

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.ksf.component.getColor
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonChoiceQuestionEntity
import com.iflytek.library_business.utils.parseStrHtmlOrNormal
import com.iflytek.library_business.widget.CommonPinyinTextView
import com.iflytek.library_business.widget.singleselect.CommonChoiceOptionEntity
import com.iflytek.library_business.widget.singleselect.CommonSingleSelectItemView

class CommonChoiceWordSetsAdapter(private val selectMode: Int) : BaseQuickAdapter<CommonChoiceQuestionEntity, BaseViewHolder>(R.layout.bus_adapter_choice_question_select) {

    /**
     * Read during convert, so a listener assigned after rows are bound reaches them only when they
     * are bound again.
     */
    var optionChoiceListener: ((CommonSingleSelectItemView, CommonChoiceOptionEntity) -> Unit)? = null

    init {
        // Taps on the image reach the adapter's child-click listener rather than the row's item
        // click.
        addChildClickViewIds(R.id.itemImage)
    }

    override fun convert(holder: BaseViewHolder, item: CommonChoiceQuestionEntity) {
        // Non-null means the question has been checked: true gives the "right" text in the right
        // colours, false the "wrong" text in the wrong colours.
        if (item.isAnswerRight != null) {
            val isRight = item.isAnswerRight!!
            holder.setGone(R.id.resultHint, false)
            if (isRight) {
                holder.setText(R.id.resultHint, R.string.bus_answer_right)
                holder.setTextColor(R.id.resultHint, getColor(R.color.common_right))
                holder.setBackgroundColor(R.id.resultHint, getColor(R.color.common_right_light))
            } else {
                holder.setText(R.id.resultHint, R.string.bus_answer_wrong)
                holder.setTextColor(R.id.resultHint, getColor(R.color.common_wrong))
                holder.setBackgroundColor(R.id.resultHint, getColor(R.color.common_wrong_light))
            }
        }
        // Scope block only; everything inside runs on every bind.
        run {
            holder.setText(R.id.questionDescription, item.questionDescription)
            //先隐藏全部内容，再显示有内容的项
            holder.setGone(R.id.sentenceContent, true)
            holder.setGone(R.id.wordContent, true)
            holder.setGone(R.id.pinyinContent, true)
            holder.setGone(R.id.itemImage, true)
            // Keeps the hint visible exactly when isAnswerRight is non-null, so a recycled row
            // cannot keep a hint from an earlier question.
            holder.setGone(R.id.resultHint, item.isAnswerRight == null)
            // An empty string keeps the view hidden; otherwise the text goes through
            // parseStrHtmlOrNormal before display.
            if (item.contentWord.isNotEmpty()) {
                holder.setGone(R.id.wordContent, false)
                holder.setText(R.id.wordContent, parseStrHtmlOrNormal(item.contentWord))
            }
            if (item.contentSentence.isNotEmpty()) {
                holder.setGone(R.id.sentenceContent, false)
                holder.setText(R.id.sentenceContent, parseStrHtmlOrNormal(item.contentSentence))
            }
            val pinyinContent = item.contentPinyin
            // Shown only when a pinyin object exists and its text is not empty; the colour list is
            // passed along unchanged.
            if (pinyinContent != null && pinyinContent.pinyinText.isNotEmpty()) {
                holder.setGone(R.id.pinyinContent, false)
                holder.getView<CommonPinyinTextView>(R.id.pinyinContent)
                    .setPinyinText(pinyinContent.pinyinText, pinyinContent.colorList)
            }
            val answerViewContainer = holder.getView<CommonSingleSelectItemView>(R.id.busSelectSIV)
            // A fresh option list is built on every bind; each option's isSelected comes from that
            // answer's correct field.
            val optionList = ArrayList<CommonChoiceOptionEntity>()
            item.answers.forEach {
                optionList.add(
                    CommonChoiceOptionEntity(
                        content = it.content,
                        index = it.index,
                        pinyinContent = it.pinyinContent,
                        isSelected = it.correct
                    )
                )
            }
            // Data is set first, then the select mode, then the listener, on the same view for
            // every row.
            answerViewContainer.setSelectItemData(optionList)
            answerViewContainer.setSelectMode(selectMode)
            answerViewContainer.setAnswerListener(optionChoiceListener)
        }
    }
}
