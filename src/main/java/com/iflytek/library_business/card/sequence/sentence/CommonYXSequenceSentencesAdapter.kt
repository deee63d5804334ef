/*
 * Shows a list of sentence-ordering exercises: each row has a flow of blank question slots above a
 * vertical list of answer options, both as nested RecyclerViews. The outer adapter keeps one
 * question adapter and one option adapter per row position in two SparseArrays. Because of this, a
 * row's nested adapters survive rebinding and can be reached later by index. Taps in either nested
 * list go to the owning fragment, carrying the position inside that nested list. The fragment
 * drives updates through notifyQuestionAdapter, notifyAnswerAdapter and checkAnswer, and rebinding
 * a row pushes the entities' current types into both nested lists.
 */
package com.iflytek.library_business.card.sequence.sentence

import android.util.SparseArray
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.ksf.component.getColor
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonYXFillingBlankOptionEntity
import com.iflytek.library_business.card.CommonYXFillingBlankQuestionEntity
import com.iflytek.library_business.card.CommonYXSequenceWordEntity
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.utils.parseHtml
import com.iflytek.library_business.widget.CommonPinyinTextView
import com.iflytek.library_business.widget.FlowLayoutManager
import com.iflytek.library_business.widget.SpaceHorizontalDecoration
import com.iflytek.library_business.widget.SpaceVerticalDecoration

/**
 * mContext is the fragment that receives every nested click; the nested adapters reach it because
 * they are inner classes.
 */
class CommonYXSequenceSentencesAdapter(private val mContext: AbsCommonYXSequenceSentencesFragment) :
    BaseQuickAdapter<CommonYXSequenceWordEntity, BaseViewHolder>(
        R.layout.bus_adapter_sequence_sentences_yx
    ) {

    /**
     * Question adapters keyed by outer row position; entries are created in convert and never
     * removed here.
     */
    private val questionAdapters = SparseArray<QuestionAdapter>()
    /**
     * Option adapters keyed the same way; the subclass stored for a position is chosen once, on
     * that position's first bind.
     */
    private val optionAdapters = SparseArray<AbsOptionAdapter>()

    /**
     * Redraws one question slot of the row at index. That row must already have been bound, since
     * get returns null for a position with no cached adapter and the call would then throw.
     */
    fun notifyQuestionAdapter(index: Int, entity: CommonYXFillingBlankQuestionEntity) {
        questionAdapters.get(index).notifyChangeByItem(entity)
    }

    /**
     * Same as notifyQuestionAdapter, for the option list of the row at index.
     */
    fun notifyAnswerAdapter(index: Int, entity: CommonYXFillingBlankOptionEntity) {
        optionAdapters.get(index).notifyChangeByItem(entity)
    }

    override fun convert(holder: BaseViewHolder, item: CommonYXSequenceWordEntity) {
        // The position lookup is the cache key. The holder's list is pointed at the cached
        // adapter on every bind, while its layout manager and decoration are set up only once.
        var qAdapter = questionAdapters.get(getItemPosition(item))
        // Only the first bind of a position creates its adapter; later binds reuse it.
        if (qAdapter == null) {
            qAdapter = QuestionAdapter()
            questionAdapters.put(getItemPosition(item), qAdapter)
        }
        holder.getView<RecyclerView>(R.id.busFWQuestionRv).run {
            // These guards keep a recycled holder from stacking a second decoration or resetting
            // its adapter, which would discard and recreate all of the nested list's views.
            if (layoutManager == null) layoutManager = FlowLayoutManager()
            if (adapter !== qAdapter) adapter = qAdapter
            // With no animator, type changes redraw in place without a change animation.
            itemAnimator = null
            isNestedScrollingEnabled = false
            if (itemDecorationCount == 0) addItemDecoration(SpaceHorizontalDecoration(10f.dp2pxInt()))
        }

        // Options given as HTML spans are shown with pinyin, the others as plain text
        val isOptionOfSpan = item.options.firstOrNull()?.textContent?.startsWith("<span") ?: false

        // Example: if the first option's textContent is "<span class=...>", this row gets
        // OptionAdapter. With no options, or text that does not start with "<span", the check
        // yields false and OptionAdapterOfText is used. Because of the cache, later changes to the
        // options never switch the type.
        var oAdapter = optionAdapters.get(getItemPosition(item))
        if (oAdapter == null) {
            oAdapter = if (isOptionOfSpan) OptionAdapter() else OptionAdapterOfText()
            optionAdapters.put(getItemPosition(item), oAdapter)
        }
        holder.getView<RecyclerView>(R.id.busFWAnswerRv).run {
            if (layoutManager == null) layoutManager = LinearLayoutManager(this@CommonYXSequenceSentencesAdapter.context, RecyclerView.VERTICAL, false)
            if (adapter !== oAdapter) adapter = oAdapter
            itemAnimator = null
            if (itemDecorationCount == 0) addItemDecoration(SpaceVerticalDecoration(15f.dp2pxInt()))
            isNestedScrollingEnabled = false
        }
        holder.setText(R.id.busFWDescription, item.questionDescription.parseHtml())
        // Both lists are pushed on every bind, so notifyItemChanged on the outer row is enough to
        // refresh both nested lists.
        qAdapter.setList(item.questions)
        oAdapter.setList(item.options)
    }

    /**
     * Marks every question, and the option at its answerPos, with the same result type. Example:
     * answerPos 2 in a row with three options marks option index 2, but answerPos 5 finds no
     * option, and that question is left unchanged. Options that no question points to keep their
     * type.
     */
    fun checkAnswer(entity: CommonYXSequenceWordEntity, right: Boolean) {
        entity.questions.indices.forEach { index ->
            entity.questions.getOrNull(index)?.also { question ->
                entity.options.getOrNull(question.answerPos)?.also { option ->
                    // 3: answered right, 4: answered wrong
                    if (right) {
                        question.type = 3
                        option.type = 3
                    } else {
                        question.type = 4
                        option.type = 4
                    }
                }
            }
        }
        // Rebinding the outer row calls setList on both cached nested adapters, redrawing every
        // slot and option.
        notifyItemChanged(getItemPosition(entity))
    }


    inner class QuestionAdapter :
        BaseQuickAdapter<CommonYXFillingBlankQuestionEntity, BaseViewHolder>(R.layout.bus_item_sequence_sentence_filling_item) {

        init {
            // position is the slot's index inside this question list, not the outer row's
            // position.
            setOnItemClickListener { _, _, position ->
                mContext.questionItemClick(position)
            }
        }

        /**
         * Types 0 to 2 share the neutral style. Any other type sets neither colour nor background,
         * so the view keeps whatever a previous bind gave it.
         */
        override fun convert(holder: BaseViewHolder, item: CommonYXFillingBlankQuestionEntity) {
            holder.setText(R.id.innerContentTv, item.flag)
            when (item.type) {
                0, 1, 2 -> {
                    holder.setTextColorRes(R.id.innerContentTv, R.color.common_title)
                    holder.setBackgroundResource(
                        R.id.innerContentRoot,
                        R.drawable.bus_bg_filling_blank_empty_placeholder
                    )
                }
                3 -> {
                    holder.setTextColorRes(R.id.innerContentTv, R.color.common_right)
                    holder.setBackgroundResource(
                        R.id.innerContentRoot,
                        R.drawable.bus_bg_filling_blank_empty_placeholder_right
                    )
                }
                4 -> {
                    holder.setTextColorRes(R.id.innerContentTv, R.color.common_wrong)
                    holder.setBackgroundResource(
                        R.id.innerContentRoot,
                        R.drawable.bus_bg_filling_blank_empty_placeholder_wrong
                    )
                }
            }
        }

        /**
         * Finds item in this adapter's own list and redraws only that slot.
         */
        fun notifyChangeByItem(item: CommonYXFillingBlankQuestionEntity) {
            notifyItemChanged(getItemPosition(item))
        }
    }


    /**
     * Base for both option layouts: it holds the click forwarding and the single-item refresh. Its
     * own convert draws nothing, so the subclasses' overrides do all the binding.
     */
    open inner class AbsOptionAdapter(layoutResId: Int) :
        BaseQuickAdapter<CommonYXFillingBlankOptionEntity, BaseViewHolder>(layoutResId) {
        init {
            // Sends the option's index within this row's current option list.
            setOnItemClickListener { adapter, view, position ->
                mContext.answerItemClick(position)
            }
        }

        fun notifyChangeByItem(item: CommonYXFillingBlankOptionEntity) {
            notifyItemChanged(getItemPosition(item))
        }

        override fun convert(holder: BaseViewHolder, item: CommonYXFillingBlankOptionEntity) {
        }
    }

    inner class OptionAdapter :
        AbsOptionAdapter(R.layout.bus_item_sequence_sentence_option_item) {

        /**
         * While unanswered, isSelected picks the theme colour and the selected background;
         * answered states ignore isSelected.
         */
        override fun convert(holder: BaseViewHolder, item: CommonYXFillingBlankOptionEntity) {
            holder.setText(R.id.innerFlagTv, item.flag)
            when (item.type) {
                0, 1, 2 -> {
                    holder.setTextColorRes(
                        R.id.innerFlagTv,
                        if (item.isSelected) R.color.common_theme else R.color.common_subtitle
                    )
                    // colorList is mapped to one colour per entry, all the same, so the pinyin
                    // view gets as many colours as there are entries.
                    holder.getView<CommonPinyinTextView>(R.id.innerContentTv).setPinyinText(
                        item.content.pinyinText,
                        item.content.colorList.map {
                            getColor(if (item.isSelected) R.color.common_theme else R.color.common_title)
                        }
                    )
                    holder.setBackgroundResource(
                        R.id.innerContentRoot,
                        if (item.isSelected) R.drawable.bus_bg_filling_blank_empty_placeholder_selected_v2 else R.drawable.bus_bg_filling_blank_empty_placeholder
                    )
                }
                3 -> {
                    holder.setTextColorRes(R.id.innerFlagTv, R.color.common_right)
                    holder.getView<CommonPinyinTextView>(R.id.innerContentTv).setPinyinText(
                        item.content.pinyinText,
                        item.content.colorList.map {
                            getColor(R.color.common_right)
                        }
                    )
                    holder.setBackgroundResource(
                        R.id.innerContentRoot,
                        R.drawable.bus_bg_filling_blank_empty_placeholder_right
                    )
                }
                4 -> {
                    holder.setTextColorRes(R.id.innerFlagTv, R.color.common_wrong)
                    holder.getView<CommonPinyinTextView>(R.id.innerContentTv).setPinyinText(
                        item.content.pinyinText,
                        item.content.colorList.map {
                            getColor(R.color.common_wrong)
                        }
                    )
                    holder.setBackgroundResource(
                        R.id.innerContentRoot,
                        R.drawable.bus_bg_filling_blank_empty_placeholder_wrong
                    )
                }
            }
        }
    }

    inner class OptionAdapterOfText :
        AbsOptionAdapter(R.layout.bus_item_sequence_sentence_option_item_of_text) {

        /**
         * textContent is set as is, without HTML parsing; the colour and background rules by type
         * and selection match OptionAdapter.
         */
        override fun convert(holder: BaseViewHolder, item: CommonYXFillingBlankOptionEntity) {
            holder.setText(R.id.innerFlagTv, item.flag)
            when (item.type) {
                0, 1, 2 -> {
                    holder.setTextColorRes(
                        R.id.innerFlagTv,
                        if (item.isSelected) R.color.common_theme else R.color.common_subtitle
                    )
                    holder.getView<TextView>(R.id.innerContentTv).text = item.textContent
                    holder.setBackgroundResource(
                        R.id.innerContentRoot,
                        if (item.isSelected) R.drawable.bus_bg_filling_blank_empty_placeholder_selected_v2 else R.drawable.bus_bg_filling_blank_empty_placeholder
                    )
                }
                3 -> {
                    holder.setTextColorRes(R.id.innerFlagTv, R.color.common_right)
                    holder.getView<TextView>(R.id.innerContentTv).text = item.textContent
                    holder.setBackgroundResource(
                        R.id.innerContentRoot,
                        R.drawable.bus_bg_filling_blank_empty_placeholder_right
                    )
                }
                4 -> {
                    holder.setTextColorRes(R.id.innerFlagTv, R.color.common_wrong)
                    holder.getView<TextView>(R.id.innerContentTv).text = item.textContent
                    holder.setBackgroundResource(
                        R.id.innerContentRoot,
                        R.drawable.bus_bg_filling_blank_empty_placeholder_wrong
                    )
                }
            }
        }
    }
}
