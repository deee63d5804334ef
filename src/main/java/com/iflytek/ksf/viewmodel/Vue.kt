/*
 * Builds state holders, computed states and effect or event objects, and connects watchers to a
 * state's updates.
 */
package com.iflytek.ksf.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object Vue {
    fun <S> state(state: S) = BasicState(state)

    fun <S> state(scope: CoroutineScope, block: suspend () -> S) = AsyncState(scope, block)

    fun <R> compute(vararg dependencies: KsfState<out Any?>, computer: () -> R): ComputedState<R> {
        return ComputedState(dependencies.toList(), computer)
    }

    fun <S : Any?> watch(
        scope: CoroutineScope,
        dependence: KsfState<S>,
        callback: suspend (S) -> Unit,
    ) {
        dependence.onState(scope) {
            // Launches a new coroutine for each delivered state, so the listener returns at once
            // and successive callbacks may run concurrently.
            scope.launch {
                callback(it)
            }
        }
    }

    fun <E : Any?> effect(scope: CoroutineScope, value: E) = ViewModelEffect<E>(scope)

    fun <E : Any?> event(scope: CoroutineScope, value: E) = ViewModelEvent<E>(scope)
}
