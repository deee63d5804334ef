/*
 * Binds each settings entry into one row layout and switches between two looks by toggling view
 * visibility. The avatar row shows an image loaded from the entry's content. Every other row shows
 * the content as text with an arrow, optionally in a custom color.
 */
package com.iflytek.clst.component_ko.main.mine.settings

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.entity.MineSettingsItemEntity
import com.iflytek.clst.component_ko.entity.SettingsType
import com.iflytek.ksf.component.getString
import com.iflytek.library_business.utils.loadImageWithUrl

class KoSettingsItemAdapter : BaseQuickAdapter<MineSettingsItemEntity, BaseViewHolder>(R.layout.ko_item_mine_setting) {
    override fun convert(holder: BaseViewHolder, item: MineSettingsItemEntity) {
        holder.setText(R.id.itemTitleTv, getString(item.type.titleRes))
        // Both branches set the visibility of all three views because rows are recycled; a view
        // left unset would keep the state of the entry bound there before.
        if (item.type == SettingsType.Avatar) {
            // A blank content hides the avatar image entirely instead of loading an empty URL.
            holder.setGone(R.id.avatarIv, item.content.isBlank())
            holder.setGone(R.id.descriptionTv, true)
            holder.setGone(R.id.arrowIv, true)
            loadImageWithUrl(context, item.content, holder.getView<ImageView>(R.id.avatarIv))
        } else {
            holder.setGone(R.id.avatarIv, true)
            holder.setGone(R.id.descriptionTv, false)
            holder.setGone(R.id.arrowIv, false)
            holder.setText(R.id.descriptionTv, item.content)
            // When present, subContent is parsed as a color string for the description; when it is
            // null, setTextColor is not called, so the color is not reset here.
            item.subContent?.let {
                holder.setTextColor(R.id.descriptionTv, Color.parseColor(it))
            }
        }
    }
}
