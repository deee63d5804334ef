package com.iflytek.ksf.http

import com.iflytek.ksf.component.ExceptionKt
import kotlinx.coroutines.CancellationException

/**
 * The stages of one piece of asynchronous work: not started, running, done with a result, or
 * failed with a reason.
 */
sealed class KAsync<out T> {
    object Initialized : KAsync<Nothing>() {
        override fun toString() = "Initialized"
    }

    /** A new instance each time, so every start of the work is seen by state observers. */
    class Loading : KAsync<Nothing>() {
        override fun toString() = "Loading"
    }

    data class Success<out T>(val result: T) : KAsync<T>()

    data class Failure(val reason: Throwable) : KAsync<Nothing>()
}

/**
 * Runs the block and wraps its outcome. A failure first goes through the handler set by
 * ExceptionKt.setup; cancellation is passed on, not turned into a failure.
 */
suspend fun <T> suspendToAsync(block: suspend () -> T): KAsync<T> = try {
    KAsync.Success(block())
} catch (e: CancellationException) {
    throw e
} catch (e: Throwable) {
    KAsync.Failure(ExceptionKt.handle(e))
}
