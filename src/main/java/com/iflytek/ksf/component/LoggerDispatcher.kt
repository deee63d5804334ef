/*
 * Forwards every logging call to each wrapped logger in list order; an exception from one logger
 * stops the loggers after it for that call.
 */
package com.iflytek.ksf.component

class LoggerDispatcher(private val loggers: List<ILogger>) : ILogger {
    override fun log(log: String) {
        loggers.forEach { it.log(log) }
    }

    override fun v(log: String) {
        loggers.forEach { it.v(log) }
    }

    override fun d(log: String) {
        loggers.forEach { it.d(log) }
    }

    override fun i(log: String) {
        loggers.forEach { it.i(log) }
    }

    override fun w(log: String) {
        loggers.forEach { it.w(log) }
    }

    override fun e(log: String) {
        loggers.forEach { it.e(log) }
    }

    override fun e(tr: Throwable) {
        loggers.forEach { it.e(tr) }
    }

}
