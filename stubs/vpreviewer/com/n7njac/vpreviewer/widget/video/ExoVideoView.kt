// Stand-in for VPreviewer's ExoVideoView (com.n7njac.vpreviewer.widget.video), not served by Maven
// Central: a video surface playing one URL through ExoPlayer, telling a listener of its first frame.
package com.n7njac.vpreviewer.widget.video

import android.content.Context
import android.view.TextureView
import android.widget.FrameLayout
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer

open class ExoVideoView(context: Context) : FrameLayout(context) {
    interface VideoRenderedListener { fun onRendered(view: ExoVideoView) }

    var videoRenderedCallback: VideoRenderedListener? = null
    private val texture = TextureView(context).also { addView(it, LayoutParams(-1, -1)) }
    private var player: SimpleExoPlayer? = null

    /** Loads [url] and plays it. */
    fun prepare(url: String) {
        release()
        player = SimpleExoPlayer.Builder(context).build().apply {
            setVideoTextureView(texture)
            addListener(object : Player.EventListener {
                override fun onPlaybackStateChanged(state: Int) {
                    if (state == Player.STATE_READY) videoRenderedCallback?.onRendered(this@ExoVideoView)
                }
            })
            setMediaItem(MediaItem.fromUri(url))
            prepare()
            play()
        }
    }

    fun pause() { player?.pause() }

    fun release() { player?.release(); player = null }
}
