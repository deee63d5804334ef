/*
 * Binds each preview entry to a cell built from tb_item_literacy_preview by passing the entry's
 * pinyin text and its colour list to the previewWord view.
 */
package com.iflytek.clst.component_textbook.normal.subject.literacy.preview

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_textbook.R
import com.iflytek.clst.component_textbook.normal.subject.literacy.LiteracyPreviewData
import com.iflytek.library_business.widget.CommonPinyinTextView

class LiteracyPreviewAdapter : BaseQuickAdapter<LiteracyPreviewData, BaseViewHolder>(R.layout.tb_item_literacy_preview) {
    override fun convert(holder: BaseViewHolder, item: LiteracyPreviewData) {
        holder.getView<CommonPinyinTextView>(R.id.previewWord).setPinyinText(item.text.pinyinText, item.text.colorList)
    }
}
