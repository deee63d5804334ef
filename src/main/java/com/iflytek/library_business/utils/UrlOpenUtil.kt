/*
 * Routes a URL string to an action. Web links open a page, in the app by default through
 * openWebsiteUri. Links with a clst scheme are handled by path: one posts an HSK level on the
 * event bus, and the other logs a banner click and opens the VIP screen.
 */
package com.iflytek.library_business.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.library_business.extensions.openWebsiteUri
import com.iflytek.library_business.route.service.IUserEventService
import com.iflytek.library_business.router.KRouter
import com.jeremyliao.liveeventbus.LiveEventBus

object UrlOpenUtil {

    fun handleUrl(context: Context, url: String) {
        val uri: Uri = Uri.parse(url)
        // startsWith("http") matches both http and https. A URL with no scheme gives a null
        // scheme, so neither check matches and the URL is ignored.
        if (uri.scheme?.startsWith("http") == true) {
            jumpWebsite(context, url)
        }
        if (uri.scheme?.startsWith("clst") == true) {
            // Any other path, including a null one, falls into the empty else branch and does
            // nothing.
            when (uri.path) {
                "/hsk/list" -> {
                    val level = uri.getQueryParameter("level")
                    // level is null when the query has no level parameter, and that null is posted
                    // as is.
                    LiveEventBus.get<Any>(MSG_CHANGE_HSK_TAB).post(level)
                }

                "/vip" -> {
                    // The as? cast gives null if the route yields nothing or an unrelated type. In
                    // that case the event is not logged, but goVip still runs.
                    val userEventService = ARouter.getInstance()
                        .build("/region_s/event_service")
                        .navigation() as? IUserEventService
                    userEventService?.logEvent(
                        context,
                        "event_home_banner_vip_click",
                        mutableMapOf()
                    )
                    KRouter.goVip()
                }

                else -> {}
            }
        }
    }

    /**
     * 打开网页，inner 为 true 时在应用内打开，否则唤起外部浏览器
     */
    private fun jumpWebsite(context: Context, url: String, inner: Boolean = true) {
        try {
            openWebsiteUrl(context, url, inner)
        } catch (e: ActivityNotFoundException) {
            // Only a missing activity is caught here. When the exception has no message, no toast
            // appears.
            e.message?.run { debugToast(this) }
        }
    }

    private fun openWebsiteUrl(context: Context, url: String, inner: Boolean = true) {
        // Blank input returns before parsing, so nothing opens.
        if (url.isBlank()) return
        val uri: Uri = Uri.parse(url)
        if (inner) {
            openWebsiteUri(context, uri)
        } else {
            openWebsiteOuter(context, uri)
        }
    }

    private fun openWebsiteOuter(context: Context, uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
        // The check resolves a bare ACTION_VIEW intent without the uri; the intent actually
        // started carries the uri.
        if (intent.resolveActivity(context.packageManager) != null) {
            val viewIntent = Intent("android.intent.action.VIEW", uri)
            context.startActivity(viewIntent)
        } else {
            "The device has no browser".toast()
        }
    }

    /**
     * This is the event-bus key handleUrl posts the HSK level on. Observers must subscribe with
     * this same string.
     */
    const val MSG_CHANGE_HSK_TAB = "MSG_CHANGE_HSK_TAB"
}
