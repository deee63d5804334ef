/*
 * Levelled text logging plus a Throwable entry; SystemLogger writes it to the Android log.
 */
package com.iflytek.ksf.component

interface ILogger {
    fun log(log: String)
    fun v(log: String)
    fun d(log: String)
    fun i(log: String)
    fun w(log: String)
    fun e(log: String)
    fun e(tr: Throwable)
}
