/*
 * Binds each course row of the AI course list: the title, the unmastered-count badge, the lock
 * icon, the button colours and a grade cover chosen by course_status. The four buttons are
 * registered as child click views, so taps on them reach the adapter's child click listener.
 */
package com.iflytek.clst.component_aicourse.main.course

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_aicourse.R
import com.iflytek.clst.component_aicourse.api.AICourseApiEntity
import com.iflytek.ksf.component.getColor

class AICourseListAdapter : BaseQuickAdapter<AICourseApiEntity.Course, BaseViewHolder>(R.layout.ac_item_ai_course) {

    init {
        addChildClickViewIds(
            R.id.courseStartBt,
            R.id.practise,
            R.id.report,
            R.id.recommend
        )
    }

    override fun convert(holder: BaseViewHolder, item: AICourseApiEntity.Course) {
        holder.setText(R.id.courseTitleTv, item.course_title)
        // A count of 0 hides the badge. The text is still set, so a recycled row shows the current
        // number whenever the badge is visible.
        holder.setGone(R.id.recommendCountTv, item.not_mastered_number == 0)
        holder.setText(R.id.recommendCountTv, item.not_mastered_number.toString())
        holder.setVisible(R.id.vip_iv, item.resourceStatusTypes.isLocked)

        // Every branch sets both the text and background colour, since rows are recycled and a
        // skipped property would keep the previous course's colours.
        if (item.is_recommend_button_gray){
            holder.setTextColor(R.id.report, getColor(R.color.ac_gray_light))
            holder.setBackgroundColor(R.id.report, getColor(R.color.common_background))
        } else {
            holder.setTextColor(R.id.report, getColor(R.color.ac_blue_light))
            holder.setBackgroundColor(R.id.report, getColor(R.color.ac_white_light))
        }

        // The gray flag wins over the count: gray with 3 unmastered stays gray, not gray with 3 is
        // red, and not gray with 0 is blue.
        if (item.is_recommend_button_gray){
            holder.setTextColor(R.id.recommend, getColor(R.color.ac_gray_light))
            holder.setBackgroundColor(R.id.recommend, getColor(R.color.common_background))
        } else if (item.not_mastered_number !=0){
            holder.setTextColor(R.id.recommend, getColor(R.color.ac_recommend_count))
            holder.setBackgroundColor(R.id.recommend, getColor(R.color.ac_red_light))
        } else {
            holder.setTextColor(R.id.recommend, getColor(R.color.ac_blue_light))
            holder.setBackgroundColor(R.id.recommend, getColor(R.color.ac_white_light))
        }

        // Status 1 and 2 show a grade badge and a matching cover; any other value hides the badge
        // and uses the default cover.
        when(item.course_status){
            1 -> {
                holder.setGone(R.id.courseGradeStatusIv, false)
                holder.setImageResource(R.id.courseGradeStatusIv, R.drawable.bus_bg_cover_grade_bad)
                holder.setBackgroundResource(R.id.courseTitleRoot, R.drawable.bus_bg_resource_cover_bad)
            }
            2 -> {
                holder.setGone(R.id.courseGradeStatusIv, false)
                holder.setImageResource(R.id.courseGradeStatusIv, R.drawable.bus_bg_cover_grade_good)
                holder.setBackgroundResource(R.id.courseTitleRoot, R.drawable.bus_bg_resource_cover_good)
            }
            else -> {
                holder.setGone(R.id.courseGradeStatusIv, true)
                holder.setBackgroundResource(R.id.courseTitleRoot, R.drawable.bus_bg_resource_cover_default)
            }
        }
    }
}
