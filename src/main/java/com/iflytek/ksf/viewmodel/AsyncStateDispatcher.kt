/*
 * Collects listeners per KAsync outcome; onState calls every listener of the matching case in
 * registration order, and other states reach none.
 */
package com.iflytek.ksf.viewmodel

import com.iflytek.ksf.http.KAsync

class AsyncStateDispatcher<T> {
    val success = mutableListOf<(T) -> Unit>()
    val failure = mutableListOf<(Throwable) -> Unit>()
    val loading = mutableListOf<() -> Unit>()

    fun onSuccess(success: (T) -> Unit) {
        this.success.add(success)
    }

    fun onFailure(failure: (Throwable) -> Unit) {
        this.failure.add(failure)
    }

    fun onLoading(loading: () -> Unit) {
        this.loading.add(loading)
    }

    /**
     * AsyncState.awaitAsync feeds each observed state here.
     */
    internal fun onState(it: KAsync<out T>) {
        if (it is KAsync.Success) success.forEach { item -> item(it.result) } else
        if (it is KAsync.Failure) failure.forEach { item -> item(it.reason) } else
        if (it is KAsync.Loading) loading.forEach { item -> item() }
    }
}
