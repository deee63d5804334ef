package com.iflytek.library_business.net

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.blankj.utilcode.util.Utils
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.UserUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Base of the repositories: runs a call off the main thread, turns thrown exceptions into
 * [KResult.Error] and reads [BaseResponse] answers into [KResult].
 */
open class BaseRepository {

    /**
     * Runs [block] on the IO dispatcher. A failed connection or read becomes an error of type
     * [KResult.Error.TYPE_NET], any other exception one of type [KResult.Error.TYPE_OTHER].
     */
    suspend fun <T> callSafety(block: suspend () -> KResult<T>): KResult<T> {
        return try {
            withContext(Dispatchers.IO) { block() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogFactory.e(TAG, "request failed: $e")
            KResult.Error(e)
        }
    }

    /**
     * Code 200 gives the data; any other code an error of type [KResult.Error.TYPE_SERVER] with
     * the server's message, shown as a toast unless [showErrorToast] is false or it is the 401 of
     * a user who has logged out (pages still loading when the token went).
     */
    fun <T> carryOutResponse(response: BaseResponse<T>, showErrorToast: Boolean = true): KResult<T> {
        return read(response, showErrorToast) { false }
    }

    /**
     * A reply the server sends without the [BaseResponse] wrapper (e.g. the ops server's own
     * answer) is the data itself; the caller reads any code it carries.
     */
    @JvmName("carryOutPlainResponse")
    fun <T : Any> carryOutResponse(response: T, showErrorToast: Boolean = true): KResult<T> = KResult.Success(response)

    @JvmName("carryOutResponseExt")
    fun <T> BaseResponse<T>.carryOutResponse(showErrorToast: Boolean = true): KResult<T> =
        carryOutResponse(this, showErrorToast)

    /**
     * Like [carryOutResponse], but codes for which [accept] is true count as success too (the
     * server answers them with data, e.g. a token for an account whose profile is not complete).
     * Errors are not toasted here; the screens show them.
     */
    fun <T> BaseResponse<T>.onResponse(accept: (Int) -> Boolean = { false }): KResult<T> =
        read(this, false, accept)

    fun <T> onResponse(response: BaseResponse<T>): KResult<T> = read(response, false) { false }

    @Suppress("UNCHECKED_CAST")
    private fun <T> read(
        response: BaseResponse<T>,
        showErrorToast: Boolean,
        accept: (Int) -> Boolean
    ): KResult<T> {
        if (response.code == RespCode.Success || accept(response.code)) {
            return KResult.Success(response.data as T)
        }
        val msg = response.message ?: ""
        if (showErrorToast && msg.isNotBlank() && (response.code != RespCode.TokenInvalid || UserUtil.isLogin())) {
            showToast(msg)
        }
        return KResult.Error(KResult.Error.TYPE_SERVER, msg, response.code)
    }

    private fun showToast(msg: String) {
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        private const val TAG = "BaseRepository"
    }
}
