@file:JvmName("RenderKt")

package com.iflytek.ksf.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * Binds states to views: every binding made in block lives as long as scope.
 */
fun onRender(scope: CoroutineScope, block: RenderScope.() -> Unit) {
    RenderScope(scope).block()
}
