package com.iflytek.library_business.widget.exoplayer

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Menu
import android.widget.FrameLayout
import android.widget.PopupMenu
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.MimeTypes
import com.iflytek.library_business.R
import java.io.File

/**
 * A video player view with captions in several languages and a playback speed: the picture (an
 * ExoPlayer [PlayerView]) and, below it, an [ExtensionPlayerControl] bar given by [setControlRf].
 * [createMediaSource] joins the video with the caption files of [VideoParams.captions] (SRT), one
 * text track per language; [setSubtitleLanguage] picks the track shown, [setSpeed] the speed.
 */
class ExtensionPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** The caption languages, each with the language tag of its text track. */
    enum class SubtitleTypes(val language: String?) {
        SUBTITLE_NONE(null),
        SUBTITLE_ZH("zh"),
        SUBTITLE_EN("en"),
        SUBTITLE_JP("ja"),
        SUBTITLE_KO("ko"),
        SUBTITLE_PINYIN("pinyin"),
    }

    private val playerView = PlayerView(context).also {
        it.useController = false
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
    private var trackSelector: DefaultTrackSelector? = null
    private var control: ExtensionPlayerControl? = null
    private var speedClick: (() -> Unit)? = null
    private var subtitleClick: (() -> Unit)? = null

    /** The playback speed now. */
    var currentSpeed: Float = 1F
        private set

    /** The caption language shown now. */
    var currentLanguage: SubtitleTypes = SubtitleTypes.SUBTITLE_NONE
        private set

    /** The caption languages the current video has. */
    var subtitleMap: List<SubtitleTypes> = emptyList()
        private set

    var player: Player?
        get() = playerView.player
        set(value) {
            playerView.player = value
            control?.attach(value)
        }

    var resizeMode: Int
        get() = playerView.resizeMode
        set(value) {
            playerView.resizeMode = value
        }

    var useController: Boolean
        get() = playerView.useController
        set(value) {
            playerView.useController = value
        }

    fun setControllerAutoShow(autoShow: Boolean) {
        playerView.controllerAutoShow = autoShow
    }

    fun setTrackSelector(selector: DefaultTrackSelector) {
        trackSelector = selector
        applyLanguage()
    }

    /** The bar that plays, pauses and seeks this view's player and opens its speed and caption menus. */
    fun setControlRf(control: ExtensionPlayerControl) {
        this.control = control
        control.bindPlayerView(this)
        control.attach(player)
    }

    fun setSpeedClickListener(listener: () -> Unit) {
        speedClick = listener
    }

    fun setSubtitleClickListener(listener: () -> Unit) {
        subtitleClick = listener
    }

    internal fun speedClicked() = speedClick?.invoke()

    internal fun subtitleClicked() = subtitleClick?.invoke()

    /** The video of [params] with its caption files; captions start in the first language it has. */
    fun createMediaSource(params: VideoParams): MediaSource {
        val factory = DefaultDataSourceFactory(context)
        val video = ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(params.videoUrl))
        val captions = params.captions
        val files = listOfNotNull(
            captions?.zhCaptionUri?.let { SubtitleTypes.SUBTITLE_ZH to it },
            captions?.enCaptionUri?.let { SubtitleTypes.SUBTITLE_EN to it },
            captions?.jaCaptionUri?.let { SubtitleTypes.SUBTITLE_JP to it },
            captions?.koCaptionUri?.let { SubtitleTypes.SUBTITLE_KO to it },
            captions?.pinyinCaptionUri?.let { SubtitleTypes.SUBTITLE_PINYIN to it },
        ).filter { it.second.isNotBlank() && File(it.second).isFile }
        subtitleMap = files.map { it.first }
        val sources = files.map { (type, path) ->
            val subtitle = MediaItem.Subtitle(Uri.fromFile(File(path)), MimeTypes.APPLICATION_SUBRIP, type.language, C.SELECTION_FLAG_DEFAULT)
            SingleSampleMediaSource.Factory(factory).createMediaSource(subtitle, C.TIME_UNSET)
        }
        if (currentLanguage !in subtitleMap) currentLanguage = subtitleMap.firstOrNull() ?: SubtitleTypes.SUBTITLE_NONE
        applyLanguage()
        return if (sources.isEmpty()) video else MergingMediaSource(video, *sources.toTypedArray())
    }

    fun setSubtitleLanguage(type: SubtitleTypes) {
        currentLanguage = type
        applyLanguage()
    }

    fun setSpeed(speed: Float) {
        currentSpeed = speed
        player?.setPlaybackParameters(PlaybackParameters(speed))
        control?.showSpeed(speed)
    }

    private fun applyLanguage() {
        val selector = trackSelector ?: return
        val builder = selector.buildUponParameters()
            .setPreferredTextLanguage(currentLanguage.language)
        val info = selector.currentMappedTrackInfo
        if (info != null) {
            for (i in 0 until info.rendererCount) {
                if (info.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                    builder.setRendererDisabled(i, currentLanguage == SubtitleTypes.SUBTITLE_NONE)
                }
            }
        }
        selector.setParameters(builder)
    }

    /** The speed menu as a popup over the player (full screen). */
    fun showSpeedChangeMenu() {
        val speeds = listOf(0.5F, 0.75F, 1F, 1.25F, 1.5F)
        PopupMenu(context, this).apply {
            speeds.forEachIndexed { i, s -> menu.add(Menu.NONE, i, i, "${s}x") }
            setOnMenuItemClickListener { setSpeed(speeds[it.itemId]); true }
        }.show()
    }

    /** The caption menu as a popup over the player (full screen). */
    fun showSubtitleChangeMenu() {
        val types = listOf(SubtitleTypes.SUBTITLE_NONE) + subtitleMap
        PopupMenu(context, this).apply {
            types.forEachIndexed { i, t ->
                menu.add(Menu.NONE, i, i, if (t == SubtitleTypes.SUBTITLE_NONE) context.getString(R.string.common_subtitle_off) else t.language)
            }
            setOnMenuItemClickListener { setSubtitleLanguage(types[it.itemId]); true }
        }.show()
    }
}
