/*
 * Binds one speaking-card item per page from the item's display content, its two optional
 * reference texts, its picture path and its practice state, on top of the child click ids the base
 * adapter registers. Every view is set on each bind, shown or hidden, so a recycled page never
 * keeps the previous item's rows.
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
 * 对比跟读卡片: the text to read with the two references it is compared with (sample words and
 * sample sentences, each row only when it has text), the picture when there is one, the score once
 * practised.
 */
class PinyinCompareWordAdapter : AbsCommonPinyinSpeakingCardAdapter(R.layout.bus_item_pinyin_literacy) {

    override fun convert(holder: BaseViewHolder, item: CommonPinyinSpeakingCardEntity) {
        // The picture is shown only when the path is non-blank and names an existing file; the
        // load below checks only for a blank path.
        holder.setGone(R.id.itemPicture, item.picture.isBlank() || !File(item.picture).isFile)
        if (item.picture.isNotBlank()) {
            holder.getView<ImageView>(R.id.itemPicture).also {
                it.clipToRound(5F.dp2px())
                loadImageWithFile(it.context, File(item.picture), it)
            }
        }

        holder.getView<CommonPinyinTextView>(R.id.busSContentTv).also {
            it.setPinyinText(item.displayContent.pinyinText, item.displayContent.colorList)
            // Sizes are pixels from dp2pxInt: only-pinyin items get 0 and 24dp, the rest 24dp and
            // 14dp, or 0 for the second when showPinyin is false.
            if (item.onlyPinyin) {
                it.setTextSize(0, 24F.dp2pxInt())
            } else {
                it.setTextSize(24F.dp2pxInt(), if (item.showPinyin) 14F.dp2pxInt() else 0)
            }
        }

        val words = item.sampleWord
        val sentences = item.sampleSentence
        // A reference's title and its content are hidden together, both when the entity is null
        // and when its pinyinText is null or empty.
        holder.setGone(R.id.sampleWords, words?.pinyinText.isNullOrEmpty())
        holder.setGone(R.id.sampleSentences, sentences?.pinyinText.isNullOrEmpty())
        holder.setGone(R.id.sampleWordContent, words?.pinyinText.isNullOrEmpty())
        holder.setGone(R.id.sampleSentenceContent, sentences?.pinyinText.isNullOrEmpty())
        // With a null entity the content view keeps a recycled page's text, but the lines above
        // have hidden it.
        if (words != null) {
            holder.getView<CommonPinyinTextView>(R.id.sampleWordContent).setPinyinText(words.pinyinText, words.colorList)
        }
        if (sentences != null) {
            holder.getView<CommonPinyinTextView>(R.id.sampleSentenceContent)
                .setPinyinText(sentences.pinyinText, sentences.colorList)
        }

        // The score row is shown and filled only once the item is practised, so an unpractised
        // page never shows a stale score.
        holder.setGone(R.id.busScoreView, !item.isPracticed)
        if (item.isPracticed) {
            holder.setText(R.id.busTotalScoreTv, item.totalScore.toString())
        }
    }
}
