package com.iflytek.library_business.net

import com.blankj.utilcode.util.Utils
import com.iflytek.library_business.utils.AppInfoUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the parameters every request of the app carries to the query, unless the request names
 * them itself: app_name and channel of the region (Env.kt), client_type 2 (Android student app),
 * the app version and the app language (e.g. "en", "ko").
 */
object CommonParamsInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url
        val params = linkedMapOf(
            "app_name" to AppInfoUtils.getAppName(),
            "channel" to AppInfoUtils.getChannel(),
            "client_type" to "2",
            "version" to AppInfoUtils.getVersionName(),
            "lang" to appLanguage()
        )
        val builder = url.newBuilder()
        params.forEach { (name, value) ->
            if (url.queryParameter(name) == null) builder.addQueryParameter(name, value)
        }
        return chain.proceed(request.newBuilder().url(builder.build()).build())
    }

    private fun appLanguage(): String = try {
        Utils.getApp().resources.configuration.locales[0].language
    } catch (e: Exception) {
        java.util.Locale.getDefault().language
    }
}
