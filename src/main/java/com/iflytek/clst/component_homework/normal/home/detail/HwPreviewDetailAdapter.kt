/*
 * Fills each row of the hw_item_preview_detail layout from one topic: the name levels go to text
 * views, and the action label is styled from the expiry and completion flags.
 */
package com.iflytek.clst.component_homework.normal.home.detail

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.home.HwPreviewDetailApiEntity

class HwPreviewDetailAdapter() : BaseQuickAdapter<HwPreviewDetailApiEntity.Topic, BaseViewHolder>(R.layout.hw_item_preview_detail) {
    override fun convert(holder: BaseViewHolder, item: HwPreviewDetailApiEntity.Topic) {
        // 设置数据
        holder.setText(R.id.hwHomeworkNameTv, item.third_name)
        holder.setText(R.id.categoryNameTv, item.first_name)
        holder.setText(R.id.unitNameTv, item.second_name)
        // The module label is hidden when fourth_name is null, empty or whitespace, and its text
        // is set only otherwise.
        holder.setGone(R.id.moduleNameTv, item.fourth_name.isNullOrBlank())
        if (!item.fourth_name.isNullOrBlank()) {
            holder.setText(R.id.moduleNameTv, item.fourth_name)
        }

        // Expiry is checked first, so an expired topic gets the expired style even when
        // is_completed is 1. Each branch sets the text, colour and background, so a reused row
        // keeps no earlier style.
        if (item.is_expired == 1) { // 已过期
            holder.setText(R.id.actionTv, R.string.hw_option_expired)
            holder.setTextColorRes(R.id.actionTv, R.color.common_subtitle)
            holder.setBackgroundResource(R.id.actionTv, R.drawable.hw_bg_expired_action)
        } else { // 未过期
            // This is reached only for topics that are not expired; any is_completed value other
            // than 1 gives the exercise label.
            if (item.is_completed == 1) { // 已完成
                holder.setText(R.id.actionTv, R.string.bus_view_details)
                holder.setTextColorRes(R.id.actionTv, R.color.bus_color_green3)
                holder.setBackgroundResource(R.id.actionTv, R.drawable.hw_bg_finished_action)
            } else { // 未完成
                holder.setText(R.id.actionTv, R.string.hw_option_exercise)
                holder.setTextColorRes(R.id.actionTv, R.color.bus_color_orange2)
                holder.setBackgroundResource(R.id.actionTv, R.drawable.hw_bg_unfinished_action)
            }
        }
    }
}
