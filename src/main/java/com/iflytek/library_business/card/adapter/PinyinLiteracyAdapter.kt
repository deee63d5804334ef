/*
 * Binds one literacy card: a picture with rounded corners loaded from a local file, the main
 * pinyin text, optional sample word and sample sentence rows, and a score badge. A view that gets
 * hidden keeps whatever content it already had, because content is only written when it will be
 * shown.
 */
package com.iflytek.library_business.card.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntity
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.utils.clipToRound
import com.iflytek.library_business.utils.loadImageWithFile
import com.iflytek.library_business.widget.CommonPinyinTextView
import java.io.File

/**
 * 汉语拼音 - 识字卡片
 */
class PinyinLiteracyAdapter : AbsCommonPinyinSpeakingCardAdapter(R.layout.bus_item_pinyin_literacy) {
    override fun convert(holder: BaseViewHolder, item: CommonPinyinSpeakingCardEntity) {
        // The corners are clipped to 5dp on every bind, and item.picture is treated as a local
        // file path.
        holder.getView<ImageView>(R.id.itemPicture).also {
            it.clipToRound(5F.dp2px())
            loadImageWithFile(it.context, File(item.picture), it)
        }

        holder.getView<CommonPinyinTextView>(R.id.busSContentTv).also {
            it.setPinyinText(item.displayContent.pinyinText, item.displayContent.colorList)
            // Pinyin-only cards give the characters size 0 and the pinyin 24dp. Other cards get
            // 24dp characters over 14dp pinyin.
            if (item.onlyPinyin) {
                it.setTextSize(0, 24F.dp2pxInt())
            } else {
                it.setTextSize(24F.dp2pxInt(), 14F.dp2pxInt())
            }
        }

        // Each sample row is hidden when its entry is null or its pinyinText is null or empty. The
        // row's content view is rebound below only when the entry is non-null.
        holder.setGone(
            R.id.sampleWords, item.sampleWord?.pinyinText.isNullOrEmpty()
        )

        holder.setGone(
            R.id.sampleSentences, item.sampleSentence?.pinyinText.isNullOrEmpty()
        )

        item.sampleWord?.let {
            holder.getView<CommonPinyinTextView>(R.id.sampleWordContent)
                .setPinyinText(it.pinyinText, it.colorList)

        }

        item.sampleSentence?.let {
            holder.getView<CommonPinyinTextView>(R.id.sampleSentenceContent)
                .setPinyinText(it.pinyinText, it.colorList)
        }

        holder.setGone(R.id.busScoreView, !item.isPracticed)

        // The score text is written only for practiced items. Otherwise it stays inside the badge
        // that was just hidden.
        if (item.isPracticed) {
            holder.setText(R.id.busTotalScoreTv, item.totalScore.toString())
        }

    }
}
