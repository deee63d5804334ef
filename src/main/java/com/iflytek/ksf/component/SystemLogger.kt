package com.iflytek.ksf.component

import android.util.Log

/**
 * Writes to the Android log under the given tag; log() writes at debug level.
 */
class SystemLogger(private val tag: String) : ILogger {
    override fun log(log: String) {
        Log.d(tag, log)
    }

    override fun v(log: String) {
        Log.v(tag, log)
    }

    override fun d(log: String) {
        Log.d(tag, log)
    }

    override fun i(log: String) {
        Log.i(tag, log)
    }

    override fun w(log: String) {
        Log.w(tag, log)
    }

    override fun e(log: String) {
        Log.e(tag, log)
    }

    override fun e(tr: Throwable) {
        Log.e(tag, tr.message ?: tr.javaClass.name, tr)
    }
}
