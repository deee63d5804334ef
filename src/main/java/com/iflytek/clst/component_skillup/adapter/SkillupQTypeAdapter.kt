/*
 * Shows a list of text-and-image resource pairs in the su_item_main_qtype layout. A tap on a row
 * runs that row's optional action. Each row's text and image are set again every time the row is
 * bound.
 */
package com.iflytek.clst.component_skillup.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_skillup.R

class SkillupQTypeAdapter : BaseQuickAdapter<SkillupQTypeAdapter.ItemData, BaseViewHolder>(
    R.layout.su_item_main_qtype
) {
    data class ItemData(
        var txtRes: Int, var imgRes: Int, var action: (() -> Unit)? = null
    )

    init {
        /**
         * getItemOrNull returns null for a stale position, and a null action makes the tap do
         * nothing.
         */
        setOnItemClickListener { _, _, position ->
            getItemOrNull(position)?.action?.invoke()
        }
    }

    override fun convert(holder: BaseViewHolder, item: ItemData) {
        holder.setText(R.id.cardTv, item.txtRes)
        holder.setImageResource(R.id.cardIv, item.imgRes)
    }

}
