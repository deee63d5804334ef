/*
 * Binds each AICourseLesson to a lesson list row through BaseQuickAdapter's convert callback,
 * which runs again every time a recycled row is reused. The cover comes from a fixed set of
 * bundled drawables when the region is Ko and the picture URL lacks "pinyin"; otherwise it is
 * loaded from the URL. The lock icon and VIP badge follow the lesson's flags. The unlock flag and
 * the study status together decide whether the row shows a status text or a star rating.
 */
package com.iflytek.clst.component_aicourse.main.lesson

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_aicourse.R
import com.iflytek.clst.component_aicourse.api.AICourseLesson
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.Region
import com.iflytek.library_business.utils.loadImageWithUrl
import com.iflytek.library_business.widget.ratingbar.BaseRatingBar

class AcLessonListAdapter :
    BaseQuickAdapter<AICourseLesson, BaseViewHolder>(R.layout.ac_item_ai_course_lesson) {

    override fun convert(holder: BaseViewHolder, item: AICourseLesson) {

        // 韩语版课程封面图片
        val isKo = AppConfigManager.region == Region.Ko
                && !item.ph_picture_url.contains("pinyin")
        if (isKo) {
            val imgResList = listOf<Int>(
                R.drawable.ai_cover1, R.drawable.ai_cover2,
                R.drawable.ai_cover3, R.drawable.ai_cover4,
                R.drawable.ai_cover5, R.drawable.ai_cover6,
                R.drawable.ai_cover7
            )
            // The lesson id picks the cover cyclically from the seven drawables, so the same
            // lesson always gets the same cover; for example, lesson_id 9 gives 9 % 7 = 2 and
            // shows ai_cover3.
            val index = item.lesson_id % imgResList.size
            val tvTitle = holder.getView<TextView>(R.id.title_tv)
            holder.getView<ImageView>(R.id.lessonCoverIv)
                .setImageResource(imgResList[index])
            tvTitle.text = item.lesson_introduction
        } else {
            // 课程封面
            loadImageWithUrl(context, item.ph_picture_url, holder.getView(R.id.lessonCoverIv))
        }
        // 课程名称
        holder.setText(R.id.lessonTitleTv, "Lesson " + (holder.layoutPosition + 1))
        // 课程介绍
        holder.setText(R.id.lessonIntroTv, item.lesson_introduction)
        // 课程解锁: 1为解锁 0为未解锁
        val status = if (item.lesson_unlock == 1)
            // Only the value 1 counts as unlocked; 0 and any other value show the lock icon.
            R.drawable.ac_icon_lesson_unlock else R.drawable.ac_icon_lesson_lock
        holder.setImageResource(R.id.lessonStatusIv, status)
        // 会员标志
        holder.setVisible(R.id.vip_iv, item.resourceStatusTypes.isLocked())
        // 课程评分及学习状态
        when {
            // A locked lesson always shows the not-studied text and hides the stars, whatever its
            // lesson_status is.
            item.lesson_unlock == 0 -> { // 未解锁
                // 显示状态信息，不显示评分信息
                holder.setGone(R.id.lessonStars, true)
                holder.setGone(R.id.lessonStatusTv, false)
                holder.setText(R.id.lessonStatusTv, R.string.ac_lesson_not_study)
            }
            else -> {
                when (item.lesson_status) { // 0: 未学习  1: 未学完 2：已学完
                    0 -> { // 未学习 显示状态信息，不显示评分信息
                        holder.setGone(R.id.lessonStars, true)
                        holder.setGone(R.id.lessonStatusTv, false)
                        holder.setText(R.id.lessonStatusTv, R.string.ac_lesson_not_study)
                    }
                    1 -> { // 未学完 显示状态信息，不显示评分信息
                        holder.setGone(R.id.lessonStars, true)
                        holder.setGone(R.id.lessonStatusTv, false)
                        holder.setText(R.id.lessonStatusTv, R.string.ac_lesson_not_finished)
                    }
                    2 -> { // 已学完 不显示状态信息，显示评分信息
                        // Each branch sets both views' visibility, so a recycled row never keeps
                        // the stars or the status text from the lesson it showed before.
                        holder.setGone(R.id.lessonStars, false)
                        holder.setGone(R.id.lessonStatusTv, true)
                        holder.getView<BaseRatingBar>(R.id.lessonStars)
                            .setRating(item.lesson_stars)
                    }
                }
            }
        }
    }
}
