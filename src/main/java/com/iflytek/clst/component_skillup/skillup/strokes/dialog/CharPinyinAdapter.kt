package com.iflytek.clst.component_skillup.skillup.strokes.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_skillup.R

/** The readings (pinyin) of a character; tapping one plays its audio. */
class CharPinyinAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.su_item_char_pinyin) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.pinyinTv, item)
    }
}
