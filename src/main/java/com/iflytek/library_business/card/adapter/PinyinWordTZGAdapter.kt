package com.iflytek.library_business.card.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntity
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.webview.BaseWebView
import com.iflytek.library_business.widget.CommonPinyinTextView

/**
 * Word card in the writing grid (田字格): the word with its pinyin, and the stroke page drawing its
 * characters in the grid (PinyinWordTZGWebViewClient starts the page once it is loaded).
 */
class PinyinWordTZGAdapter : AbsCommonPinyinSpeakingCardAdapter(R.layout.bus_item_pinyin_word_tzg) {
    override fun convert(holder: BaseViewHolder, item: CommonPinyinSpeakingCardEntity) {
        holder.getView<CommonPinyinTextView>(R.id.busTZGContentTv).also {
            it.setPinyinText(item.displayContent.pinyinText, item.displayContent.colorList)
            if (item.onlyPinyin) {
                it.setTextSize(0, 30F.dp2pxInt())
            } else {
                it.setTextSize(30F.dp2pxInt(), if (item.showPinyin) 18F.dp2pxInt() else 0)
            }
        }

        holder.getView<BaseWebView>(R.id.busTZGWordWv).also {
            it.webViewClient = PinyinWordTZGWebViewClient(item, it)
            it.loadUrl(STROKE_WEB_LOCAL_PATH)
        }

        holder.setGone(R.id.busScoreView, !item.isPracticed)
        if (item.isPracticed) {
            holder.setText(R.id.busTotalScoreTv, item.totalScore.toString())
        }
    }

    companion object {
        private const val STROKE_WEB_LOCAL_PATH = "file:///android_asset/h5/strokes/index.html"
    }
}
