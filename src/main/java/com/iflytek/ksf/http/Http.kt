@file:JvmName("HttpExtKt")

package com.iflytek.ksf.http

/**
 * The client built by HttpKt.setup.
 */
val http: KsfHttp
    get() = HttpKt.client ?: throw IllegalStateException("HttpKt.setup has not been called")

/**
 * What the framework reads from a server answer. The app's response class implements it.
 */
interface IHttpResponse<T> {
    val respCode: Int
    val respMsg: String?
    val respData: T?
    fun isSuccess(): Boolean
}

/**
 * A server answer that is not a success (and not let through by accept).
 */
class HttpResponseException(val code: Int, message: String?) : RuntimeException(message)

/**
 * The data of a successful answer. An answer that is not a success passes only when accept says
 * so (e.g. codes that still carry data); otherwise its code and message are thrown. A passing
 * answer without data throws too, since callers expect a value.
 */
fun <T> IHttpResponse<T>.assert(accept: (IHttpResponse<T>) -> Boolean = { false }): T {
    if (!isSuccess() && !accept(this)) throw HttpResponseException(respCode, respMsg)
    return respData ?: throw HttpResponseException(respCode, respMsg ?: "no data")
}
