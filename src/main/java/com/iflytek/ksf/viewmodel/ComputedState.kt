package com.iflytek.ksf.viewmodel

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine

/**
 * A read-only state worked out by block from its dependencies; it changes whenever one of them
 * does.
 */
class ComputedState<R>(
    private val dependencies: List<KsfState<out Any?>>,
    internal val block: () -> R,
) : KsfState<R>() {

    override val flow: StateFlow<R> = DerivedStateFlow(
        block,
        combine(dependencies.map { it.flow }) { block() }
    )

    override fun dangerousSetState(reducer: (R) -> R) {
        throw UnsupportedOperationException("A computed state is read-only; set its dependencies")
    }
}
