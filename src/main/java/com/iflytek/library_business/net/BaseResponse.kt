package com.iflytek.library_business.net

import com.google.gson.annotations.SerializedName

/**
 * The shape of every answer of the app's own servers: {"code": 200, "message": "...", "data": ...}.
 * Code 200 means success; any other code carries the reason in message.
 */
class BaseResponse<T>(
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: T?
) {
    fun isSuccess(): Boolean = code == RespCode.Success
}
