package com.iflytek.ksf.viewmodel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlin.reflect.KProperty

open class BasicState<S>(initialState: S) : KsfState<S>() {

    internal var property: KProperty<*>? = null
    internal var target: Class<*>? = null

    final override val flow: MutableStateFlow<S> = MutableStateFlow(initialState)

    internal val state = flow.asStateFlow()

    /**
     * Restores the saved value; keepState calls it once it has attached target and property,
     * which are still null while the state is constructed.
     */
    internal fun restore() {
        // Restore saved state
        if (property != null && target != null) {
            StateStore.getValue(target!!, property!!)?.also { saved ->
                @Suppress("UNCHECKED_CAST")
                dangerousSetState { (saved as S) }
            }
        }
    }

    final override fun dangerousSetState(reducer: (S) -> S) {
        // update may retry the reducer under concurrent writes, so reducers should have no side
        // effects.
        flow.update { reducer(it) }

        // Save state
        if (property != null && target != null) {
            // Persists the value after the reducer has been applied.
            StateStore.setValue(target!!, property!!, value)
        }
    }

}
