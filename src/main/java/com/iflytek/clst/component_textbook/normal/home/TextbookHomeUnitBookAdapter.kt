/*
 * BaseQuickAdapter inflates the unit layout for each row and calls convert, which fills it from
 * the item's section fields and resource status.
 */
package com.iflytek.clst.component_textbook.normal.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_textbook.R
import com.iflytek.clst.component_textbook.normal.api.TextbookUnitEntity
import com.iflytek.library_business.utils.loadImageWithUrl

/** The current textbook's units: cover, name and a lock on units open to VIP members only. */
class TextbookHomeUnitBookAdapter :
    BaseQuickAdapter<TextbookUnitEntity.CourseUnitItemEntity, BaseViewHolder>(R.layout.tb_item_textbook_home_unit) {
    override fun convert(holder: BaseViewHolder, item: TextbookUnitEntity.CourseUnitItemEntity) {
        holder.setText(R.id.unitNameTv, item.section_name)
        loadImageWithUrl(context, item.section_pic, holder.getView(R.id.unitCoverIv))
        // The lock's visibility is set on every bind because rows are recycled; isLocked false
        // hides the lock.
        holder.setGone(R.id.unitLockIv, !item.resourceStatusTypes.isLocked)
    }
}
