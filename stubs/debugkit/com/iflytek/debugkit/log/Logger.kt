// Stand-in for the in-house DebugKit SDK's logger (com.iflytek.debugkit.log), which is not served:
// `private val logger by useLogger()` gives a logger that writes to android.util.Log.
package com.iflytek.debugkit.log

import android.util.Log

class Logger(private val defaultTag: String) {
    /** Logs [message] as an error under the owner's class name. */
    fun e(message: String) {
        Log.e(defaultTag, message)
    }

    /** Logs [message] as an error under [tag], with [throwable]'s stack trace when given. */
    fun e(tag: String, message: String, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
    }
}

/** A lazily made [Logger] tagged with the class that holds it. */
fun Any.useLogger(): Lazy<Logger> = lazy { Logger(this::class.java.simpleName) }
