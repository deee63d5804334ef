/*
 * A horizontal control bar that drives whichever Player is handed to attach: a play/pause label,
 * "elapsed / total" time, a seek bar, and speed and caption buttons. A Player.Listener keeps the
 * play label in step with isPlaying. A self-reposting Runnable refreshes the time and seek bar
 * every 500 ms while a player is set and the view is attached to a window. Taps on speed and
 * caption are only forwarded to the view given by bindPlayerView, which opens the menus; showSpeed
 * is how that view reports the chosen speed back.
 */
package com.iflytek.library_business.widget.exoplayer

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.exoplayer2.Player
import com.iflytek.library_business.R
import java.util.Locale

/**
 * The control bar under an [ExtensionPlayerView]: play / pause, the position and a seek bar, and
 * the speed and caption buttons that open the player view's menus.
 */
class ExtensionPlayerControl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private var player: Player? = null
    private var playerView: ExtensionPlayerView? = null

    private val playTv = TextView(context).apply { text = context.getString(R.string.bus_player_play) }
    private val timeTv = TextView(context)
    /**
     * Progress is in thousandths of the duration: 500 on a 90 000 ms video means 45 000 ms.
     */
    private val seekBar = SeekBar(context).apply { max = 1000 }
    private val speedTv = TextView(context).apply { text = "1.0x" }
    private val subtitleTv = TextView(context).apply { text = context.getString(R.string.bus_player_subtitle) }

    private val events = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            playTv.setText(if (isPlaying) R.string.bus_player_pause else R.string.bus_player_play)
        }
    }

    private val tick = object : Runnable {
        override fun run() {
            val p = player ?: return
            // ExoPlayer reports an unknown duration as a negative value; clamping to 0 shows 00:00
            // and skips the progress update below.
            val duration = p.duration.coerceAtLeast(0)
            timeTv.text = "${clock(p.currentPosition)} / ${clock(duration)}"
            // A position of 30 000 ms in a 120 000 ms video gives 30 000 * 1000 / 120 000 = 250.
            if (duration > 0) seekBar.progress = (p.currentPosition * 1000 / duration).toInt()
            // The tick reschedules itself, so it stops only through removeCallbacks or when the
            // player is null, since the early return skips the repost.
            postDelayed(this, 500)
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val pad = (8 * resources.displayMetrics.density).toInt()
        listOf(playTv, timeTv, speedTv, subtitleTv).forEach { it.setPadding(pad, pad, pad, pad) }
        addView(playTv)
        addView(timeTv)
        addView(seekBar, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(speedTv)
        addView(subtitleTv)
        playTv.setOnClickListener {
            // This only flips playWhenReady; the label changes later, when the events listener
            // sees isPlaying change.
            player?.let { it.playWhenReady = !it.playWhenReady }
        }
        speedTv.setOnClickListener { playerView?.speedClicked() }
        subtitleTv.setOnClickListener { playerView?.subtitleClicked() }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                val p = player ?: return
                // The tick also sets progress, which calls this method; without the fromUser check
                // every refresh would seek. Progress 250 on 120 000 ms seeks to 30 000 ms.
                if (fromUser && p.duration > 0) p.seekTo(p.duration * progress / 1000)
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
    }

    internal fun bindPlayerView(view: ExtensionPlayerView) {
        playerView = view
    }

    internal fun attach(player: Player?) {
        // The listener comes off the previous player first, so it can no longer change this bar's
        // label.
        this.player?.removeListener(events)
        this.player = player
        player?.addListener(events)
        // Removing before posting keeps a single tick chain running, however often attach is
        // called.
        removeCallbacks(tick)
        if (player != null) post(tick)
    }

    internal fun showSpeed(speed: Float) {
        speedTv.text = "${speed}x"
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This restarts the refresh that onDetachedFromWindow stopped.
        removeCallbacks(tick)
        if (player != null) post(tick)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }

    /**
     * Minutes are not wrapped into hours: 3 725 000 ms is 3725 s and shows "62:05".
     */
    private fun clock(ms: Long): String {
        val s = ms / 1000
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60)
    }
}
