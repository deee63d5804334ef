package com.iflytek.library_business.card.adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntity

/**
 * Pages of a speaking card, one item a page, drawn by the subclass from [layoutResId]. Taps on the
 * page's recording, score and picture go to the card (child click listener).
 */
abstract class AbsCommonPinyinSpeakingCardAdapter(@LayoutRes layoutResId: Int) :
    BaseQuickAdapter<CommonPinyinSpeakingCardEntity, BaseViewHolder>(layoutResId) {
    init {
        addChildClickViewIds(R.id.busCardRecordIv, R.id.busTotalScoreTv, R.id.scoreText, R.id.itemPicture)
    }
}
