package com.iflytek.ksf.component

/**
 * One place where failures of asynchronous work (see suspendToAsync) pass before they reach the
 * caller: the handler set by setup may report the exception and returns the one to hand on.
 */
object ExceptionKt {
    private var handler: (Throwable) -> Throwable = { it }

    fun setup(block: (Throwable) -> Throwable) {
        handler = block
    }

    fun handle(e: Throwable): Throwable = handler(e)
}
