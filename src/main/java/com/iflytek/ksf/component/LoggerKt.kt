/*
 * Holds logger factories, starting with SystemLogger; setup only appends, and each logger(tag)
 * builds one dispatcher over all factories.
 */
package com.iflytek.ksf.component

object LoggerKt {

    private val factories = mutableListOf<(String) -> ILogger>({ SystemLogger(it) })

    fun setup(vararg logger: (String) -> ILogger) {
        factories.addAll(logger)
    }

    internal fun logger(tag: String): ILogger = LoggerDispatcher(factories.map { it(tag) })
}
