/*
 * Deprecated view model with one state, seeded from initialState() at construction; setState
 * forwards reducers to it.
 */
package com.iflytek.ksf.viewmodel

@Deprecated(message = "Use New Api")
abstract class KsfStateViewModel<S : Any> : KsfViewModel() {
    val state = Vue.state(initialState())

    @KsfAttention
    fun setState(reducer: (S) -> S) {
        state.dangerousSetState(reducer)
    }

    protected abstract fun initialState(): S
}
