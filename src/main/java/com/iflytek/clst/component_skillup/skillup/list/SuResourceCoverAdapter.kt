/*
 * Binds each resource cover in a list and picks one of three looks from the item's progress.
 * convert always sets the title and the lock icon first. It then shows the completed look when
 * is_completed is 1, the partly practised look when complete_rate is above 0, and the unpractised
 * look otherwise. Completed covers take their background and grade image from
 * GradeUtils.checkGradeLevel applied to percent_score. Whenever needDownload is true, the download
 * icon takes the place of the grade or rate indicator. Taps on coverRoot are registered as child
 * clicks for the list's owner to handle.
 */
package com.iflytek.clst.component_skillup.skillup.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.api.SuResListEntity
import com.iflytek.library_business.helper.BadGrade
import com.iflytek.library_business.helper.GoodGrade
import com.iflytek.library_business.helper.GradeUtils
import com.iflytek.library_business.helper.StandardGrade

/**
 * Description: 目录封面item
 */
class SuResourceCoverAdapter :
    BaseQuickAdapter<SuResListEntity.Resource, BaseViewHolder>(R.layout.su_item_resource_cover) {

    init {
        addChildClickViewIds(R.id.coverRoot)
    }

    override fun convert(helper: BaseViewHolder, item: SuResListEntity.Resource) {
        setCoverData(helper, item)
        // Completion is checked before rate, so an item with is_completed 1 and complete_rate 40
        // still gets the grade cover.
        if (item.is_completed == 1) {
            showPracticedCover(helper, item)
        } else if (item.complete_rate > 0) {
            showPracticedUnCompleteCover(helper, item)
        } else {
            showUnPracticeCover(helper, item)
        }
    }

    private fun setCoverData(helper: BaseViewHolder, item: SuResListEntity.Resource) {
        helper.setText(R.id.coverTitle, item.resource_title)
        // The lock icon is set on every bind, so a recycled view never keeps the previous item's
        // lock state.
        helper.setVisible(R.id.vip_iv, item.resourceStatusTypes.isLocked)
    }

    /**
     *  未练习
     */
    private fun showUnPracticeCover(helper: BaseViewHolder, item: SuResListEntity.Resource) {
        // Every branch sets all three indicators and the background explicitly, because recycled
        // views otherwise keep the last item's look.
        helper.setVisible(R.id.gradeStatusIv, false)
        helper.setVisible(R.id.iconDownloadIv, item.needDownload)
        helper.setVisible(R.id.completionRateTv, false)
        helper.setBackgroundResource(
            R.id.coverRoot,
            R.drawable.bus_bg_resource_cover_default
        )
    }

    /**
     *  练习 未完全完成
     */
    private fun showPracticedUnCompleteCover(
        helper: BaseViewHolder,
        item: SuResListEntity.Resource
    ) {
        helper.setVisible(R.id.gradeStatusIv, false)
        helper.setVisible(R.id.iconDownloadIv, item.needDownload)
        // The rate text is hidden while a download is pending. For example, rate 60 with
        // needDownload true shows only the download icon, though the text "60%" is still written.
        helper.setVisible(R.id.completionRateTv, !item.needDownload)
        helper.setText(R.id.completionRateTv, "${item.complete_rate}%")
        helper.setBackgroundResource(
            R.id.coverRoot,
            R.drawable.bus_bg_resource_cover_default
        )
    }

    /**
     *  已评测
     */
    private fun showPracticedCover(helper: BaseViewHolder, item: SuResListEntity.Resource) {
        // The grade image appears only when no download is needed; the branches below still set
        // its image either way.
        helper.setVisible(R.id.gradeStatusIv, !item.needDownload)
        helper.setVisible(R.id.iconDownloadIv, item.needDownload)
        helper.setVisible(R.id.completionRateTv, false)
        val gradeLevel = GradeUtils.checkGradeLevel(item.percent_score)
        when (gradeLevel) {
            is GoodGrade -> {
                helper.setBackgroundResource(
                    R.id.coverRoot,
                    R.drawable.bus_bg_resource_cover_good
                )
                helper.setImageResource(
                    R.id.gradeStatusIv,
                    R.drawable.bus_bg_cover_grade_good
                )
            }

            is StandardGrade -> {
                helper.setBackgroundResource(
                    R.id.coverRoot,
                    R.drawable.bus_bg_resource_cover_standard
                )
                helper.setImageResource(
                    R.id.gradeStatusIv,
                    R.drawable.bus_bg_cover_grade_general
                )
            }

            is BadGrade -> {
                helper.setBackgroundResource(
                    R.id.coverRoot,
                    R.drawable.bus_bg_resource_cover_bad
                )
                helper.setImageResource(
                    R.id.gradeStatusIv,
                    R.drawable.bus_bg_cover_grade_bad
                )
            }
        }
    }

    /**
     *  局部刷新不做处理
     */
    override fun convert(helper: BaseViewHolder, item: SuResListEntity.Resource, payloads: List<Any>) {
    }

}
