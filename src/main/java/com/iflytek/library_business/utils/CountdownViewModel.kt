package com.iflytek.library_business.utils

import android.os.CountDownTimer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

/**
 * A countdown that survives configuration changes (e.g. "send the code again in 90 s").
 * [remindTime] is the milliseconds left (0 when not running); [timeoutCount] how many countdowns
 * have run out. Added as a lifecycle observer it can pause while the page is paused.
 */
class CountdownViewModel : ViewModel(), DefaultLifecycleObserver {
    var resumeOnResume = true
    var pauseOnPause = true
    var timeoutCount = 0
        private set

    private val _remindTime = MutableLiveData(0L)
    val remindTime: LiveData<Long> = _remindTime

    private var timer: CountDownTimer? = null
    private var pausedAt = 0L

    /** True while counting down. */
    fun isTiming(): LiveData<Boolean> = _remindTime.map { (it ?: 0L) > 0L }

    fun start(millis: Long) {
        timer?.cancel()
        pausedAt = 0L
        _remindTime.value = millis
        timer = object : CountDownTimer(millis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                _remindTime.value = millisUntilFinished
            }

            override fun onFinish() {
                timeoutCount++
                _remindTime.value = 0L
                timer = null
            }
        }.start()
    }

    fun cancel() {
        timer?.cancel()
        timer = null
        _remindTime.value = 0L
    }

    override fun onPause(owner: LifecycleOwner) {
        if (pauseOnPause && timer != null) {
            pausedAt = _remindTime.value ?: 0L
            timer?.cancel()
            timer = null
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        if (resumeOnResume && pausedAt > 0L) start(pausedAt)
    }

    override fun onCleared() {
        timer?.cancel()
    }
}
