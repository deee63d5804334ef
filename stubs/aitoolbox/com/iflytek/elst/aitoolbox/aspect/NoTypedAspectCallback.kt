// Stand-in for the in-house AI toolbox's call listener
// (com.iflytek.elst.aitoolbox.aspect.NoTypedAspectCallback), which is not served.
package com.iflytek.elst.aitoolbox.aspect

interface NoTypedAspectCallback {
    /** An engine call of [type] on [engine] starts with [params]. */
    fun start(type: String, engine: String, params: Any?)

    /** The current call failed with [error]. */
    fun error(error: Any?)

    /** The current call answered [result]. */
    fun result(result: Any?)
}
