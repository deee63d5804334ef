/*
 * Binds each AI lesson row in two steps: first the cover and title, then the corner badge. The
 * cover and title depend on the region and the cover URL. The corner shows a lock, nothing, or a
 * star rating, depending on the lesson's lock flag and status.
 */
package com.iflytek.clst.component_ko.main.home.coomontab

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.entity.HomeAILessonEntity
import com.iflytek.ksf.component.load
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.Region
import com.iflytek.library_business.utils.loadRoundCornerImage
import com.iflytek.library_business.widget.ratingbar.BaseRatingBar

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class KoAICourseLessonAdapter :
    BaseQuickAdapter<HomeAILessonEntity, BaseViewHolder>(R.layout.ko_item_ai_course_lesson) {

    override fun convert(holder: BaseViewHolder, item: HomeAILessonEntity) {
        // Local covers replace the remote image only in the Ko region, and only when the cover URL
        // does not contain pinyin. Every other case loads the URL.
        if (AppConfigManager.region == Region.Ko&&!item.lessonCoverUrl.contains("pinyin")) {
            val covers = listOf(
                R.drawable.ko_ai_cover1,
                R.drawable.ko_ai_cover2,
                R.drawable.ko_ai_cover3,
                R.drawable.ko_ai_cover4,
                R.drawable.ko_ai_cover5,
                R.drawable.ko_ai_cover6,
                R.drawable.ko_ai_cover7
            )
            // The cover is picked by lesson id modulo seven. For example, lessonId 9 gives 9 % 7 =
            // 2, the third cover, so covers repeat every seven lessons.
            val cover = covers[item.lessonId % covers.size]
            holder.getView<ImageView>(R.id.lessonCoverIv).load(cover) {
                round(6)
            }
            // The title is only shown in this branch.
            holder.getView<TextView>(R.id.title_tv).setText(item.lessonIntroduction)
        } else {
            loadRoundCornerImage(
                context = context,
                url = item.lessonCoverUrl,
                imageView = holder.getView(R.id.lessonCoverIv),
                radius = 6f,
                cornerType = RoundedCornersTransformation.CornerType.ALL
            )
            // Holders are recycled, so the title is cleared here. Otherwise a row that showed an
            // introduction before would keep it.
            holder.getView<TextView>(R.id.title_tv).setText("")
        }
        when {
            // 如果锁定隐藏星星
            item.lessonLocked -> {
                // The lock is checked before status, so a locked lesson shows the lock icon and
                // hides the stars whatever its status.
                holder.setGone(R.id.cornerRoot, false)
                holder.setGone(R.id.lessonStars, true)
                holder.setGone(R.id.lessonLockIv, false)
            }

            // Status 0 or 1 hides the whole corner area.
            item.lessonStatus == 0 || item.lessonStatus == 1 -> {
                holder.setGone(R.id.cornerRoot, true)
            }

            // 已完成
            item.lessonStatus == 2 -> {
                holder.setGone(R.id.cornerRoot, false)
                holder.setGone(R.id.lessonStars, false)
                holder.setGone(R.id.lessonLockIv, true)
                holder.getView<BaseRatingBar>(R.id.lessonStars).rating = item.lessonStars
            }
        }
    }
}
