/*
 * Binds a word-with-picture card: pinyin content sized by onlyPinyin, an image loaded from the
 * item's picture path, a translation that is hidden when blank, and a score badge shown only after
 * practice.
 */
package com.iflytek.library_business.card.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntity
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.utils.loadImageWithFile
import com.iflytek.library_business.widget.CommonPinyinTextView
import java.io.File

class PinyinWordPicAdapter : AbsCommonPinyinSpeakingCardAdapter(R.layout.bus_item_pinyin_word_pic) {
    override fun convert(holder: BaseViewHolder, item: CommonPinyinSpeakingCardEntity) {
        holder.getView<CommonPinyinTextView>(R.id.busWPContentTv).also {
            it.setPinyinText(item.displayContent.pinyinText, item.displayContent.colorList)
            // Pinyin-only cards get character size 0 and pinyin size 30dp. Otherwise the card gets
            // 30dp characters over 18dp pinyin.
            if (item.onlyPinyin) {
                it.setTextSize(0, 30F.dp2pxInt())
            } else {
                it.setTextSize(30F.dp2pxInt(), 18F.dp2pxInt())
            }
        }

        holder.getView<ImageView>(R.id.itemPicture).also {
            loadImageWithFile(it.context, File(item.picture), it)
        }

        holder.setGone(R.id.translationTv, item.translation.isBlank())
        holder.setText(R.id.translationTv, item.translation)

        // For unpracticed items the badge is hidden and its score text is left untouched.
        holder.setGone(R.id.busScoreView, !item.isPracticed)

        if (item.isPracticed) {
            holder.setText(R.id.busTotalScoreTv, item.totalScore.toString())
        }

    }
}
