/*
 * Ignores the incoming value and hands the observer a freshly computed block result.
 */
package com.iflytek.ksf.viewmodel

internal class ComputedStateObserver(
    private val observer: (Any?) -> Unit,
    private val state: ComputedState<*>,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        observer(state.block())
    }
}
