/*
 * Binds grammar rows of three kinds to a RecyclerView: plain text, title and pinyin. Each view
 * type is mapped to its own layout in init. convert chooses by the holder's view type and checks
 * that the item has the matching class before binding. Pinyin items pass through PinyinTextHelper,
 * which yields text plus a color list for CommonPinyinTextView.
 */
package com.iflytek.clst.component_aicourse.main.fragment

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_aicourse.R
import com.iflytek.clst.component_aicourse.api.AcVideoGrammarPinyinItem
import com.iflytek.clst.component_aicourse.api.AcVideoGrammarTextItem
import com.iflytek.clst.component_aicourse.api.AcVideoGrammarTitleItem
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.widget.CommonPinyinTextView

class AcVideoGrammarAdapter :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>() {

    init {
        addItemType(ITEM_TYPE_TEXT, R.layout.ac_item_grammar_text)
        addItemType(ITEM_TYPE_TITLE, R.layout.ac_item_grammar_title)
        addItemType(ITEM_TYPE_PINYIN, R.layout.ac_item_grammar_pinyin)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (holder.itemViewType) {
            ITEM_TYPE_TEXT -> {
                // If an item's class does not match its view type, the row is left with whatever
                // the inflated or recycled view already held.
                if (item !is AcVideoGrammarTextItem) return
                holder.setText(R.id.grammarTextTv, item.text)
            }
            ITEM_TYPE_TITLE -> {
                if (item !is AcVideoGrammarTitleItem) return
                holder.setText(R.id.grammarTitleTv, item.title)
            }
            ITEM_TYPE_PINYIN -> {
                if (item !is AcVideoGrammarPinyinItem) return
                // The conversion runs again on every bind, including rebinds of recycled rows.
                val pinyin = PinyinTextHelper.convert(item.pinyin)
                holder.getView<CommonPinyinTextView>(R.id.grammarPinyinView)
                    .setPinyinText(pinyin.pinyinText, pinyin.colorList)
            }
        }
    }

    companion object {
        /**
         * Items must report one of these itemType values for the adapter to find a layout.
         */
        const val ITEM_TYPE_TEXT = 0
        const val ITEM_TYPE_TITLE = 1
        const val ITEM_TYPE_PINYIN = 2
    }

}
