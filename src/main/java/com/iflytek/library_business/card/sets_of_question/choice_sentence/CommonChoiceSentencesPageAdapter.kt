/*
 * Renders a paged set of sentence-choice questions, where each page shows a result hint above a
 * nested list of questions and each question row holds a single-select option view. Pages cache
 * their nested question adapter by position, so a rebind reuses the same adapter and its list.
 * Picking an option flows from the row's select view through the inner listener, which stores it
 * on the matching question, redraws that row and forwards it to optionChoiceListener. checkAnswer
 * marks every question on a page and rebinds it, so rows switch to right or wrong styling and
 * their select views run the result check.
 */
package com.iflytek.library_business.card.sets_of_question.choice_sentence

import android.util.SparseArray
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.ksf.component.getColor
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonChoiceSentencesSetsEntity
import com.iflytek.library_business.card.CommonChoiceSentencesSetsQuestionEntity
import com.iflytek.library_business.widget.CenterLayoutManager
import com.iflytek.library_business.widget.CommonPinyinTextView
import com.iflytek.library_business.widget.singleselect.CommonChoiceOptionEntity
import com.iflytek.library_business.widget.singleselect.CommonSingleSelectAdapterV2
import com.iflytek.library_business.widget.singleselect.CommonSingleSelectItemView

/**
 * 选择句子题每页的适配器
 */
class CommonChoiceSentencesPageAdapter :
    BaseQuickAdapter<CommonChoiceSentencesSetsEntity, BaseViewHolder>(R.layout.bus_adapter_choice_sentences_set_page) {

    /**
     * The key is the page position from getItemPosition, so a cached adapter follows the position
     * rather than the entity; entries are only added, never removed, in this class.
     */
    private val questionAdapters = SparseArray<QuestionAdapter>()

    /**
     * Called after the inner listener has stored the choice on its question; while null, choices
     * are still stored but nothing is forwarded.
     */
    var optionChoiceListener: ((mSelectItemView: CommonSingleSelectItemView, commonAnswerEntity: CommonChoiceOptionEntity) -> Unit)? =
        null

    override fun convert(
        holder: BaseViewHolder,
        item: CommonChoiceSentencesSetsEntity
    ) {
        val recyclerView = holder.getView<RecyclerView>(R.id.questionRv)
        // Each page position keeps its own nested adapter. The RecyclerView is configured whenever
        // it does not already hold that position's adapter.
        var questionAdapter = questionAdapters.get(getItemPosition(item))
        if (questionAdapter == null) {
            questionAdapter = QuestionAdapter()
            questionAdapters.put(getItemPosition(item), questionAdapter)
        }
        // The identity check skips rebuilding the layout manager and reattaching the adapter when
        // a recycled page view already holds this position's adapter.
        if (recyclerView.adapter !== questionAdapter) {
            recyclerView.layoutManager =
                CenterLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            recyclerView.adapter = questionAdapter
            // With no item animator, the notifyItemChanged calls from selection and answer
            // checking redraw rows directly instead of cross-fading them.
            recyclerView.itemAnimator = null
        }
        // A null result hides the hint.
        item.isAnswerRight?.let {
            holder.setGone(R.id.resultHint, false)
            if (it) {
                holder.setText(R.id.resultHint, R.string.bus_answer_right)
                holder.setTextColor(R.id.resultHint, getColor(R.color.common_right))
                holder.setBackgroundColor(
                    R.id.resultHint,
                    getColor(R.color.common_right_light)
                )
            } else {
                holder.setText(R.id.resultHint, R.string.bus_answer_wrong)
                holder.setTextColor(R.id.resultHint, getColor(R.color.common_wrong))
                holder.setBackgroundColor(
                    R.id.resultHint,
                    getColor(R.color.common_wrong_light)
                )
            }
        } ?: holder.setGone(R.id.resultHint, true)
        // The page entity's own question objects are passed in, so later edits to selectedOption
        // or checkAnswerNow are seen on the next bind.
        questionAdapter.setList(item.questions)
    }

    /**
     * Setting checkAnswerNow alone changes nothing on screen; the page rebind runs convert, which
     * pushes the flagged questions into the nested adapter so each row draws its result.
     */
    fun checkAnswer(entity: CommonChoiceSentencesSetsEntity) {
        for (question in entity.questions) {
            question.checkAnswerNow = true
        }
        notifyItemChanged(getItemPosition(entity))
    }

    inner class QuestionAdapter :
        BaseQuickAdapter<CommonChoiceSentencesSetsQuestionEntity, BaseViewHolder>(R.layout.bus_provider_choice_sentences_set_question) {

        // Stores the chosen option on the matching question and forwards it to the page listener
        private val innerChoiceListener: (CommonSingleSelectItemView, CommonChoiceOptionEntity) -> Unit =
            { mSelectItemView, commonAnswerEntity ->
                for (index in 0 until data.size) {
                    // The match is question index against the option's questionId, and only the
                    // first match is updated; when no question matches, nothing is stored and the
                    // outer listener is not called.
                    val candidate = data[index]
                    if (candidate.index == commonAnswerEntity.questionId) {
                        candidate.selectedOption = commonAnswerEntity
                        notifyItemChanged(index)
                        optionChoiceListener?.invoke(mSelectItemView, commonAnswerEntity)
                        break
                    }
                }
            }

        override fun convert(
            holder: BaseViewHolder,
            item: CommonChoiceSentencesSetsQuestionEntity
        ) {
            // The description row is visible only when the question has a non-null description.
            item.questionDescription?.let {
                holder.setGone(R.id.questionDescription, false)
                val setAnswer = holder.setText(R.id.questionDescription, it)
                if (setAnswer == null) {
                    holder.setGone(R.id.questionDescription, true)
                }
            } ?: run {
                holder.setGone(R.id.questionDescription, true)
            }
            holder.setText(R.id.questionIndex, "${item.index}.")
            // Content starting with a span tag is shown in the pinyin view, and any other content
            // in the plain TextView; both are filled on every bind with pinyin content present,
            // and visibility picks one.
            val notContentTypeEnum = item.textContent.startsWith("<span")
            val contentView = holder.getView<CommonPinyinTextView>(R.id.questionContent)
            item.pinyinContent?.let {
                contentView.setPinyinText(it.pinyinText, it.colorList)
            }
            val contentTextView = holder.getView<TextView>(R.id.questionContentTv)
            contentTextView.text = item.textContent
            contentView.isVisible = notContentTypeEnum
            contentTextView.isVisible = !notContentTypeEnum
            val selectedOption = item.selectedOption
            // The selected badge has four looks: with checking on, a right or wrong background and
            // colour depending on isRightAns; with checking off, the default look with the
            // option's flag; with no selection, the default look with empty text.
            if (selectedOption != null) {
                if (item.checkAnswerNow) {
                    if (selectedOption.isRightAns) {
                        holder.setBackgroundResource(
                            R.id.questionSelected,
                            R.drawable.bus_bg_single_select_item_right
                        )
                        holder.setTextColorRes(
                            R.id.questionSelected,
                            R.color.bus_color_stroke_single_select_item_right
                        )
                        holder.setText(R.id.questionSelected, selectedOption.flag)
                    } else {
                        holder.setBackgroundResource(
                            R.id.questionSelected,
                            R.drawable.bus_bg_single_select_item_wrong
                        )
                        holder.setTextColorRes(
                            R.id.questionSelected,
                            R.color.bus_color_stroke_single_select_item_wrong
                        )
                        holder.setText(R.id.questionSelected, selectedOption.flag)
                    }
                } else {
                    holder.setBackgroundResource(
                        R.id.questionSelected,
                        R.drawable.bus_bg_single_select_item_default
                    )
                    holder.setTextColorRes(R.id.questionSelected, R.color.common_title)
                    holder.setText(R.id.questionSelected, selectedOption.flag)
                }
            } else {
                holder.setBackgroundResource(
                    R.id.questionSelected,
                    R.drawable.bus_bg_single_select_item_default
                )
                holder.setTextColorRes(R.id.questionSelected, R.color.common_title)
                holder.setText(R.id.questionSelected, "")
            }
            val selectView =
                holder.getView<CommonSingleSelectItemView>(R.id.busSelectSIV)
            // A null mAdapter marks a row view that has not been set up yet, so the list, mode and
            // listener are wired only once per view, and the listener is the one of the
            // QuestionAdapter that first bound it.
            if (selectView.mAdapter == null) {
                selectView.initSelectRv {
                    it.layoutManager = LinearLayoutManager(
                        it.context,
                        RecyclerView.VERTICAL,
                        false
                    )
                    val adapter = CommonSingleSelectAdapterV2()
                    it.adapter = adapter
                    adapter
                }
                selectView.setSelectMode(2)
                selectView.setAnswerListener(innerChoiceListener)
            }
            // With null options, setSelectItemData is skipped, so the view keeps whatever option
            // data it already had.
            item.options?.let {
                selectView.setSelectItemData(it)
            }
            // The result check runs only after checkAnswer has flagged the question; before that
            // the options stay in plain selection mode.
            if (item.checkAnswerNow) {
                selectView.checkSelectResult()
            }
        }
    }
}
