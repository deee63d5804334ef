/*
 * Renders collected words in two levels. Each parent row shows its tag and an inner vertical list
 * of that group's words. The inner adapter, layout manager and divider are set up the first time a
 * row view is bound. Later binds of the recycled view reuse that adapter and only swap its list.
 * Clicks on inner words are forwarded to onItemClick.
 */
package com.iflytek.clst.component_skillup.skillup.collecting.word

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_skillup.R
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.widget.CommonVerticalDividerDecoration

class SuCollectingWordAdapter :
    BaseQuickAdapter<CollectingWordParentEntity, BaseViewHolder>(R.layout.su_item_collecting_word_parent) {

    /**
     * Read at click time, so it can be assigned after rows are bound. While it is null, word
     * clicks do nothing.
     */
    var onItemClick: ((CollectingWordItemEntity) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: CollectingWordParentEntity) {

        holder.setText(R.id.titleTag, item.tag)
        // 设置recycleview
        holder.getView<RecyclerView>(R.id.wordRv).apply {
            val wordAdapter: SuCollectingWordItemAdapter
            // Setup happens only when the row's RecyclerView has no inner adapter yet. Without
            // this check, every rebind would stack one more divider decoration and replace the
            // adapter.
            if (adapter == null || adapter !is SuCollectingWordItemAdapter) {
                wordAdapter = SuCollectingWordItemAdapter()
                wordAdapter.setOnItemClickListener { adapter, view, position ->
                    wordAdapter.getItemOrNull(position)?.let {
                        onItemClick?.invoke(it)
                    }
                }
                adapter = wordAdapter
                layoutManager =
                    LinearLayoutManager(this@SuCollectingWordAdapter.context, RecyclerView.VERTICAL, false)

                val decoration = CommonVerticalDividerDecoration(
                    dp2px(10), dp2px(2), ContextCompat.getColor(this@SuCollectingWordAdapter.context, R.color.common_divider)
                )
                addItemDecoration(decoration)
            } else {
                // This is a recycled row, so the existing adapter and its click listener are
                // reused.
                wordAdapter = adapter as SuCollectingWordItemAdapter
            }

            // 添加数据
            wordAdapter.setList(item.words)
        }
    }

    class SuCollectingWordItemAdapter :
        BaseQuickAdapter<CollectingWordItemEntity, BaseViewHolder>(R.layout.su_item_collecting_word) {
        override fun convert(holder: BaseViewHolder, item: CollectingWordItemEntity) {
            holder.setText(R.id.collectWordTv, item.content)
            holder.setText(
                R.id.collectTranslationTv, item.translate
            )
            // As in the sentence list, the vip icon shows only for locked words.
            holder.setGone(R.id.vip_iv, !item.resourceStatusTypes.isLocked)
        }

    }


}
