package com.iflytek.ksf.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Things the view tells the view model (a tap, a choice), handled in the view model's scope.
 */
class ViewModelEvent<E>(private val scope: CoroutineScope) {
    private val flow = MutableSharedFlow<E>(extraBufferCapacity = 16)

    fun send(value: E) {
        flow.tryEmit(value)
    }

    fun handle(handler: suspend (E) -> Unit) {
        scope.launch { flow.collect { handler(it) } }
    }
}
