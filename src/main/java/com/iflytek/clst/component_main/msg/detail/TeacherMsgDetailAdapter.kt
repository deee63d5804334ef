/*
 * Binds picture entities to single-image rows by loading each URL into the row's image view and
 * tagging that view with its entity. When rows attach to or detach from the window, the tag gives
 * back the entity, so pictureRefs maps each attached picture's id to its view. convert must run on
 * a holder before it attaches for the map to be filled.
 */
package com.iflytek.clst.component_main.msg.detail

import android.util.SparseArray
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_main.R
import com.iflytek.library_business.utils.loadImageWithUrl

class TeacherMsgDetailAdapter : BaseQuickAdapter<TeacherMsgDetailActivity.PicEntity, BaseViewHolder>(R.layout.main_item_single_imageview) {
    // Attached image views keyed by picture id
    val pictureRefs = SparseArray<View>()
    override fun convert(holder: BaseViewHolder, item: TeacherMsgDetailActivity.PicEntity) {
        val image = holder.getView<ImageView>(R.id.itemImg)
        // The tag is the only link from a view back to its entity, and the attach and detach hooks
        // read the id from it.
        image.tag = item
        loadImageWithUrl(context, item.url, image)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val itemView = holder.getView<ImageView>(R.id.itemImg)
        val item = itemView.tag as? TeacherMsgDetailActivity.PicEntity
        if (item != null) {
            pictureRefs.put(item.id, itemView)
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val itemView = holder.getView<ImageView>(R.id.itemImg)
        val item = itemView.tag as? TeacherMsgDetailActivity.PicEntity
        if (item != null) {
            pictureRefs.remove(item.id)
        }
    }
}
