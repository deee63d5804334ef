/*
 * Passes a card's content into a loaded web page. Each time a page finishes loading, it calls the
 * page's intView function with the card's displayXmlContent and the configured tzgUrlPrefix.
 */
package com.iflytek.library_business.card.adapter

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntity
import com.iflytek.library_business.webview.BaseWebView
import org.json.JSONObject

class PinyinWordTZGWebViewClient(
    private val item: CommonPinyinSpeakingCardEntity,
    private val wordWeb: BaseWebView
) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String?) {
        val tzgUrlPrefix = AppConfigManager.getConfig().tzgUrlPrefix
        // JSONObject.quote turns each value into a quoted JavaScript string literal with quotes
        // and newlines escaped, so the XML cannot break the call. The result callback is empty.
        wordWeb.evaluateJavascript(
            String.format(
                "javascript:intView(%s,%s)",
                JSONObject.quote(item.displayXmlContent),
                JSONObject.quote(tzgUrlPrefix)
            )
        ) {
        }
    }

    @Suppress("OverridingDeprecatedMember")
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Returning false lets the WebView load every URL itself.
        return false
    }
}
