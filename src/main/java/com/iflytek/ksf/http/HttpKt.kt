/*
 * Builds one OkHttpClient and Retrofit pair when setup runs and stores it in client, which the
 * http property reads.
 */
package com.iflytek.ksf.http

import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The one HTTP client of the framework. setup must run (in Application.onCreate) before the first
 * request reads http.retrofit.
 */
object HttpKt {

    /**
     * Null until setup runs; each later setup replaces it.
     */
    internal var client: KsfHttp? = null

    fun setup(
        baseUrl: String,
        timeoutSeconds: Long = 30,
        interceptorBuilder: (OkHttpClient.Builder) -> Unit = {},
    ) {
        // One timeoutSeconds value covers connect, read and write. interceptorBuilder runs before
        // build, so it can add interceptors or override these timeouts.
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .also(interceptorBuilder)
            .build()
        // Retrofit rejects a baseUrl whose path does not end in '/'.
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
        client = KsfHttp(baseUrl, okHttpClient, retrofit)
    }
}

class KsfHttp(
    val baseUrl: String,
    val okHttpClient: OkHttpClient,
    val retrofit: Retrofit,
)
