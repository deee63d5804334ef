/*
 * Binds word-study plan entries to a two-type list, where each item's type selects one of two
 * registered layouts and only book-cover items get their views filled. A cover shows a lock icon,
 * a finished tag and a finished background once completed_number reaches total_number, plus the
 * book name and a formatted word count.
 */
package com.iflytek.clst.component_skillup.skillup.wordstudy.list

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.skillup.wordstudy.SuWordStudyPlanEntity
import com.iflytek.ksf.component.getString

class SuWordStudyBooksListAdapter :
    BaseMultiItemQuickAdapter<SuWordStudyPlanEntity, BaseViewHolder>() {

    companion object {
        /**
         * 课程cover
         */
        const val SU_WS_TYPE_BOOK_COVER = 1

        /**
         * 添加plan
         */
        const val SU_WS_TYPE_ADD_PLAN = 2
    }

    /**
     * Each type constant must be registered with its layout before binding; the add-plan layout is
     * inflated, but convert leaves its views exactly as laid out.
     */
    init {
        addItemType(SU_WS_TYPE_BOOK_COVER, R.layout.su_item_wordstudy_plan_book)
        addItemType(SU_WS_TYPE_ADD_PLAN, R.layout.su_item_wordstudy_add_plan)
    }

    override fun convert(holder: BaseViewHolder, item: SuWordStudyPlanEntity) {
        if (holder.itemViewType == SU_WS_TYPE_BOOK_COVER) {
            holder.setVisible(R.id.vip_iv, item.resourceStatusTypes.isLocked())
            // Finished means completed_number >= total_number, so 50/50 or 0/0 shows the tag; the
            // background check below is the exact opposite test, so the tag and the finished
            // background always agree.
            holder.setVisible(
                R.id.wsBookFinishedTag,
                item.completed_number >= item.total_number
            )
            holder.setBackgroundResource(
                R.id.wsBookCover,
                if (item.completed_number < item.total_number) {
                    R.drawable.su_bg_wordstudy_bookcover_unfinish
                } else {
                    R.drawable.su_bg_wordstudy_bookcover_finished
                }
            )
            holder.setText(R.id.wsBookName, item.name)
            holder.setText(
                R.id.swBookWordsNum,
                String.format(
                    getString(R.string.su_wordstudy_words_count),
                    item.total_number
                )
            )
        }
    }

}
