package com.iflytek.clst.component_skillup.skillup.studyreport.detail

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.skillup.studyreport.StudyReportDetailCommonInnerEntity

/**
 * Rows of a study report detail list: the header row ([StudyReportDetailCommonInnerEntity.isTitle]
 * 1: column names) and then one row an exercise with its title, time and score; rows that have
 * details show an arrow.
 */
class StudyReportDetailInnerAdapter :
    BaseQuickAdapter<StudyReportDetailCommonInnerEntity, BaseViewHolder>(R.layout.su_item_sr_detail_inner) {
    override fun convert(holder: BaseViewHolder, item: StudyReportDetailCommonInnerEntity) {
        if (item.isTitle == 1) {
            holder.setText(R.id.srInnerTitle, R.string.su_str_sr_content)
            holder.setText(R.id.srInnerTime, R.string.su_str_sr_time)
            holder.setText(R.id.srInnerScore, R.string.su_str_sr_score)
            holder.setGone(R.id.srInnerArrow, true)
        } else {
            holder.setText(R.id.srInnerTitle, item.content)
            holder.setText(R.id.srInnerTime, item.timeStr)
            holder.setText(R.id.srInnerScore, item.scoreStr)
            holder.setGone(R.id.srInnerArrow, !item.hasChild)
        }
    }
}
