/*
 * Binds one card per page: the display text in a pinyin view, a web view running the bundled
 * stroke page for the item's word, an optional picture and the score once practised. The web view
 * gets a new client and a fresh load on every bind, so a recycled page restarts the strokes for
 * its new item.
 */
package com.iflytek.library_business.card.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.library_business.R
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntity
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.utils.loadImageWithFile
import com.iflytek.library_business.webview.BaseWebView
import com.iflytek.library_business.widget.CommonPinyinTextView
import java.io.File

/**
 * 词语田字格卡片: the word with its pinyin over a 田字格 that draws the word's strokes (the bundled
 * stroke page, started by [PinyinWordTZGWebViewClient] once loaded); the score once practised.
 */
class PinyinWordTZGAdapter : AbsCommonPinyinSpeakingCardAdapter(R.layout.bus_item_pinyin_word_tzg) {

    companion object {
        /**
         * The stroke page is read from the app's assets, so no network is needed to show it.
         */
        private const val TZG_WEB_LOCAL_PATH = "file:///android_asset/h5/strokes/index.html"
    }

    override fun convert(holder: BaseViewHolder, item: CommonPinyinSpeakingCardEntity) {
        holder.getView<CommonPinyinTextView>(R.id.busSContentTv).also {
            it.setPinyinText(item.displayContent.pinyinText, item.displayContent.colorList)
            if (item.onlyPinyin) {
                it.setTextSize(0, 24F.dp2pxInt())
            } else {
                // Words are drawn at 30dp with 12dp pinyin, or 0 for the pinyin when showPinyin is
                // false.
                it.setTextSize(30F.dp2pxInt(), if (item.showPinyin) 12F.dp2pxInt() else 0)
            }
        }

        holder.getView<BaseWebView>(R.id.busTZGWeb).also {
            // The client is made for this item and set before the load, so the page it starts once
            // loaded is this item's word.
            it.webViewClient = PinyinWordTZGWebViewClient(item, it)
            it.loadUrl(TZG_WEB_LOCAL_PATH)
        }

        // Only a blank path hides the picture here; whether the file exists is not checked.
        holder.setGone(R.id.itemPicture, item.picture.isBlank())
        if (item.picture.isNotBlank()) {
            holder.getView<ImageView>(R.id.itemPicture).also {
                loadImageWithFile(it.context, File(item.picture), it)
            }
        }

        // The score row is shown and filled only for a practised item, so an unpractised page
        // never shows a stale score.
        holder.setGone(R.id.busScoreView, !item.isPracticed)
        if (item.isPracticed) {
            holder.setText(R.id.busTotalScoreTv, item.totalScore.toString())
        }
    }
}
