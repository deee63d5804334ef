/*
 * Binds each LiteracyResource to a cover cell and picks one of three looks from its progress:
 * completed covers show a grade badge and a score-based background, in-progress covers show the
 * completion percentage, and untouched covers show the default background. Every branch sets the
 * visibility of the grade icon, download icon and rate text itself, so a recycled holder keeps
 * nothing from the item it showed before.
 */
package com.iflytek.clst.component_skillup.skillup.literacy.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.skillup.literacy.LiteracyResource
import com.iflytek.library_business.helper.BadGrade
import com.iflytek.library_business.helper.GoodGrade
import com.iflytek.library_business.helper.GradeUtils
import com.iflytek.library_business.helper.StandardGrade

class LiteracyResListAdapter :
    BaseQuickAdapter<LiteracyResource, BaseViewHolder>(R.layout.su_item_resource_cover) {

    init {
        // Registers coverRoot for child clicks, so a child click listener set on this adapter
        // fires for taps on that view.
        addChildClickViewIds(R.id.coverRoot)
    }

    /**
     * The order of checks matters: is_completed equal to 1 wins even when complete_rate is 0;
     * otherwise a rate of, say, 40 picks the in-progress cover and a rate of 0 or less picks the
     * untouched one.
     */
    override fun convert(holder: BaseViewHolder, item: LiteracyResource) {
        setCoverData(holder, item)
        if (item.is_completed == 1) {
            //已完成-展示练习得分
            showPracticedCover(holder, item)
        } else {
            if (item.complete_rate > 0) {
                //进行中-展示完成度
                showPracticedUnCompleteCover(holder, item)
            } else {
                //未开始-展示默认封面
                showUnPracticeCover(holder, item)
            }
        }
    }

    private fun setCoverData(holder: BaseViewHolder, item: LiteracyResource) {
        holder.setText(R.id.coverTitle, item.pinyin_name)
        //是否购买VIP
        holder.setVisible(R.id.vip_iv, item.getResourceStatusTypes().isLocked())
    }

    private fun showUnPracticeCover(holder: BaseViewHolder, item: LiteracyResource) {
        holder.setVisible(R.id.gradeStatusIv, false)
        holder.setVisible(R.id.iconDownloadIv, item.needDownload)
        holder.setVisible(R.id.completionRateTv, false)
        holder.setBackgroundResource(R.id.coverRoot, R.drawable.bus_bg_resource_cover_default)
    }

    private fun showPracticedUnCompleteCover(holder: BaseViewHolder, item: LiteracyResource) {
        holder.setVisible(R.id.gradeStatusIv, false)
        holder.setVisible(R.id.iconDownloadIv, item.needDownload)
        // The percentage and the download icon never show together: while the resource still needs
        // downloading, only the download icon is visible.
        holder.setVisible(R.id.completionRateTv, !item.needDownload)
        // For example, complete_rate 40 renders as "40%"; the text is set even while the view is
        // hidden.
        holder.setText(R.id.completionRateTv, "${item.complete_rate}%")
        holder.setBackgroundResource(R.id.coverRoot, R.drawable.bus_bg_resource_cover_default)

    }

    private fun showPracticedCover(holder: BaseViewHolder, item: LiteracyResource) {
        // As with the percentage, the grade badge is hidden while the download icon is shown.
        holder.setVisible(R.id.gradeStatusIv, !item.needDownload)
        holder.setVisible(R.id.iconDownloadIv, item.needDownload)
        holder.setVisible(R.id.completionRateTv, false)
        //获取得分等级
        val level = GradeUtils.checkGradeLevel(item.percent_score)
        when (level) {
            is GoodGrade -> {
                holder.setBackgroundResource(R.id.coverRoot, R.drawable.bus_bg_resource_cover_good)
                holder.setImageResource(R.id.gradeStatusIv, R.drawable.bus_bg_cover_grade_good)
            }
            is StandardGrade -> {
                holder.setBackgroundResource(
                    R.id.coverRoot, R.drawable.bus_bg_resource_cover_standard
                )
                holder.setImageResource(R.id.gradeStatusIv, R.drawable.bus_bg_cover_grade_general)

            }
            is BadGrade -> {
                holder.setBackgroundResource(R.id.coverRoot, R.drawable.bus_bg_resource_cover_bad)
                holder.setImageResource(R.id.gradeStatusIv, R.drawable.bus_bg_cover_grade_bad)
            }
        }
    }
}
