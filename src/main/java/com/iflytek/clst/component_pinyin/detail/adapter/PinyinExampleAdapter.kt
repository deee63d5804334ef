package com.iflytek.clst.component_pinyin.detail.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_pinyin.PinyinEntity
import com.iflytek.clst.component_pinyin.R
import com.iflytek.library_business.widget.CommonPinyinTextView

/** The example words of a pinyin, two a row: each with its pinyin over the characters. */
class PinyinExampleAdapter : BaseQuickAdapter<PinyinEntity.Item, BaseViewHolder>(R.layout.py_item_pinyin_example) {
    override fun convert(holder: BaseViewHolder, item: PinyinEntity.Item) {
        val text = item.screenPinyinText
        holder.getView<CommonPinyinTextView>(R.id.pinyinTv).setPinyinText(text?.pinyinText, text?.colorList)
    }
}
