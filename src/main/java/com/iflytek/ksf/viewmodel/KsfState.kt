/*
 * Exposes a StateFlow as a state: value reads flow.value and writes through dangerousSetState, and
 * each observe call launches a coroutine that collects flow in the given scope. map pairs a mapper
 * with an always-true predicate; filter pairs the identity mapper with a predicate.
 */
package com.iflytek.ksf.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@OptIn(KsfAttention::class)
abstract class KsfState<S> : IKsfState<S> {
    override var value: S
        get() = flow.value
        set(value) = dangerousSetState { value }

    fun observe(scope: CoroutineScope, observer: (S) -> Unit) {
        scope.launch {
            flow.collect { observer(it) }
        }
    }

    override fun onState(scope: CoroutineScope, observer: (S) -> Unit) {
        observe(scope, observer)
    }

    fun <R : Any> map(mapper: (S) -> R) = TransformState(this, mapper) { true }
    fun filter(predicate: (S) -> Boolean) = TransformState(this, { it }, predicate)

    abstract val flow: StateFlow<S>
}
