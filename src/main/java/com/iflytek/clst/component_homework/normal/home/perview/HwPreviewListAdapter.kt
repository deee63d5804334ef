/*
 * Fills each homework list row from a Task: a title, then sender, publish and close times, each
 * prefixed with a localized label and a full-width colon, then a status and a near-expiry prompt.
 * The type comes from construction or setType, and it decides whether a finished task can show a
 * finished or correcting status.
 */
package com.iflytek.clst.component_homework.normal.home.perview

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.home.HwPreviewListApiEntity

/**
 * 作业列表：标题、发布人、发布/截止时间和状态。
 * type 1 是未完成列表（只显示待完成/已过期），2 是全部作业（还显示已完成、待批改）。
 */
class HwPreviewListAdapter(private var type: Int) :
    BaseQuickAdapter<HwPreviewListApiEntity.Task, BaseViewHolder>(R.layout.hw_item_preview_list) {

    /**
     * Only later convert calls see the new type; rows already bound keep their status until
     * rebound.
     */
    fun setType(type: Int) {
        this.type = type
    }

    override fun convert(holder: BaseViewHolder, item: HwPreviewListApiEntity.Task) {
        holder.setText(R.id.hw_title_tv, item.homework_title)
        holder.setText(R.id.hw_send_source_tv, "${context.getString(R.string.hw_sendsource)}：${item.send_source}")
        holder.setText(R.id.hw_publish_time_tv, "${context.getString(R.string.hw_publish_time)}：${item.publish_at}")
        holder.setText(R.id.hw_close_time_tv, "${context.getString(R.string.hw_close_time)}：${item.closing_at}")
        // First match wins. Outside the unfinished list, is_finished 1 with correct_status 1 shows
        // correcting even when is_expired is 1. In the unfinished list is_finished is skipped, so
        // a finished expired task shows expired.
        val status = when {
            type != TYPE_UNFINISHED && item.is_finished == 1 && item.correct_status == 1 -> R.string.hw_status_correcting
            type != TYPE_UNFINISHED && item.is_finished == 1 -> R.string.hw_status_finished
            item.is_expired == 1 -> R.string.hw_status_expired
            else -> R.string.hw_status_todo
        }
        holder.setText(R.id.hw_status_tv, status)
        // 即将截止的未完成作业给出提示
        holder.getView<View>(R.id.hw_expiration_prompt_tv).visibility =
            if (item.has_expiration_prompt == 1 && item.is_finished != 1 && item.is_expired != 1) View.VISIBLE else View.GONE
    }

    companion object {
        /** HwPreviewListFragment.TYPE_UNTAIN: the unfinished list. */
        private const val TYPE_UNFINISHED = 1
    }
}
