package com.iflytek.library_business.media

import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.iflytek.ksf.view.AppContext

/**
 * The app's one player for short audios (standard readings, the user's recordings). One audio
 * plays at a time; [tag] names what is playing, and [state] tells every observer when playback
 * starts, stops or ends.
 */
object AudioPlayManager {

    private val _state = MutableLiveData<AudioState>()
    val state: LiveData<AudioState> = _state

    /** What the current (or last) audio was started for. */
    var tag: Any? = null
        private set

    private var player: SimpleExoPlayer? = null

    private val listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_ENDED) {
                _state.value = AudioState.Ended
            }
        }
    }

    private fun player(): SimpleExoPlayer = player ?: SimpleExoPlayer.Builder(AppContext.application).build().also {
        it.addListener(listener)
        player = it
    }

    /**
     * Plays [url] (a file path or an address) for [tag]. When the same tag is already playing,
     * it restarts only with [force].
     */
    fun start(url: String, tag: Any?, force: Boolean = true) {
        if (!force && isPlaying(tag)) return
        val player = player()
        if (player.isPlaying) {
            player.stop()
            _state.value = AudioState.Stoped
        }
        this.tag = tag
        player.setMediaItem(MediaItem.fromUri(Uri.parse(url)))
        player.prepare()
        player.play()
        _state.value = AudioState.Started
    }

    /** Whether the audio started for [tag] is playing. */
    fun isPlaying(tag: Any?): Boolean =
        tag != null && this.tag == tag && _state.value == AudioState.Started &&
            player?.playbackState != Player.STATE_IDLE

    /** Stops playback; observers hear [AudioState.Stoped] when [notify]. */
    fun end(notify: Boolean) {
        val wasPlaying = _state.value == AudioState.Started
        player?.stop()
        if (notify && wasPlaying) {
            _state.value = AudioState.Stoped
        }
    }

    /** Stops playback when [owner] stops, and releases the player when it is destroyed. */
    fun attach(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_STOP -> end(true)
                Lifecycle.Event.ON_DESTROY -> release()
                else -> {}
            }
        })
    }

    /**
     * Calls [onStart] when the audio for [tag] starts and [onEnd] when it stops, ends or another
     * audio takes over; the observation then ends.
     */
    fun observerPlay(owner: LifecycleOwner, tag: Any?, onStart: () -> Unit, onEnd: () -> Unit) {
        var started = false
        val observer = object : Observer<AudioState> {
            override fun onChanged(value: AudioState) {
                val mine = this@AudioPlayManager.tag == tag
                if (value == AudioState.Started && mine && !started) {
                    started = true
                    onStart()
                } else if (started && (!mine || value == AudioState.Ended ||
                        value == AudioState.Stoped || value == AudioState.Paused)
                ) {
                    _state.removeObserver(this)
                    onEnd()
                }
            }
        }
        // The value current at registering counts only if it is this tag's start.
        _state.observe(owner, observer)
    }

    private fun release() {
        player?.release()
        player = null
        tag = null
    }
}
