package com.iflytek.ksf.viewmodel

import kotlinx.coroutines.CoroutineScope

interface IKsfState<S> {
    var value: S

    /**
     * Replaces the value with reducer(current value).
     */
    fun dangerousSetState(reducer: (S) -> S)

    /**
     * Calls observer with the current value and then with every change, while scope lives.
     */
    fun onState(scope: CoroutineScope, observer: (S) -> Unit)
}
