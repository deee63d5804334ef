/*
 * Exposes one call that passes the debug toggle to DebugOption.
 */
package com.iflytek.library_business

import com.iflytek.debugkit.DebugOption

object DebugHelper {

    fun openDebug() {
        DebugOption.handleDebugToggle()
    }
}
