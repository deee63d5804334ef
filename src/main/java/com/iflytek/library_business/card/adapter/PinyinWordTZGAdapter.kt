package com.iflytek.library_business.card.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntity
import com.iflytek.library_business.webview.BaseWebView
import com.iflytek.library_business.widget.CommonPinyinTextView

/**
 * Word card in a 田字格 (tian-zi grid): the word's pinyin text, and the grid page (the bundled stroke
 * page) drawing the word from its marked-up content once loaded (PinyinWordTZGWebViewClient); the
 * score once practised, and the translation.
 */
class PinyinWordTZGAdapter : AbsCommonPinyinSpeakingCardAdapter(R.layout.bus_item_pinyin_tzg) {
    override fun convert(holder: BaseViewHolder, item: CommonPinyinSpeakingCardEntity) {
        holder.getView<CommonPinyinTextView>(R.id.busSContentTv)
            .setPinyinText(item.displayContent.pinyinText, item.displayContent.colorList)

        val web = holder.getView<BaseWebView>(R.id.busTzgWordWeb)
        web.settings.javaScriptEnabled = true
        web.webViewClient = PinyinWordTZGWebViewClient(item, web)
        web.loadUrl(TZG_WEB_LOCAL_PATH)

        holder.setGone(R.id.busScoreView, !item.isPracticed)
        if (item.isPracticed) {
            holder.setText(R.id.busTotalScoreTv, item.totalScore.toString())
        }
        holder.setGone(R.id.busSTransTv, item.translation.isBlank())
        holder.setText(R.id.busSTransTv, item.translation)
    }

    companion object {
        private const val TZG_WEB_LOCAL_PATH = "file:///android_asset/h5/strokes/index.html"
    }
}
