// Stand-in for the in-house DebugKit SDK's DebugOption (com.iflytek.debugkit.DebugOption), which is
// not served. Debug features are off unless the system property `clst.debuggable` is "true".
package com.iflytek.debugkit

import android.util.Log

object DebugOption {
    /** System property that switches the app's debug-only features on ("true"). */
    const val PROPERTY_DEBUGGABLE = "clst.debuggable"

    /** Whether the debug-only features (test accounts, debug titles, call records) are on. */
    val debuggable: Boolean
        get() = System.getProperty(PROPERTY_DEBUGGABLE)?.trim().equals("true", ignoreCase = true)

    /**
     * The tap that opens the debug panel. The panel is not rebuilt, so this only logs whether
     * debugging is on; it never switches it on.
     */
    fun handleDebugToggle() {
        Log.i("DebugKit", "debug panel requested; debuggable=$debuggable")
    }
}
