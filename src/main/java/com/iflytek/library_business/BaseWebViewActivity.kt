/*
 * Shows one web page under a top bar whose title comes from the launching intent. initParams reads
 * the URL and title from intent extras, initView hides the page behind a loading view, and
 * initData starts the load. The web view client reveals the page when loading finishes and reports
 * errors through showError. onDestroy blanks and destroys the web view before the base teardown.
 */
package com.iflytek.library_business

import android.app.Activity
import android.content.Intent
import android.net.http.SslError
import android.util.Log
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityBaseWebviewBinding

open class BaseWebViewActivity : BaseActivity() {
    protected val mBinding by lazy { BusActivityBaseWebviewBinding.inflate(layoutInflater) }
    private var url = ""
    private var mTitle = ""
    override fun showTopBar(): Boolean {
return true
    }
    override fun initParams() {
        super.initParams()
        // A missing extra becomes an empty string, so loadUrl later receives "" rather than null.
        url = intent.getStringExtra(URL) ?: ""
        mTitle = intent.getStringExtra(TITLE) ?: ""
    }

    override fun initView() {
        super.initView()
        setTopBarTitle(mTitle)
        // Starting in the loading state keeps the web view invisible until onPageFinished flips
        // it.
        showLoadingStatus(true)
        showContent(mBinding.root)
        mBinding.webView.apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            webViewClient = MyWebViewClient()
        }
    }


    override fun keepScreenOn(): Boolean {
        return false
    }


    override fun initData() {
        super.initData()
        mBinding.webView.loadUrl(url)
    }


    private inner class MyWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Log.i(TAG, "shouldOverrideUrlLoading: $url")
            // The default returns false, so the web view follows links and redirects itself.
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onLoadResource(view: WebView, url: String) {
            Log.i(TAG, "onLoadResource: $url")
            super.onLoadResource(view, url)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            showError()
        }


        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            // The default handler cancels the load, so pages with certificate errors never
            // display.
            super.onReceivedSslError(view, handler, error)
            showError()
        }

        override fun onPageFinished(view: WebView, url: String) {
            showLoadingStatus(false)
        }
    }

    private fun showLoadingStatus(showLoading: Boolean) {
        // INVISIBLE rather than GONE keeps each view's layout space, so swapping them does not
        // shift the layout.
        mBinding.webView.visibility = if (showLoading) View.INVISIBLE else View.VISIBLE
        mBinding.loadingContainer.visibility = if (showLoading) View.VISIBLE else View.INVISIBLE
    }

    companion object {
        private const val URL = "url"
        private const val TITLE = "title"
        private const val TAG = "BaseWebViewActivity"
        fun startWebViewAct(
            activity: Activity,
            title: String,
            url: String
        ) {
            // This always starts the base class itself, so a subclass needs its own launcher to be
            // opened with these extras.
            Intent(activity, BaseWebViewActivity::class.java).apply {
                putExtra(TITLE, title)
                putExtra(URL, url)
                activity.startActivity(this)
            }
        }
    }
   override fun onDestroy() {
        mBinding.webView.apply {
            removeCallbacks(null)
            // Loading blank content stops the current page before the view is destroyed.
            loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            clearHistory()
            destroy()
            clearCache(true)
        }
        super.onDestroy()
    }
}
