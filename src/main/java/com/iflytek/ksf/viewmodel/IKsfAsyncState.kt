/*
 * State holding a KAsync that await starts.
 */
package com.iflytek.ksf.viewmodel

import com.iflytek.ksf.http.KAsync

interface IKsfAsyncState<S> : IKsfState<KAsync<out S>> {
    fun await(): IKsfAsyncState<S>
}
