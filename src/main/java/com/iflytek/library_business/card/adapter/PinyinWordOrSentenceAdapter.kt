/*
 * Binds a word or sentence speaking card. It picks the character size, pinyin size and top margin
 * of the CommonPinyinTextView from onlyPinyin, category and showPinyin. It then shows the score
 * badge after practice, and shows the translation and part of speech unless they are blank; their
 * text is set either way.
 */
package com.iflytek.library_business.card.adapter

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntity
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.widget.CommonPinyinTextView

class PinyinWordOrSentenceAdapter :
    AbsCommonPinyinSpeakingCardAdapter(R.layout.bus_item_pinyin_sentence) {
    override fun convert(holder: BaseViewHolder, item: CommonPinyinSpeakingCardEntity) {
        holder.getView<CommonPinyinTextView>(R.id.busSContentTv).also {
            it.setPinyinText(item.displayContent.pinyinText, item.displayContent.colorList)

            // Pinyin-only cards skip both the size table and the margin change below. Their top
            // margin stays at whatever the layout or an earlier bind left.
            if (item.onlyPinyin) {
                it.setTextSize(0, 24F.dp2pxInt())
            } else {
                // For example, a "read_word" card with showPinyin false gets (30dp, 0). A card of
                // any other category with showPinyin true gets (24dp, 12dp).
                if (item.category == "read_word") {
                    // 30 字号 12 拼音字号
                    it.setTextSize(30F.dp2pxInt(), if (item.showPinyin){
                        12F.dp2pxInt()
                    }else{
                        0
                    })
                } else {
                    it.setTextSize(24F.dp2pxInt(), if (item.showPinyin){
                        12F.dp2pxInt()
                    }else{
                        0
                    })
                }

                // The margin is changed on the view's existing layout params: 27dp for
                // "read_chapter" cards and 100dp for every other category.
                val ll = holder.getView<View>(R.id.busSContentTv).layoutParams as ViewGroup.MarginLayoutParams
                if (item.category == "read_chapter"){
                    ll.topMargin = 27F.dp2pxInt()
                }else{
                    ll.topMargin = 100F.dp2pxInt()
                }
            }
        }

        holder.setGone(R.id.busScoreView, !item.isPracticed)
        if (item.isPracticed) {
            holder.setText(R.id.busTotalScoreTv, item.totalScore.toString())
        }

        holder.setGone(R.id.busSTransTv, item.translation.isBlank())
        holder.setText(R.id.busSTransTv, item.translation)

        holder.setGone(R.id.busPartOfSpeechTv, item.partOfSpeech.isBlank())
        holder.setText(R.id.busPartOfSpeechTv, item.partOfSpeech)
    }
}
