package com.iflytek.library_audioplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.iflytek.library_audioplayer.model.AudioItem

/**
 * The app's audio player for one page: plays one [AudioItem] at a time (model readings, the user's
 * recordings, sound effects) and reports its state and progress to the listener set with
 * [setOnPlayerEventListener]. [derailleur] changes the speed.
 */
class EAudioUserManager(context: Context) {
    private val appContext = context.applicationContext
    private val handler = Handler(Looper.getMainLooper())
    private var listener: OnPlayerEventListener? = null
    private var speed = 1f
    private var pitch = 1f
    private var released = false
    private var current: AudioItem? = null

    private val player: SimpleExoPlayer by lazy {
        SimpleExoPlayer.Builder(appContext).build().also { it.addListener(events) }
    }

    private val events = object : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {
            when (state) {
                Player.STATE_BUFFERING -> listener?.onBuffering()
                Player.STATE_READY -> if (player.playWhenReady) {
                    listener?.onPlayerReady()
                    startProgress()
                }
                Player.STATE_ENDED -> {
                    stopProgress()
                    listener?.onProgress(1.0)
                    listener?.onPlayFinished()
                }
                else -> {}
            }
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            stopProgress()
            listener?.onError(error.message ?: error.toString())
        }
    }

    private val progressTask = object : Runnable {
        override fun run() {
            val duration = player.duration
            if (duration > 0) listener?.onProgress(player.currentPosition.toDouble() / duration)
            handler.postDelayed(this, 100)
        }
    }

    private fun startProgress() {
        handler.removeCallbacks(progressTask)
        handler.post(progressTask)
    }

    private fun stopProgress() = handler.removeCallbacks(progressTask)

    fun setOnPlayerEventListener(listener: OnPlayerEventListener?) {
        this.listener = listener
    }

    /** Plays [item] from its start, replacing what played before. */
    fun play(item: AudioItem) {
        if (released) return
        if (item.path.isBlank()) {
            listener?.onError("no audio")
            return
        }
        current = item
        player.setMediaItem(MediaItem.fromUri(item.uri))
        player.setPlaybackParameters(PlaybackParameters(speed, pitch))
        player.playWhenReady = true
        player.prepare()
    }

    val isPlaying: Boolean
        get() = !released && current != null && player.playWhenReady &&
            player.playbackState != Player.STATE_ENDED && player.playbackState != Player.STATE_IDLE

    fun pause() {
        if (released || current == null || !player.playWhenReady) return
        player.playWhenReady = false
        stopProgress()
        listener?.onPlayerPause()
    }

    fun resume() {
        if (released || current == null || player.playWhenReady) return
        player.playWhenReady = true
        if (player.playbackState == Player.STATE_READY) startProgress()
        listener?.onPlayerResume()
    }

    /**
     * Stops what plays; with [quiet] the listener is not told (the caller resets its own views).
     */
    @JvmOverloads
    fun stop(quiet: Boolean = false) {
        if (released || current == null) return
        current = null
        stopProgress()
        player.stop()
        player.clearMediaItems()
        if (!quiet) listener?.onPlayerStop()
    }

    /**
     * Sets the speed ([rate], 1f = normal) for what plays and what plays next; [keepPitch] false lets
     * the pitch follow the speed.
     */
    fun derailleur(keepPitch: Boolean, rate: Float) {
        speed = if (rate > 0f) rate else 1f
        pitch = if (keepPitch) 1f else speed
        if (!released && current != null) {
            player.setPlaybackParameters(PlaybackParameters(speed, pitch))
        }
    }

    /** Plays the current item over and over until [offLoop]. */
    fun openLoop() {
        player.repeatMode = Player.REPEAT_MODE_ONE
    }

    /** Plays the current item once (the default). */
    fun offLoop() {
        player.repeatMode = Player.REPEAT_MODE_OFF
    }

    fun release() {
        if (released) return
        released = true
        stopProgress()
        current = null
        listener = null
        player.release()
    }
}
