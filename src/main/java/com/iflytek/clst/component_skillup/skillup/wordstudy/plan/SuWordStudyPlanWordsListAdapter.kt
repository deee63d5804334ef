/*
 * Binds each SuWordStudyLearnedWordsData to su_item_wordstudy_learned_word. Type 1 items become
 * category headings; every other type becomes a word row with its translation. Recycled holders
 * keep the previous item's text size, second-line visibility and text colour, so each branch sets
 * all three itself.
 */
package com.iflytek.clst.component_skillup.skillup.wordstudy.plan

import android.widget.TextView
import com.alorma.timeline.RoundTimelineView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.skillup.wordstudy.SuWordStudyLearnedWordsData
import com.iflytek.ksf.component.getColor

class SuWordStudyPlanWordsListAdapter :
    BaseQuickAdapter<SuWordStudyLearnedWordsData, BaseViewHolder>(
        R.layout.su_item_wordstudy_learned_word
    ) {

    override fun convert(holder: BaseViewHolder, item: SuWordStudyLearnedWordsData) {

        holder.setText(R.id.suFirstContentTv, item.word)
        val timelineView = holder.getView<RoundTimelineView>(R.id.timelineView);


        if (item.type == 1) { // 大类

            holder.getView<TextView>(R.id.suFirstContentTv).setTextSize(18f)
            // The heading at adapter position 0 gets timeline type 0, any later heading gets 1,
            // and word rows get 2.
            if (holder.layoutPosition == 0) { // 第一个
                timelineView.setTimelineType(0);
            } else {
                timelineView.setTimelineType(1);
            }
            holder.setGone(R.id.suSecondContentTv, true);
            holder.setTextColor(R.id.suFirstContentTv, getColor(R.color.common_title));
        } else { //单词行

            holder.getView<TextView>(R.id.suFirstContentTv).setTextSize(14f)
            timelineView.setTimelineStyle(0)
            timelineView.setTimelineType(2);
            // Headings hide the translation line, so a word row bound into a recycled heading
            // holder must make it visible again before filling it.
            holder.setGone(R.id.suSecondContentTv, false);
            holder.setText(R.id.suSecondContentTv, item.translation);
            holder.setTextColor(R.id.suFirstContentTv, getColor(R.color.base_theme_color));
        }
    }
}
