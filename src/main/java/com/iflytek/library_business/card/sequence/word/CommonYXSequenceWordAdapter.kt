/*
 * Renders a list of word-sequencing cards, each with an HTML description, a row of question slots
 * and a row of option chips, both laid out in flowing rows. For each outer position one
 * QuestionAdapter and one OptionAdapter are created lazily and cached in SparseArrays keyed by
 * that position. The host fragment can then refresh a single slot or chip through
 * notifyQuestionAdapter and notifyAnswerAdapter using the same index. Taps in either inner list
 * are passed back to the fragment by inner position through questionItemClick or answerItemClick.
 */
package com.iflytek.library_business.card.sequence.word

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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

class CommonYXSequenceWordAdapter(private val mContext: AbsCommonYXSequenceWordFragment) :
    BaseQuickAdapter<CommonYXSequenceWordEntity, BaseViewHolder>(R.layout.bus_adapter_sequencing_sentences) {

    /**
     * Keyed by the card's outer position from getItemPosition. Nothing in this class removes
     * entries, so an adapter stays tied to its index for the life of this outer adapter.
     */
    private val questionAdapters = SparseArray<QuestionAdapter>()
    private val optionAdapters = SparseArray<OptionAdapter>()

    /**
     * Precondition: convert must already have bound the card at index, otherwise the SparseArray
     * lookup yields null and the call fails. The entity is matched within that card's current
     * question list.
     */
    fun notifyQuestionAdapter(index: Int, entity: CommonYXFillingBlankQuestionEntity) {
        questionAdapters[index].notifyChangeByItem(entity)
    }

    fun notifyAnswerAdapter(index: Int, entity: CommonYXFillingBlankOptionEntity) {
        optionAdapters[index].notifyChangeByItem(entity)
    }

    /**
     * Each bind reuses or creates the cached inner adapters for this item's position, prepares the
     * two RecyclerViews, and then pushes the item's questions and options into them.
     */
    override fun convert(holder: BaseViewHolder, item: CommonYXSequenceWordEntity) {
        // The inner RecyclerView is set up only the first time its holder is bound, so the
        // spacing decoration is added once and does not stack on later binds.
        var questionAdapter = questionAdapters[getItemPosition(item)]
        if (questionAdapter == null) {
            questionAdapter = QuestionAdapter()
            questionAdapters.put(getItemPosition(item), questionAdapter)
        }
        holder.getView<RecyclerView>(R.id.busFWQuestionRv).apply {
            // The identity check avoids reassigning the same adapter, which would make the
            // RecyclerView discard and rebuild its child views on every rebind.
            if (adapter !== questionAdapter) adapter = questionAdapter
            // A null layout manager marks a view that has not yet been prepared. Item animations
            // are turned off so that notifyItemChanged redraws a slot in place.
            if (layoutManager == null) {
                layoutManager = FlowLayoutManager()
                itemAnimator = null
                isNestedScrollingEnabled = false
                addItemDecoration(SpaceHorizontalDecoration(5f.dp2pxInt()))
            }
        }

        var answerAdapter = optionAdapters[getItemPosition(item)]
        if (answerAdapter == null) {
            answerAdapter = OptionAdapter()
            optionAdapters.put(getItemPosition(item), answerAdapter)
        }
        holder.getView<RecyclerView>(R.id.busFWAnswerRv).apply {
            if (adapter !== answerAdapter) adapter = answerAdapter
            if (layoutManager == null) {
                layoutManager = FlowLayoutManager()
                itemAnimator = null
                isNestedScrollingEnabled = false
                addItemDecoration(SpaceHorizontalDecoration(5f.dp2pxInt()))
            }
        }


        holder
            .setText(R.id.busFWDescription, item.questionDescription.parseHtml())


        // setList replaces the inner data on every bind, so a recycled holder always shows this
        // card's current slots and options.
        questionAdapter.setList(item.questions)
        answerAdapter.setList(item.options)
    }


    /**
     * Shows the question slots. Item type picks the slot width and background, and the text form
     * picks which of two views is shown.
     */
    inner class QuestionAdapter :
        BaseQuickAdapter<CommonYXFillingBlankQuestionEntity, BaseViewHolder>(R.layout.bus_item_yx_filling_question) {

        init {
            this.setOnItemClickListener { _, _, position ->
                mContext.questionItemClick(position)
            }
        }

        override fun convert(holder: BaseViewHolder, item: CommonYXFillingBlankQuestionEntity) {
            // A null textContent counts as not placeholder mode, so the plain TextView is shown.
            val emptyPlaceholderMode =
                item.textContent?.startsWith("<span") == true // 判断当前是否属于填空占位符模式
            val pinyinEntity = item.content
            val pinyinTextView = holder.getView<CommonPinyinTextView>(R.id.innerContentTv)
            val params = pinyinTextView.layoutParams
            // Type 0 is a fixed 60dp blank, type 1 wraps its content, and type 2 is filled answer
            // text with no background. Any other type leaves the width and background from an
            // earlier bind of the recycled view.
            when (item.type) {
                0 -> {
                    // 填空占位
                    params.width = 60f.dp2pxInt()
                    holder.setBackgroundResource(
                        R.id.innerContentRoot,
                        if (item.isSelected == true) {
                            R.drawable.bus_bg_filling_blank_empty_placeholder_selected
                        } else {
                            R.drawable.bus_bg_filling_blank_empty_placeholder
                        }
                    )
                }
                1 -> {
                    // 空白占位
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    holder.setBackgroundResource(
                        R.id.innerContentRoot,
                        if (item.isSelected == true) {
                            R.drawable.bus_bg_filling_blank_empty_placeholder_selected
                        } else {
                            R.drawable.bus_bg_filling_blank_empty_placeholder
                        }
                    )
                }
                2 -> {
                    // 答案文字
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    holder.setBackgroundResource(
                        R.id.innerContentRoot,
                        0
                    )
                }
            }

            pinyinTextView.setPinyinText(pinyinEntity.pinyinText, pinyinEntity.colorList)
            // The pinyin view is visible only when textContent starts with "<span". Otherwise the
            // plain TextView below shows the raw textContent.
            pinyinTextView.visibility = if (emptyPlaceholderMode) View.VISIBLE else View.GONE

            val pinyinTextView2 = holder.getView<TextView>(R.id.innerContentTv2)
            pinyinTextView2.text = item.textContent
            pinyinTextView2.visibility = if (!emptyPlaceholderMode) View.VISIBLE else View.GONE
            val params2 = pinyinTextView2.layoutParams
            // Applies the same width rules to the plain TextView. Type 0 also blanks its text so
            // an empty slot shows only its background. The background calls repeat the values set
            // above.
            when (item.type) {
                0 -> {
                    // 填空占位
                    pinyinTextView2.text = ""
                    params2.width = 60f.dp2pxInt()
                    holder.setBackgroundResource(
                        R.id.innerContentRoot,
                        if (item.isSelected == true) {
                            R.drawable.bus_bg_filling_blank_empty_placeholder_selected
                        } else {
                            R.drawable.bus_bg_filling_blank_empty_placeholder
                        }
                    )
                }
                1 -> {
                    // 空白占位
                    params2.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    holder.setBackgroundResource(
                        R.id.innerContentRoot,
                        if (item.isSelected == true) {
                            R.drawable.bus_bg_filling_blank_empty_placeholder_selected
                        } else {
                            R.drawable.bus_bg_filling_blank_empty_placeholder
                        }
                    )
                }
                2 -> {
                    // 答案文字
                    params2.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    holder.setBackgroundResource(
                        R.id.innerContentRoot,
                        0
                    )
                }
            }
        }

        /**
         * The position is found by equality within the current data. If the item is not in the
         * list, the position is -1.
         */
        fun notifyChangeByItem(item: CommonYXFillingBlankQuestionEntity) {
            notifyItemChanged(getItemPosition(item))
        }

    }

    /**
     * Shows the option chips. Selection toggles both the chip's background and the colour of its
     * text.
     */
    inner class OptionAdapter :
        BaseQuickAdapter<CommonYXFillingBlankOptionEntity, BaseViewHolder>(R.layout.bus_item_yx_filling_answer) {

        init {
            this.setOnItemClickListener { _, _, position ->
                mContext.answerItemClick(position)
            }
        }

        override fun convert(holder: BaseViewHolder, item: CommonYXFillingBlankOptionEntity) {
            // Unlike the question slots, textContent is read here without a null check.
            val emptyPlaceholderMode = item.textContent.startsWith("<span")
            val pinyinTextView = holder.getView<CommonPinyinTextView>(R.id.innerContentTv)
            pinyinTextView.visibility = if (emptyPlaceholderMode) View.VISIBLE else View.GONE
            val pinyinEntity = item.content
            // colorList is used only for its size: each character's colour is replaced by one
            // colour, common_title when selected and white otherwise. For example, a
            // three-character option unselected becomes [white, white, white], drawn on the theme
            // background.
            pinyinTextView.setPinyinText(pinyinEntity.pinyinText, pinyinEntity.colorList.map {
                getColor(
                    if (item.isSelected == true) R.color.common_title else R.color.common_white
                )
            })
            // Selected chips get the gray rounded background and unselected chips get the theme
            // one. The call at the end of convert sets the same value again.
            holder.setBackgroundResource(
                R.id.innerContentRoot,
                if (item.isSelected == true) {
                    R.drawable.common_color_gray_rectangle_radius_4
                } else {
                    R.drawable.common_color_theme_rectangle_radius_4
                }
            )

            val pinyinTextView2 = holder.getView<TextView>(R.id.innerContentTv2)
            // This visibility is the inverse of the pinyin view's, so exactly one of the two text
            // views shows for each option.
            pinyinTextView2.visibility = if (emptyPlaceholderMode) View.GONE else View.VISIBLE
            pinyinTextView2.text = item.textContent

            holder.setBackgroundResource(
                R.id.innerContentRoot,
                if (item.isSelected == true) {
                    R.drawable.common_color_gray_rectangle_radius_4
                } else {
                    R.drawable.common_color_theme_rectangle_radius_4
                }
            )

        }

        /**
         * Matches the entity by equality in this adapter's data, then redraws only that chip, for
         * example after its isSelected flag changes.
         */
        fun notifyChangeByItem(item: CommonYXFillingBlankOptionEntity) {
            notifyItemChanged(getItemPosition(item))
        }
    }

}
