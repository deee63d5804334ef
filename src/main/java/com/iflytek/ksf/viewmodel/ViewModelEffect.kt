package com.iflytek.ksf.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * One-off things the view model asks the view to do (show a message, leave the page). Unlike a
 * state, nothing is kept: only observers present at the time receive a value.
 */
class ViewModelEffect<E>(private val scope: CoroutineScope) {
    private val flow = MutableSharedFlow<E>()

    fun emit(value: E) {
        scope.launch { flow.emit(value) }
    }

    fun observe(scope: CoroutineScope, observer: (E) -> Unit) {
        scope.launch { flow.collect { observer(it) } }
    }
}
