package com.iflytek.library_business.utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * A second-by-second countdown on the main thread: the count-down listener gets the seconds left
 * (from [start]'s value down to 0), the finished listener runs once at 0.
 */
class RxTimer {
    private var disposable: Disposable? = null
    private var countDownListener: ((Int) -> Unit)? = null
    private var finishedListener: (() -> Unit)? = null

    fun setCountDownListener(listener: (Int) -> Unit) {
        countDownListener = listener
    }

    fun setCountDownFinishedListener(listener: () -> Unit) {
        finishedListener = listener
    }

    /** Starts counting down [seconds] (a running countdown is stopped first). */
    fun start(seconds: Int): Disposable {
        release()
        val total = seconds.coerceAtLeast(0)
        return Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(total + 1L)
            .map { total - it.toInt() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ left ->
                countDownListener?.invoke(left)
                if (left == 0) finishedListener?.invoke()
            }, { LogFactory.e("RxTimer", it.toString()) })
            .also { disposable = it }
    }

    /** Stops the countdown without calling the finished listener. */
    fun release() {
        disposable?.takeIf { !it.isDisposed }?.dispose()
        disposable = null
    }
}
