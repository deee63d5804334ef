/*
 * Binds each sentence-sequencing entity to a card with a description, an optional topic, a flexbox
 * list of sentence pieces and blanks, and a flow list of answer choices. Each outer position gets
 * its own QuestionAdapter and AnswerAdapter, created on first bind and cached by that position. A
 * tap in either inner list is passed with its inner position to the fragment given to the
 * constructor. The fragment can then call notifyQuestionAdapter or notifyAnswerAdapter with the
 * card position and the changed entity, so that only that one inner item rebinds.
 */
package com.iflytek.library_business.card.sequence

import android.util.SparseArray
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.iflytek.ksf.component.getColor
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonFillingBlankAnswerEntity
import com.iflytek.library_business.card.CommonFillingBlankQuestionEntity
import com.iflytek.library_business.card.CommonSequenceSentenceEntity
import com.iflytek.library_business.extensions.compatRichText
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.utils.getTextWidth
import com.iflytek.library_business.utils.parseHtml
import com.iflytek.library_business.widget.FlowLayoutManager

class CommonSequencingSentencesAdapter(private val mContext: AbsCommonSequencingSentencesFragment) :
    BaseQuickAdapter<CommonSequenceSentenceEntity, BaseViewHolder>(
    R.layout.bus_adapter_sequencing_sentences
) {

    /**
     * Both caches are keyed by outer position and are filled only in convert, so the notify
     * methods need the card at that index to have been bound first.
     */
    private val questionAdapters by lazy {
        SparseArray<QuestionAdapter>()
    }

    private val answerAdapters by lazy {
        SparseArray<AnswerAdapter>()
    }

    inner class QuestionAdapter :
        BaseQuickAdapter<CommonFillingBlankQuestionEntity, BaseViewHolder>(R.layout.bus_item_choice_filling_question) {

        init {
            // Registered once per adapter instance. The position passed on is the index within
            // this card's question list, not the card's position.
            setOnItemClickListener { _, _, position ->
                mContext.questionItemClick(position)
            }
        }

        override fun convert(
            holder: BaseViewHolder,
            item: CommonFillingBlankQuestionEntity
        ) {
            val textView = holder.getView<TextView>(R.id.innerContentTv)
            val layoutParams = textView.layoutParams as FlexboxLayoutManager.LayoutParams
            // A piece whose content holds a newline starts a new flex line. This is set for every
            // type, and type 2 then strips the newline from the shown text, so the newline only
            // acts as a line break.
            layoutParams.isWrapBefore = item.content.contains("\n")
            when (item.type) {
                // Type 0 is an empty blank: 60dp wide, with 10dp left and top margins, 4dp
                // padding, no text, and a background that shows whether it is selected.
                0 -> {
                    textView.layoutParams.width = dp2pxInt(60.0f)
                    (textView.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                        dp2pxInt(10.0f),
                        dp2pxInt(10.0f),
                        0,
                        0
                    )
                    textView.setPaddingRelative(dp2pxInt(4f), dp2pxInt(4f), dp2pxInt(4f), dp2pxInt(4f))
                    if (item.isSelected) {
                        textView.setBackgroundResource(R.drawable.bus_bg_filling_blank_empty_placeholder_selected)
                    } else {
                        textView.setBackgroundResource(R.drawable.bus_bg_filling_blank_empty_placeholder)
                    }
                    textView.text = ""
                }

                // Type 1 is a filled blank that shows its content in the theme color and is at
                // least 60dp wide.
                1 -> {
                    val itemContent = item.content
                    textView.text = itemContent
                    val layoutParams = textView.layoutParams
                    if (item.isSelected) {
                        textView.setBackgroundResource(R.drawable.bus_bg_filling_blank_empty_placeholder_selected)
                    } else {
                        textView.setBackgroundResource(R.drawable.bus_bg_filling_blank_empty_placeholder)
                    }
                    val width = itemContent.getTextWidth(dp2px(16.0f))
                    // Widens only when the text needs it. At a density of 2, 60dp is 120px and two
                    // 4dp paddings are 16px, so 90px of text gives 90+16+5 = 111 < 120 and the
                    // width stays at 120px, while 110px gives 131 and the width wraps the content.
                    // The padding read here is whatever the view holds before it is set below.
                    if (width + textView.paddingLeft + textView.paddingRight + 5 < dp2pxInt(60.0f)) {
                        layoutParams.width = dp2pxInt(60.0f)
                    } else {
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    (textView.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                        dp2pxInt(10.0f),
                        dp2pxInt(10.0f),
                        0,
                        0)
                    textView.setPaddingRelative(dp2pxInt(4f), dp2pxInt(4f), dp2pxInt(4f), dp2pxInt(4f))
                    textView.setTextColor(getColor(com.iflytek.library_business.R.color.common_theme))
                }

                // Type 2 is plain sentence text with no background and the title color. Empty text
                // skips the margin and padding calls.
                2 -> {
                    val itemContent = item.content
                    val contentText = if (itemContent.contains("\n")) {
                        itemContent.replace("\n", "")
                    } else {
                        itemContent
                    }
                    textView.text = contentText
                    textView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    if (contentText.isNotEmpty()) {
                        (textView.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                            dp2pxInt(10.0f),
                            dp2pxInt(10.0f),
                            0,
                            0
                        )
                        textView.setPaddingRelative(dp2pxInt(4f), dp2pxInt(4f), dp2pxInt(4f), dp2pxInt(4f))
                    }
                    textView.setBackgroundResource(0)
                    textView.setTextColor(getColor(R.color.common_title))
                }
            }
        }

        /**
         * Rebinds only the row that holds this entity; its position comes from a search of the
         * adapter's current list.
         */
        fun notifyChangeByItem(item: CommonFillingBlankQuestionEntity) {
            notifyItemChanged(getItemPosition(item))
        }
    }

    inner class AnswerAdapter :
        BaseQuickAdapter<CommonFillingBlankAnswerEntity, BaseViewHolder>(R.layout.bus_item_choice_filling_answer) {

        init {
            // As with questions, the fragment gets the index within this card's answer list.
            setOnItemClickListener { adapter, view, position ->
                mContext.answerItemClick(position)
            }
        }

        override fun convert(holder: BaseViewHolder, item: CommonFillingBlankAnswerEntity) {
            val textView = holder.getView<TextView>(R.id.innerAnsTv)
            val itemContent = item.content
            textView.text = itemContent
            val layoutParams = textView.layoutParams
            // A selected answer gets the gray background and an unselected one the theme color.
            // The width then follows the same at-least-60dp rule as filled blanks.
            holder.setBackgroundResource(
                R.id.innerAnsTv,
                if (item.isSelected) R.drawable.common_color_gray_rectangle_radius_4
                else R.drawable.common_color_theme_rectangle_radius_4
            )
            val textWidth = itemContent.getTextWidth(dp2px(16.0f))
            if (textWidth + textView.paddingLeft + textView.paddingRight + 5 < dp2pxInt(60.0f)) {
                layoutParams.width = dp2pxInt(60.0f)
            } else {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        fun notifyChangeByItem(item: CommonFillingBlankAnswerEntity) {
            notifyItemChanged(getItemPosition(item))
        }

    }

    /**
     * index is the card's position in the outer list; it picks the cached inner adapter, which
     * exists only once convert has bound that card.
     */
    fun notifyQuestionAdapter(index: Int, entity: CommonFillingBlankQuestionEntity) {
        questionAdapters[index].notifyChangeByItem(entity)
    }

    fun notifyAnswerAdapter(index: Int, entity: CommonFillingBlankAnswerEntity) {
        answerAdapters[index].notifyChangeByItem(entity)
    }

    override fun convert(holder: BaseViewHolder, item: CommonSequenceSentenceEntity) {
        // One adapter pair per outer position is reused across rebinds, and the lists below
        // refresh it through setNewInstance.
        val questionAdapter = questionAdapters[getItemPosition(item)] ?: QuestionAdapter().also {
            questionAdapters.put(getItemPosition(item), it)
        }
        val answerAdapter = answerAdapters[getItemPosition(item)] ?: AnswerAdapter().also {
            answerAdapters.put(getItemPosition(item), it)
        }
        holder.setText(R.id.busFWDescription, item.questionDescription.parseHtml())
        holder.setGone(R.id.busFWTopic, item.topic.isEmpty())
        holder.setText(R.id.busFWTopic, item.topic.compatRichText())
        holder.getView<RecyclerView>(R.id.busFWQuestionRv).apply {
            // Pieces run left to right, wrap onto new lines, start at the left edge and stretch to
            // the line's height. The wrapping row layout is what lets isWrapBefore force a break.
            layoutManager = FlexboxLayoutManager(context).apply {
                flexWrap = FlexWrap.WRAP
                flexDirection = FlexDirection.ROW
                alignItems = AlignItems.STRETCH
                justifyContent = JustifyContent.FLEX_START
            }
            adapter = questionAdapter
            itemAnimator = null
            isNestedScrollingEnabled = false
        }
        // Replacing the list rebinds every piece, including its selected state and its wrap flag.
        questionAdapter.setNewInstance(item.questions.toMutableList())

        // Each bind gives the recycled RecyclerView a new layout manager along with the cached
        // adapter.
        holder.getView<RecyclerView>(R.id.busFWAnswerRv).apply {
            layoutManager = FlowLayoutManager()
            adapter = answerAdapter
            itemAnimator = null
            isNestedScrollingEnabled = false
        }
        // The answer list is replaced on each bind, just as the question list is.
        answerAdapter.setNewInstance(item.options.toMutableList())
    }

}
