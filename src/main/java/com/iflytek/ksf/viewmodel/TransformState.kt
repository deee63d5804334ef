package com.iflytek.ksf.viewmodel

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/**
 * A read-only view of source: values that pass predicate, passed through mapper. Until a value
 * passes, it holds mapper(the first source value).
 */
class TransformState<S, R>(
    private val source: KsfState<S>,
    private val mapper: (S) -> R,
    private val predicate: (S) -> Boolean,
) : KsfState<R>() {

    private var last: R = mapper(source.value)

    override val flow: StateFlow<R> = DerivedStateFlow(
        {
            val current = source.value
            if (predicate(current)) last = mapper(current)
            last
        },
        source.flow.filter(predicate).map(mapper)
    )

    override fun dangerousSetState(reducer: (R) -> R) {
        throw UnsupportedOperationException("A transformed state is read-only; set its source")
    }
}
