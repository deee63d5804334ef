package com.iflytek.library_business.net

import android.content.Intent
import com.blankj.utilcode.util.Utils
import com.iflytek.library_business.storage.SharedPreferenceStorage
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject

/**
 * Adds the logged-in user's token as the `token` header. Logged out, the request goes as it is.
 * When the server answers that the token is no longer valid (the session was ended elsewhere, e.g.
 * the password changed on another client), the main screen is told once per token by the forced
 * offline broadcast, with the server's message as its hint.
 */
class RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = SharedPreferenceStorage.sessionToken
        if (SharedPreferenceStorage.loginStatus != true || token.isNullOrBlank()) {
            return chain.proceed(request)
        }
        val response = chain.proceed(request.newBuilder().header(HEADER_TOKEN, token).build())
        if (response.body?.contentType()?.subtype == "json") {
            val answer = runCatching { JSONObject(response.peekBody(4096).string()) }.getOrNull()
            if (answer?.optInt("code") == RespCode.TokenInvalid && token != offlineToken) {
                offlineToken = token
                Utils.getApp().sendBroadcast(Intent(ACTION_FORCED_OFFLINE).putExtra(EXTRA_HINT, answer.optString("message")))
            }
        }
        return response
    }

    companion object {
        const val HEADER_TOKEN = "token"
        private const val ACTION_FORCED_OFFLINE = "com.iflytek.android.clst.forced_offline"
        private const val EXTRA_HINT = "br_force_quit_hint_text"

        /** The token the broadcast was last sent for. */
        @Volatile
        private var offlineToken: String? = null
    }
}
