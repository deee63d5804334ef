/*
 * Binds pinyin challenge rows, drawing the row at mCurrentIndex with the selected background and
 * one highlight color for all syllables, and every other row with the default background and its
 * own colors; freshProcessingItem moves the highlight and rebinds all rows.
 */
package com.iflytek.library_business.card.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntity
import com.iflytek.library_business.widget.CommonPinyinTextView

/**
 *  Description：拼音大挑战卡片列表 Item 适配器
 */
class PinyinChallengeAdapter :
    BaseQuickAdapter<CommonPinyinSpeakingCardEntity, BaseViewHolder>(R.layout.bus_item_pinyin_challenge) {

    /**
     * -1 matches no layout position, so no row is highlighted at first.
     */
    private var mCurrentIndex = -1

    override fun convert(holder: BaseViewHolder, item: CommonPinyinSpeakingCardEntity) {
        val pyContent = holder.getView<CommonPinyinTextView>(R.id.pyContent)
        if (mCurrentIndex == holder.layoutPosition) {
            holder.setBackgroundResource(
                R.id.phContentRoot, R.drawable.bus_bg_phonogram_challenge_item_select
            )
            pyContent.setPinyinText(
                item.displayContent.pinyinText, item.displayContent.colorList.map {
                    Color.parseColor("#FFFAD81E")
                })
        } else {
            holder.setBackgroundResource(
                R.id.phContentRoot, R.drawable.bus_bg_phonogram_challenge_item_default
            )
            pyContent.setPinyinText(item.displayContent.pinyinText, item.displayContent.colorList)
        }
    }

    fun freshProcessingItem(currentIndex: Int) {
        mCurrentIndex = currentIndex
        // Rebinds every row so the previously highlighted one returns to the default look.
        notifyDataSetChanged()
    }
}
