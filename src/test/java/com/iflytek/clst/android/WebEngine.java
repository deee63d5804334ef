package com.iflytek.clst.android;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * The host's web engine (robolectric.properties names it): Robolectric's WebView loads nothing and runs
 * no script, so a page load ends right after it starts, as an engine tells the page's client.
 */
@Implements(WebView.class)
public class WebEngine extends ShadowWebView {
  @RealObject private WebView web;

  @Implementation
  @Override
  protected void loadUrl(String url) {
    super.loadUrl(url);
    new Handler(Looper.getMainLooper()).post(() -> {
      WebViewClient client = getWebViewClient();
      if (client != null) client.onPageFinished(web, url);
    });
  }
}
