/*
 * BaseQuickAdapter calls convert for each bound row, and convert fills the book layout from the
 * item's name, first picture and selected flag.
 */
package com.iflytek.clst.component_textbook.normal.home.selectbook

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_textbook.R
import com.iflytek.clst.component_textbook.normal.api.TextbookAllResApiEntity.Item.Textbook
import com.iflytek.library_business.utils.loadImageWithUrl

/** One publisher's books: cover and name; the selected one (selected == 1) is marked. */
class SelectTextbookInnerAdapter : BaseQuickAdapter<Textbook, BaseViewHolder>(R.layout.tb_item_select_textbook_inner) {
    override fun convert(holder: BaseViewHolder, item: Textbook) {
        holder.setText(R.id.bookNameTv, item.book_name)
        loadImageWithUrl(context, item.book_pic1, holder.getView(R.id.bookCoverIv))
        // Any selected value other than 1, such as 0, hides the mark. It is set both ways on every
        // bind because rows are recycled.
        holder.setGone(R.id.bookSelectedIv, item.selected != 1)
    }
}
