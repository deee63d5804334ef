/*
 * Binds each section entity to one row of ko_item_textbook_book_section. It sets the section name
 * text and loads the cover image from its URL into the row's image view.
 */
package com.iflytek.clst.component_ko.main.textbook

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.entity.TextbookSectionEntity
import com.iflytek.library_business.utils.loadImageWithUrl

class KoTextbookSectionItemAdapter :
    BaseQuickAdapter<TextbookSectionEntity, BaseViewHolder>(R.layout.ko_item_textbook_book_section) {

    /**
     * Runs for each row as it is bound, and overwrites any content from a recycled row.
     */
    override fun convert(holder: BaseViewHolder, item: TextbookSectionEntity) {
        holder.setText(R.id.sectionNameTv, item.sectionName)
        loadImageWithUrl(
            context,
            item.sectionCoverUrl,
            holder.getView(R.id.sectionCoverIv)
        )

    }
}
