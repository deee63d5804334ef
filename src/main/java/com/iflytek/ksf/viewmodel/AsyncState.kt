/*
 * Holds a KAsync state, starting Initialized, for a suspend block run in the given scope. await
 * launches the block, setting Loading and then the result produced by suspendToAsync; awaitAsync
 * first routes state changes to listeners registered on an AsyncStateDispatcher.
 */
package com.iflytek.ksf.viewmodel

import com.iflytek.ksf.http.KAsync
import com.iflytek.ksf.http.suspendToAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class AsyncState<S>(
    private val scope: CoroutineScope,
    private val block: suspend () -> S,
) : BasicState<KAsync<out S>>(KAsync.Initialized), IKsfAsyncState<S> {

    private suspend fun awaitToState(state: KsfState<KAsync<out S>>, block: suspend () -> S): KAsync<out S> {
        state.dangerousSetState { KAsync.Loading() }
        return suspendToAsync(block).also { state.dangerousSetState { _ -> it } }
    }

    suspend fun awaitSync(): KAsync<out S> {
        // Runs the block without touching the state, so exceptions reach the caller.
        val result = block()
        return KAsync.Success(result)
    }

    fun awaitAsync(scope: CoroutineScope, block: AsyncStateDispatcher<S>.() -> Unit): IKsfAsyncState<S> {
        val dispatcher = AsyncStateDispatcher<S>()
        block(dispatcher)
        onState(scope) { dispatcher.onState(it) }
        return await()
    }

    override fun await(): IKsfAsyncState<S> {
        scope.launch { awaitToState(this@AsyncState, block) }
        return this
    }

}
