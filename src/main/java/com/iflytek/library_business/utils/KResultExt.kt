package com.iflytek.library_business.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.LiveDataScope
import com.blankj.utilcode.util.Utils
import com.iflytek.library_business.net.KResult

/** Runs [block] with the data when this is a success. */
fun <T> KResult<T>.success(block: (T) -> Unit): KResult<T> {
    if (this is KResult.Success) block(data)
    return this
}

/** Runs [block] with the error when this is a failure. */
fun <T> KResult<T>.fail(block: (KResult.Error) -> Unit): KResult<T> {
    if (this is KResult.Error) block(this)
    return this
}

/** Shows the error's message as a toast when this is a failure with a message. */
fun <T> KResult<T>.toastIfFail(): KResult<T> {
    if (this is KResult.Error && errorMsg.isNotBlank()) {
        val msg = errorMsg
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show()
        }
    }
    return this
}

/** The data of a success; a failure is emitted into [scope] (a LiveData of results of R) and gives null. */
suspend fun <T, R> KResult<T>.dataOrEmitIfError(scope: LiveDataScope<in KResult<R>>): T? {
    return when (this) {
        is KResult.Success -> data
        is KResult.Error -> {
            scope.emit(this)
            null
        }
    }
}
