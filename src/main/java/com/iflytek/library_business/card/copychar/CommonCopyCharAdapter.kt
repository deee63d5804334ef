/*
 * Binds each CopyCharActionEntity to a WebView that shows a bundled stroke-drawing page, sends the
 * character to that page and forwards the stroke data the page reports back. Each view holder
 * loads the page once, when it is created, and registers a JavaScript bridge. convert stores the
 * character and calls intView at once only if the page has already finished loading; otherwise
 * onPageFinished calls it later with whichever character was stored last. Each holder captures the
 * result callback when it is created, so setInfoCallback must run before any holders are made.
 */
package com.iflytek.library_business.card.copychar

import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.R
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.parseJson
import com.iflytek.library_business.webview.BaseWebView
import org.json.JSONObject

class CommonCopyCharAdapter :
    BaseQuickAdapter<CopyCharActionEntity, CommonCopyCharAdapter.MyViewHolder>(
        R.layout.bus_item_common_copy_char
    ) {

    companion object {
        /**
         * 本地笔画页面
         */
        private const val STROKE_WEB_LOCAL_PATH = "file:///android_asset/h5/stroke/index-quiz.html"
    }

    /**
     * Read only in createBaseViewHolder, so holders built while this is null keep null and never
     * report results.
     */
    private var mCallback: ((StrokeInfoEntity) -> Unit)? = null

    override fun createBaseViewHolder(view: View): MyViewHolder {
        return MyViewHolder(view, mCallback)
    }

    override fun convert(holder: MyViewHolder, item: CopyCharActionEntity) {
        holder.mCurrentStr = item.char
        if (holder.mIsPageLoaded) {
            // JSONObject.quote turns each value into a quoted, escaped JavaScript string literal;
            // for example, ab becomes "ab".
            val scriptStr = String.format(
                "javascript:intView(%s,%s)",
                JSONObject.quote(holder.mCurrentStr),
                JSONObject.quote(AppConfigManager.getConfig().tzgUrlPrefix)
            )
            holder.wordWeb.evaluateJavascript(scriptStr) {}
        }

        // NonAction sends nothing. Play and clear send their script on every bind, so rebinding an
        // item repeats its last action.
        when (item.action) {
            is StrokeAction.PlayAction, is StrokeAction.ClearAction ->
                holder.wordWeb.evaluateJavascript(item.action.script) {}
            else -> {}
        }
    }

    fun setInfoCallback(callback: (StrokeInfoEntity) -> Unit) {
        mCallback = callback
    }


    class MyViewHolder(view: View, private val callback: ((StrokeInfoEntity) -> Unit)?) :
        BaseViewHolder(view) {

        val wordWeb: BaseWebView = view.findViewById(R.id.searchDrawContentWv)
        var mCurrentStr = ""
        var mIsPageLoaded = false

        init {
            wordWeb.loadUrl(STROKE_WEB_LOCAL_PATH)
            wordWeb.addJavascriptInterface(JsOperation(), "ELSTNative")
            wordWeb.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String?) {
                    mIsPageLoaded = true
                    if (mCurrentStr.isNotBlank()) {
                        val scriptStr = String.format(
                            "javascript:intView(%s,%s)", JSONObject.quote(mCurrentStr),
                            JSONObject.quote(AppConfigManager.getConfig().tzgUrlPrefix)
                        )
                        wordWeb.evaluateJavascript(scriptStr) {}
                    }
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // Returning false lets the WebView load every navigation itself.
                    return false
                }
            }

        }

        /**
         * js互相调用
         */
        inner class JsOperation {

            /**
             * @param result 笔画信息
             */
            @JavascriptInterface
            fun complete(result: String) {
                LogFactory.i("qqq", "result:${result}")
                val strokeInfoEntity = result.parseJson(StrokeInfoEntity::class.java)
                // The page calls this through ELSTNative on a WebView background thread, so the
                // callback runs off the main thread.
                callback?.invoke(strokeInfoEntity)
            }
        }
    }
}
