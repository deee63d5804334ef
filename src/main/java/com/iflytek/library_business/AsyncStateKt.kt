/*
 * Adds failure handling to async state dispatchers: toastIfFailure toasts the given text with the
 * error message in brackets, e.g. "fail[timeout]".
 */
package com.iflytek.library_business

import com.iflytek.ksf.component.getString
import com.iflytek.ksf.component.toast
import com.iflytek.ksf.viewmodel.AsyncStateDispatcher

fun <S : Any?> AsyncStateDispatcher<S>.toastIfFailure(msg: String = "fail") {
    this.onFailure { toast("$msg[${it.message}]") }
}
fun <S : Any?> AsyncStateDispatcher<S>.withLoading(msg: String = getString(R.string.base_str_loading)) {
    this.onFailure {
    }
    this.onSuccess {
    }
}
