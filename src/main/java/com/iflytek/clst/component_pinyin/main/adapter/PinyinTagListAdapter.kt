/*
 * Shows each pinyin tag as its name, with a text colour and background chosen from its completion
 * flag and score. Completed items are banded by percent_score into bad, warning and good styles,
 * and all other items get a neutral outlined style. Every branch sets both the colour and the
 * background, so a recycled holder never keeps the previous item's look.
 */
package com.iflytek.clst.component_pinyin.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_pinyin.PinyinResource
import com.iflytek.clst.component_pinyin.R

class PinyinTagListAdapter :
    BaseQuickAdapter<PinyinResource, BaseViewHolder>(R.layout.py_item_pinyin_tag_list) {
    override fun convert(holder: BaseViewHolder, item: PinyinResource) {
        holder.setText(R.id.py_name, item.pinyin_name)
        // Only the value 1 counts as completed; any other value, such as 0, gets the neutral style
        // whatever the score.
        if (item.is_completed == 1) {
            when {
                // Bands are checked in order, so 59 is bad, 60 through 79 fall to warning, and 80
                // or more is good.
                item.percent_score < 60 -> {
                    holder.setTextColorRes(R.id.py_name, R.color.common_bad)
                    holder.setBackgroundResource(
                        R.id.py_name,
                        R.drawable.common_grade_bad_rectangle_radius_5
                    )
                }
                item.percent_score < 80 -> {
                    holder.setTextColorRes(R.id.py_name, R.color.common_warning)
                    holder.setBackgroundResource(
                        R.id.py_name,
                        R.drawable.common_grade_warning_rectangle_radius_5
                    )
                }
                else -> {
                    holder.setTextColorRes(R.id.py_name, R.color.common_good)
                    holder.setBackgroundResource(
                        R.id.py_name,
                        R.drawable.common_grade_good_rectangle_radius_5
                    )
                }
            }
        } else {
            holder.setTextColorRes(R.id.py_name, R.color.common_normal)
            holder.setBackgroundResource(
                R.id.py_name,
                R.drawable.common_color_background_rectangle_radius_5_stroke_normal_light_1
            )
        }
    }
}
