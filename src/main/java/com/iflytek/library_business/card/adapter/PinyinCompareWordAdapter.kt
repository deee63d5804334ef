package com.iflytek.library_business.card.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntity
import com.iflytek.library_business.widget.CommonPinyinTextView

/**
 * Character card read aloud beside its uses: the character (or sentence) in pinyin text, then its
 * sample word and sample sentence when the item has them; the score once practised and the
 * translation.
 */
class PinyinCompareWordAdapter : AbsCommonPinyinSpeakingCardAdapter(R.layout.bus_item_pinyin_compare_word) {
    override fun convert(holder: BaseViewHolder, item: CommonPinyinSpeakingCardEntity) {
        holder.getView<CommonPinyinTextView>(R.id.busSContentTv)
            .setPinyinText(item.displayContent.pinyinText, item.displayContent.colorList)

        val word = item.sampleWord
        holder.setGone(R.id.busSampleWordTv, word == null)
        word?.let { holder.getView<CommonPinyinTextView>(R.id.busSampleWordTv).setPinyinText(it.pinyinText, it.colorList) }
        val sentence = item.sampleSentence
        holder.setGone(R.id.busSampleSentenceTv, sentence == null)
        sentence?.let { holder.getView<CommonPinyinTextView>(R.id.busSampleSentenceTv).setPinyinText(it.pinyinText, it.colorList) }

        holder.setGone(R.id.busScoreView, !item.isPracticed)
        if (item.isPracticed) {
            holder.setText(R.id.busTotalScoreTv, item.totalScore.toString())
        }
        holder.setGone(R.id.busSTransTv, item.translation.isBlank())
        holder.setText(R.id.busSTransTv, item.translation)
    }
}
