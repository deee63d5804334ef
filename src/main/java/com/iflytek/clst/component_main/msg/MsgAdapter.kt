package com.iflytek.clst.component_main.msg

import android.widget.ImageView
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_main.R

/**
 * One row per message: title, time, content, a dot while unread, and in edit mode (status 2/3)
 * a checked/unchecked box.
 */
class MsgAdapter : BaseQuickAdapter<PushMsgItemEntity, BaseViewHolder>(R.layout.main_item_msg) {

    override fun convert(holder: BaseViewHolder, item: PushMsgItemEntity) {
        holder.setText(R.id.msg_title_tv, item.title)
        holder.setText(R.id.msg_time_tv, item.publishAt)
        holder.setText(R.id.msg_content_tv, item.content)
        holder.setGone(R.id.msg_unread_dot, item.hasRead)
        val checkIv = holder.getView<ImageView>(R.id.msg_check_iv)
        checkIv.isVisible = item.status != 1
        checkIv.setImageResource(
            if (item.status == 2) R.drawable.main_bg_msg_checked else R.drawable.main_bg_msg_unchecked
        )
    }
}
