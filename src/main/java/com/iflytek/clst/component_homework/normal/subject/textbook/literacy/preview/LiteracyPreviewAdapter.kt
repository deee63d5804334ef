/*
 * Binds each literacy preview item to a card that shows its pinyin text in the item's colours.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.literacy.preview

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.subject.textbook.literacy.LiteracyPreviewData
import com.iflytek.library_business.widget.CommonPinyinTextView

/** 识字预习：one character with its pinyin per card; tapping a card plays its audio (the screen's). */
class LiteracyPreviewAdapter : BaseQuickAdapter<LiteracyPreviewData, BaseViewHolder>(R.layout.hw_item_literacy_preview) {
    override fun convert(holder: BaseViewHolder, item: LiteracyPreviewData) {
        // Only this one view is set per item; both pinyinText and colorList come from item.text.
        holder.getView<CommonPinyinTextView>(R.id.hwPreviewWord).setPinyinText(item.text.pinyinText, item.text.colorList)
    }
}
