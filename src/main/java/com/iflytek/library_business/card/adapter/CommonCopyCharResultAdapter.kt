/*
 * Binds one result row of a character copying exercise, reusing the shared stroke layout. The
 * correctness icon is hidden, the answer slot is relabelled to show the error count and the
 * correct-answer slot to show the score, each number followed by its unit string.
 */
package com.iflytek.library_business.card.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.ksf.component.getString
import com.iflytek.library_business.R
import com.iflytek.library_business.widget.result.CommonCopyCharResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntity

class CommonCopyCharResultAdapter :
    BaseQuickAdapter<CommonResultEntity<CommonCopyCharResultEntity>, BaseViewHolder>(R.layout.bus_result_item_common_stroke) {
    override fun convert(holder: BaseViewHolder, item: CommonResultEntity<CommonCopyCharResultEntity>) {
        val entity = item.item
        // String.format fills the question index template with entity.id, as in the other result
        // adapters.
        holder.setText(R.id.tvItemIndex, String.format(getString(R.string.bus_question_index), entity.id))
        holder.setText(R.id.charContent, entity.char)
        holder.setGone(R.id.ivIsCorrect, true)
        holder.setText(R.id.prefixDescTv, R.string.bus_error_count_with_colon)
        holder.setText(R.id.yourAnswerTv, entity.errorCount.toString() + getString(R.string.bus_count))
        holder.setText(R.id.correctAnsPrefixTv, R.string.bus_score_with_colon)
        holder.setText(R.id.correctAnsTv, entity.score.toString() + getString(R.string.bus_score))
    }
}
