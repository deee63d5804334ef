package com.iflytek.library_business.net

import androidx.annotation.StringRes
import com.blankj.utilcode.util.Utils

/**
 * Result of a call: [Success] with its data or [Error] with a reason.
 *
 * Error types: [Error.TYPE_NET] the request did not reach the server or got no answer,
 * [Error.TYPE_SERVER] the server answered with a code other than 200 (the message is the server's),
 * [Error.TYPE_OTHER] anything else that went wrong (unreadable answer, local check failed...).
 */
sealed class KResult<out T> {
    data class Success<out T>(val data: T) : KResult<T>()

    class Error(
        val errorType: Int = TYPE_OTHER,
        msg: String? = null,
        val code: Int = RespCode.Unknown,
        val exception: Throwable? = null
    ) : KResult<Nothing>() {
        constructor(exception: Throwable) : this(
            if (exception is java.io.IOException) TYPE_NET else TYPE_OTHER,
            exception.message,
            RespCode.Unknown,
            exception
        )

        val errorMsg: String = msg ?: exception?.message ?: ""

        override fun toString(): String = "Error(type=$errorType, code=$code, msg=$errorMsg)"

        companion object {
            const val TYPE_NET = 1
            const val TYPE_SERVER = 2
            const val TYPE_OTHER = 3
        }
    }

    fun isSuccess(): Boolean = this is Success

    fun isError(): Boolean = this is Error

    /** The data of a success, or null. */
    fun dataOrNull(): T? = (this as? Success)?.data
}

fun <T> kSuccess(data: T): KResult<T> = KResult.Success(data)

/** A failure with a message, e.g. a local check that did not pass. */
fun kFail(msg: String? = null, code: Int = RespCode.Unknown): KResult<Nothing> =
    KResult.Error(KResult.Error.TYPE_OTHER, msg, code)

/** A failure whose message is the string resource [msgRes]. */
fun kFail(@StringRes msgRes: Int): KResult<Nothing> =
    KResult.Error(KResult.Error.TYPE_OTHER, Utils.getApp().getString(msgRes))
