/*
 * Holds one status code in LiveData that an exercise screen and its pages observe. Each named
 * method sets a single STATUS_ code, and any code may follow any other.
 */
package com.iflytek.library_business.helper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared state of an exercise screen and its pages: what is recording or playing now.
 * [currentStatus] is one of the STATUS_ codes.
 */
class FragmentStateManagementHelper : ViewModel() {

    private val _currentStatus = MutableLiveData(STATUS_IDLE)
    val currentStatus: LiveData<Int> = _currentStatus

    fun recording() = set(STATUS_RECORDING)

    fun recordEvaluating() = set(STATUS_RECORD_EVALUATING)

    fun recordStop() = set(STATUS_RECORD_STOP)

    fun audioPlaying() = set(STATUS_AUDIO_PLAYING)

    fun audioBuffering() = set(STATUS_AUDIO_BUFFERING)

    fun audioPaused() = set(STATUS_AUDIO_PAUSED)

    fun audioStop() = set(STATUS_AUDIO_STOP)

    private fun set(status: Int) {
        // Setting value must happen on the main thread. Setting the same code again still notifies
        // observers.
        _currentStatus.value = status
    }

    companion object {
        /**
         * Codes 1xx are recording states, 2xx are audio playback states, and 0 is idle.
         */
        const val STATUS_IDLE = 0
        const val STATUS_RECORDING = 100
        const val STATUS_RECORD_EVALUATING = 101
        const val STATUS_RECORD_STOP = 102
        const val STATUS_AUDIO_PLAYING = 200
        const val STATUS_AUDIO_BUFFERING = 201
        const val STATUS_AUDIO_PAUSED = 202
        const val STATUS_AUDIO_STOP = 203
    }
}
