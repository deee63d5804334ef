package com.iflytek.library_business.net

import com.google.gson.annotations.SerializedName
import com.iflytek.ksf.http.IHttpResponse

/**
 * The shape of every answer of the app's own servers: {"code": 200, "message": "...", "data": ...}.
 * Code 200 means success; any other code carries the reason in message. The ksf client reads it
 * through IHttpResponse (assert).
 */
class BaseResponse<T>(
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: T?
) : IHttpResponse<T> {
    override val respCode: Int get() = code
    override val respMsg: String? get() = message
    override val respData: T? get() = data
    override fun isSuccess(): Boolean = code == RespCode.Success
}
