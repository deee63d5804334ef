/*
 * Binds each outer Item as a title row plus a nested grid of its textbooks. A tap in any grid is
 * relayed as the pair (outer row position, inner position) to the one listener set through
 * setClickListener. A fresh inner adapter is built on every bind, so inner cells reflect the
 * Item's current selected flags.
 */
package com.iflytek.clst.component_textbook.normal.home.selectbook

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_textbook.R
import com.iflytek.clst.component_textbook.normal.api.TextbookAllResApiEntity.Item
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.extensions.isPad
import com.iflytek.library_business.widget.GridSpacingItemDecoration

class SelectTextbookOuterAdapter : BaseQuickAdapter<Item, BaseViewHolder>(R.layout.tb_item_select_textbook_outer) {

    /**
     * Six grid columns on tablets, three otherwise; the shared decoration uses the same count with
     * 21dp or 13dp spacing.
     */
    private val spanCount = if (isPad()) 6 else 3
    private val decoration = GridSpacingItemDecoration(spanCount, (if (isPad()) 21f else 13f).dp2px().toInt(), true)

    private var mListener: ((parentPos: Int, subPos: Int) -> Unit)? = null
    override fun convert(holder: BaseViewHolder, item: Item) {
        holder.setText(R.id.textbookNameTv, item.publish_name)
        val innerAdapter = SelectTextbookInnerAdapter()
        // 设置内层的recyclerView
        val innerRv = holder.getView<RecyclerView>(R.id.textbookInnerRv)
        innerRv.apply {
            adapter = innerAdapter
            layoutManager = GridLayoutManager(context, spanCount)
            // Removing first stops a recycled inner RecyclerView from stacking the shared
            // decoration once per bind.
            removeItemDecoration(decoration)
            addItemDecoration(decoration)
            isNestedScrollingEnabled = false
        }
        // 添加数据
        innerAdapter.setNewInstance(item.textbooks.toMutableList())
        // holder.layoutPosition is read when the tap happens, not when the row was bound.
        innerAdapter.setOnItemClickListener { adapter, view, position ->
            // 外层位置，内层点击位置
            mListener?.invoke(
                holder.layoutPosition, position
            )
        }
    }

    /**
     * Replaces any earlier listener; until one is set, taps are ignored.
     */
    fun setClickListener(block: (parentPos: Int, subPos: Int) -> Unit) {
        mListener = block
    }
}
