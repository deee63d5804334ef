/*
 * Binds each report section to a row with an icon, a title and a nested vertical list of its
 * entries, and lets a tap on an entry open the inner detail screen. The section's titleType
 * decides both the header icon and which id the tapped entry passes on. The date given to the
 * constructor goes unchanged to every screen opened from this list.
 */
package com.iflytek.clst.component_skillup.skillup.studyreport.detail

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.skillup.studyreport.StudyReportDetailCommonEntity
import com.iflytek.library_business.activity.BaseActivity
import androidx.recyclerview.widget.RecyclerView

/**
 * 《我的学习报告》-二级页面 外层适配器
 *
 */
class StudyReportDetailOuterAdapter(private val mActivity: BaseActivity, private val mDate: String) :
    BaseQuickAdapter<StudyReportDetailCommonEntity, BaseViewHolder>(
        R.layout.su_item_sr_detail_outer, null
    ) {

    /**
     * A new inner adapter and layout manager are made on every bind, so a recycled row never keeps
     * the previous section's list or listener.
     */
    override fun convert(holder: BaseViewHolder, item: StudyReportDetailCommonEntity) {
        // 标题icon
        holder.setVisible(R.id.srIconCalendar, item.titleType == 0)
        // With titleType 0 the calendar shows and the left mark is removed; with any other value
        // the calendar is hidden but still takes its space, and the mark shows.
        holder.setGone(R.id.srIconLeftMark, item.titleType == 0)
        // 标题
        holder.setText(R.id.srTitle, item.title)
        // 内层rv
        val srInnerAdapter = StudyReportDetailInnerAdapter()
        holder.getView<RecyclerView>(R.id.srOuterRv).apply {
            this.adapter = srInnerAdapter
            this.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        // 内容点击事件
        srInnerAdapter.setOnItemClickListener { _, _, position ->
            if (!item.entities[position].hasChild) return@setOnItemClickListener
            // Taps on entries without hasChild do nothing. For the rest, titleType 0 sends
            // resourceId and any other value, such as 1, sends topicId.
            val id = when (item.titleType) {
                // 学习资源
                0 -> item.entities[position].resourceId
                // 自学翻译
                else -> item.entities[position].topicId
            }
            // The tap position indexes item.entities, the same list the inner adapter displays.
            StudyReportDetailInnerActivity.startStudyReportDetailInnerActivity(
                mActivity, item.entities[position].content, mDate, item.entities[position].type, id, item.entities[position].guid
            )
        }
        srInnerAdapter.setNewInstance(item.entities)
    }
}
