/*
 * Binds one result row of a matching-line question. The user's lines are drawn from lineOptions
 * and checked by the view itself, and a second view showing the correct lines is revealed only
 * when the score is not full.
 */
package com.iflytek.library_business.card.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.ksf.component.getString
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonMatchingLineEntity
import com.iflytek.library_business.widget.matchingLine.CommonMatchLineView
import com.iflytek.library_business.widget.result.CommonResultEntity

/**
 * 连线的item配置
 * */
class CommonMatchingLineResultItemAdapter :
    BaseQuickAdapter<CommonResultEntity<CommonMatchingLineEntity>, BaseViewHolder>(R.layout.bus_result_item_matching_line) {
    override fun convert(holder: BaseViewHolder, item: CommonResultEntity<CommonMatchingLineEntity>) {
        val matchingLineCardEntity = item.item
        val itemInfo = item.itemInfo
        val yourAnswerLayout = holder.getView<CommonMatchLineView>(R.id.yourMatching)
        val correctAnswerLayout = holder.getView<CommonMatchLineView>(R.id.correctMatching)
        // The correct-answer views are hidden first so that a recycled row from a missed question
        // does not keep them visible on a later row.
        holder.setGone(R.id.correctAnsPrefixTv, true)
        holder.setGone(R.id.correctMatching, true)
        holder.setText(
            R.id.tvItemIndex,
            String.format(getString(R.string.bus_question_index), matchingLineCardEntity.id)
        )
        yourAnswerLayout.setData(matchingLineCardEntity.lineOptions)//显示自己选择的答案
        yourAnswerLayout.checkResult()//判断自己选择的答案对错并显示
        // A null itemInfo or total_score counts as 0, so the correct lines are shown; only a
        // total_score of exactly 100 keeps them hidden.
        if ((itemInfo?.total_score ?: 0) != 100) {
            holder.setGone(R.id.correctAnsPrefixTv, false)
            holder.setGone(R.id.correctMatching, false)
            correctAnswerLayout.showCorrect(matchingLineCardEntity.lineOptions)//显示正确答案
        }
    }

}
