/*
 * Binds each LiteracyPreviewData to a grid cell by setting the word's pinyin text with its colour
 * list and loading its picture from a local file into a rounded image.
 */
package com.iflytek.clst.component_skillup.skillup.literacy.preview

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.skillup.literacy.LiteracyPreviewData
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.utils.clipToRound
import com.iflytek.library_business.utils.loadImageWithFile
import com.iflytek.library_business.widget.CommonPinyinTextView
import java.io.File

class LiteracyPreviewAdapter : BaseQuickAdapter<LiteracyPreviewData, BaseViewHolder>(R.layout.su_item_literacy_preview) {
    override fun convert(holder: BaseViewHolder, item: LiteracyPreviewData) {
        holder.getView<CommonPinyinTextView>(R.id.previewWord).let {
            it.setPinyinText(item.text.pinyinText, item.text.colorList)
        }
        holder.getView<ImageView>(R.id.previewImage).let {
            // item.pic is used as a file path, and the image corners are clipped to a 5dp radius.
            loadImageWithFile(it.context, File(item.pic), it)
            it.clipToRound(dp2px(5f))
        }
    }
}
