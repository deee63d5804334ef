package com.iflytek.library_business.net

import com.google.gson.Gson
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.utils.JsonParser
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit services on the current region's base URL ([AppConfigManager.config]).
 *
 * `service(X::class.java, auth = true)` (the default) sends the logged-in user's token
 * ([RequestInterceptor]); `auth = false` is for calls made before login and sends none. Every
 * request carries the common parameters ([CommonParamsInterceptor]).
 */
object RetrofitManager {
    /** Lets a debug tool see the client builder before the client is made (GclpApp sets it first). */
    var httpAspect: ((OkHttpClient.Builder) -> Unit)? = null

    /** The plain client: common parameters, no token. Also used for downloads. */
    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(CommonParamsInterceptor)
            .also { builder -> httpAspect?.invoke(builder) }
            .build()
    }

    private val authClient: OkHttpClient by lazy {
        okHttpClient.newBuilder().addInterceptor(RequestInterceptor()).build()
    }

    private val retrofits = ConcurrentHashMap<String, Retrofit>()

    fun <T> service(clazz: Class<T>, auth: Boolean = true): T = service(clazz, JsonParser.gson, auth)

    /** A service whose answers are read with [gson] (e.g. one with a module's own type adapters). */
    fun <T> service(clazz: Class<T>, gson: Gson, auth: Boolean = true): T {
        val baseUrl = AppConfigManager.config.baseUrl
        val retrofit = retrofits.getOrPut("$auth|$baseUrl|${System.identityHashCode(gson)}") {
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(if (auth) authClient else okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .build()
        }
        return retrofit.create(clazz)
    }
}
