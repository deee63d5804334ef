/*
 * Shows a textbook list that mixes group headers and books in one adapter. The init block maps
 * each view type to its layout. convert switches on the holder's view type and checks that the
 * item is the matching entity before binding it, so a mismatched item leaves the row unbound.
 */
package com.iflytek.clst.component_ko.main.textbook

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.entity.TextbookTypeBookEntity
import com.iflytek.clst.component_ko.entity.TextbookTypeGroupEntity
import com.iflytek.library_business.utils.loadImageWithUrl

class KoTextbookBookItemAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>() {

    /**
     * These values must match the item type each entity reports, because the base adapter uses
     * that type to pick the layout.
     */
    companion object {
        const val ITEM_TYPE_BOOK = 0
        const val ITEM_TYPE_GROUP = 1
    }

    init {
        addItemType(ITEM_TYPE_BOOK, R.layout.ko_item_textbook_type_book)
        addItemType(ITEM_TYPE_GROUP, R.layout.ko_item_textbook_type_group)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (holder.itemViewType) {
            ITEM_TYPE_BOOK -> {
                // This is a type guard: it also smart-casts item, so the book fields below can be
                // read.
                if (item !is TextbookTypeBookEntity) return
                holder.setText(R.id.bookNameTv, item.bookName)
                holder.setText(R.id.bookDescTv, item.bookDesc)
                loadImageWithUrl(context, item.bookCoverUrl, holder.getView<ImageView>(R.id.bookCoverIv))
                // The flag is negated because setGone takes "hide" as true, so the divider is
                // hidden when showDivider is false.
                holder.setGone(R.id.dividerLine, !item.showDivider)
            }
            ITEM_TYPE_GROUP -> {
                // The same guard pattern as the book branch; a group row only sets its name.
                if (item !is TextbookTypeGroupEntity) return
                holder.setText(R.id.groupNameTv, item.groupName)
            }
        }
    }

}
