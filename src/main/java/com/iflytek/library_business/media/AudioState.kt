package com.iflytek.library_business.media

/** The state of an audio (playback or recording). */
sealed class AudioState {
    object Started : AudioState()
    object Paused : AudioState()
    /** Stopped before the end. */
    object Stoped : AudioState()
    /** Played / recorded to the end. */
    object Ended : AudioState()
    /** Running, with [remindTime] ms left. */
    class Progress(val remindTime: Long) : AudioState()
}
