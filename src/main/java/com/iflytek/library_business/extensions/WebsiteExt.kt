package com.iflytek.library_business.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.iflytek.library_business.BaseWebViewActivity

/** Opens [uri] in the app's web page screen. */
fun openWebsiteUri(context: Context, uri: Uri) {
    val intent = Intent(context, BaseWebViewActivity::class.java)
        .putExtra("url", uri.toString())
        .putExtra("title", "")
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}

/** Opens this address in the app's web page screen; a blank address does nothing. */
fun String.jumpWebsite(context: Context) {
    if (isBlank()) return
    openWebsiteUri(context, Uri.parse(this))
}
