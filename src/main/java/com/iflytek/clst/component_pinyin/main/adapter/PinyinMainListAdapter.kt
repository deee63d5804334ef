/*
 * Binds each PinyinListItem row to a title and a nested, flow-laid list of its PinyinResource
 * tags, and forwards a tap on any tag to one externally set listener. Each convert call builds a
 * fresh PinyinTagListAdapter, routes its item clicks to mTagClickListener, installs it into the
 * row's inner RecyclerView with the shared spacing decoration, and then fills it with the row's
 * resources.
 */
package com.iflytek.clst.component_pinyin.main.adapter

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_pinyin.PinyinListItem
import com.iflytek.clst.component_pinyin.PinyinResource
import com.iflytek.clst.component_pinyin.R
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.widget.FlowLayoutManager
import com.iflytek.library_business.widget.SpaceVerticalDecoration

class PinyinMainListAdapter :
    BaseQuickAdapter<PinyinListItem, BaseViewHolder>(R.layout.py_item_pinyin_main_list) {
    /**
     * Read when a tap happens, so it can be assigned after rows are bound; while it is null, taps
     * are dropped.
     */
    var mTagClickListener: ((PinyinResource) -> Unit)? = null

    private val decoration = SpaceVerticalDecoration(dp2pxInt(15f))

    override fun convert(holder: BaseViewHolder, item: PinyinListItem) {
        holder.setText(R.id.tv_title, item.class_name)
        val tagAdapter = PinyinTagListAdapter()
        tagAdapter.setOnItemClickListener { adapter, _, position ->
            val currentItem = adapter.getItemOrNull(position) as? PinyinResource
            currentItem?.let {
                mTagClickListener?.invoke(it)
            }
        }
        holder.getViewOrNull<RecyclerView>(R.id.rv_pinyin)?.run {
            layoutManager = FlowLayoutManager()
            adapter = tagAdapter
            // Re-adding keeps a recycled RecyclerView from stacking the same decoration twice
            removeItemDecoration(decoration)
            addItemDecoration(decoration)
        }
        tagAdapter.setList(item.resources)
    }
}
