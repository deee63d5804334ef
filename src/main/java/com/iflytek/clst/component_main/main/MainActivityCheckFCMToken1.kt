/*
 * A string callback that ignores its argument and does nothing.
 */
package com.iflytek.clst.component_main.main

internal object MainActivityCheckFCMToken1 : (String) -> Unit {
    override fun invoke(it: String) {}
}
