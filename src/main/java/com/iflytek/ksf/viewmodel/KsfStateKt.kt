@file:JvmName("KsfStateKt")

package com.iflytek.ksf.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlin.properties.ReadOnlyProperty

/**
 * only used in viewmodel
 */
fun <S : Any> keepState(block: () -> BasicState<S>): ReadOnlyProperty<KsfViewModel, BasicState<S>> {
    var state: BasicState<S>? = null
    return ReadOnlyProperty { thisRef, property ->
        //委托属性被读取时才创建状态，这样就可以很方便的拿到Property信息
        state ?: block().also {
            // The first read runs block() once and its result gets the owner class and property
            // attached, then takes the value saved for them; later reads return the same state.
            it.target = thisRef.javaClass
            it.property = property
            it.restore()
            state = it
        }
    }
}

@Deprecated(
    message = "Please Use Vue.state()",
    replaceWith = ReplaceWith(expression = "Vue.state()", "com.iflytek.ksf.viewmodel.Vue")
)
fun <S : Any> useState(state: S) = BasicState(state)

@Deprecated(
    message = "Please Use Vue.state(scope) {}",
    replaceWith = ReplaceWith(expression = "Vue.state()", imports = ["com.iflytek.ksf.viewmodel.Vue"])
)
/**
 * Tied to viewModelScope, so the loading work is cancelled when the view model is cleared.
 */
fun <S : Any> KsfViewModel.useState(block: suspend () -> S): AsyncState<S> {
    return AsyncState(viewModelScope, block)
}

@Deprecated(
    message = "Please Use Vue.state(scope) {}",
    replaceWith = ReplaceWith(expression = "Vue.state()", imports = ["com.iflytek.ksf.viewmodel.Vue"])
)
/**
 * The state's work lives only as long as the receiver scope.
 */
fun <S : Any> CoroutineScope.useState(block: suspend () -> S): AsyncState<S> {
    return AsyncState(this, block)
}
