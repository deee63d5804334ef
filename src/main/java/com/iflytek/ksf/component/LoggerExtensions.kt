/*
 * Gives any object a fresh logger tagged with its class's simple name.
 */
package com.iflytek.ksf.component

val Any.logger: ILogger
    get() = LoggerKt.logger(this::class.java.simpleName)
