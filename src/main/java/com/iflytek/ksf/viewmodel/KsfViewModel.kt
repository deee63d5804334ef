/*
 * Base view model that owns its own ViewModelStore, so child view models can be scoped to it and
 * are cleared in onCleared along with it; created() runs once from the constructor.
 */
package com.iflytek.ksf.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

open class KsfViewModel : ViewModel(), IKsfViewModel, ViewModelStoreOwner {
    private val store: ViewModelStore = ViewModelStore()
    override fun getViewModelStore(): ViewModelStore = store

    init {
        createInternal()
    }

    private fun createInternal() {
        created()
    }

    open fun created() {

    }

    override fun onCleared() {
        super.onCleared()
        viewModelStore.clear()
    }

    @KsfAttention
    fun <S : Any> IKsfState<S>.setState(reducer: S.() -> S) {
        dangerousSetState(reducer)
    }
}
