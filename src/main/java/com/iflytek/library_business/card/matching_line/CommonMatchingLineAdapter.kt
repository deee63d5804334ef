package com.iflytek.library_business.card.matching_line

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonMatchingLineEntity
import com.iflytek.library_business.widget.matchingLine.CommonMatchLineView

/**
 * The pages of the matching-lines card: the question's description over its two columns. Every
 * link the user draws is reported to the listener of [setOnLineLinked]; [checkAnswer] colours a
 * page's links right / wrong and ends linking there.
 */
class CommonMatchingLineAdapter :
    BaseQuickAdapter<CommonMatchingLineEntity, BaseViewHolder>(R.layout.bus_item_common_matching_line) {

    private var onLineLinked: ((CommonMatchingLineEntity) -> Unit)? = null

    /** The pages already checked (by identity). */
    private val checked = mutableListOf<CommonMatchingLineEntity>()

    fun setOnLineLinked(listener: (CommonMatchingLineEntity) -> Unit) {
        onLineLinked = listener
    }

    fun checkAnswer(entity: CommonMatchingLineEntity) {
        if (checked.none { it === entity }) checked.add(entity)
        val position = getItemPosition(entity)
        if (position >= 0) notifyItemChanged(position)
    }

    override fun convert(holder: BaseViewHolder, item: CommonMatchingLineEntity) {
        holder.setText(R.id.busMatchingDescTv, item.questionDescription)
        holder.setGone(R.id.busMatchingDescTv, item.questionDescription.isEmpty())
        val lineView = holder.getView<CommonMatchLineView>(R.id.busMatchLineView)
        lineView.setData(item.lineOptions)
        lineView.setOnLinkListener { _, _ -> onLineLinked?.invoke(item) }
        if (checked.any { it === item }) lineView.checkResult()
    }
}
