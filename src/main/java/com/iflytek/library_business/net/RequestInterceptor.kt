package com.iflytek.library_business.net

import com.iflytek.library_business.storage.SharedPreferenceStorage
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the logged-in user's token as the `token` header. Logged out, the request goes as it is.
 */
class RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = SharedPreferenceStorage.sessionToken
        if (SharedPreferenceStorage.loginStatus != true || token.isNullOrBlank()) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().header(HEADER_TOKEN, token).build())
    }

    companion object {
        const val HEADER_TOKEN = "token"
    }
}
