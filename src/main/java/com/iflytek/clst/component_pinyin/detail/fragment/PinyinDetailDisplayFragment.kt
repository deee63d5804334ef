/*
 * Shows one or two pinyin cards from the activity-scoped view model's pinyinDetail, each with a
 * title, an optional subtitle and content, a tap-to-play audio icon and a video player. The first
 * item fills the origin card with the origin ExoPlayer, and a second item, if present, fills the
 * compare card with the compare player. Both players and the audio manager are coordinated:
 * starting either video stops audio and pauses the other video. A loading view shows until the
 * observer in lazyInit runs, onPause halts all playback and onDestroy releases all three players.
 */
package com.iflytek.clst.component_pinyin.detail.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.iflytek.clst.component_pinyin.DisplayItem
import com.iflytek.clst.component_pinyin.R
import com.iflytek.clst.component_pinyin.databinding.PyFragmentPinyinDisplayBinding
import com.iflytek.clst.component_pinyin.databinding.PyLayoutDisplayCardBinding
import com.iflytek.clst.component_pinyin.detail.PinyinDetailActivityViewModel
import com.iflytek.library_audioplayer.EAudioUserManager
import com.iflytek.library_audioplayer.model.AudioItem
import com.iflytek.library_business.fragment.LazyLoadFragment

class PinyinDetailDisplayFragment : LazyLoadFragment() {

    companion object {
        fun newInstance() : PinyinDetailDisplayFragment {
            return PinyinDetailDisplayFragment()
        }
    }

    private val mViewModel: PinyinDetailActivityViewModel by activityViewModels()

    private val mBinding: PyFragmentPinyinDisplayBinding by lazy {
        PyFragmentPinyinDisplayBinding.inflate(layoutInflater)
    }

    /**
     * Built on first use and needs an attached context, so it is first touched from click handlers
     * or lifecycle callbacks.
     */
    private val mAudioPlayer: EAudioUserManager by lazy {
        EAudioUserManager(requireContext())
    }

    /**
     * The listener acts only on the transition to playing, so pausing the other player here does
     * not echo back and pause this one.
     */
    internal val mOriginExoPlayer : SimpleExoPlayer by lazy {
        SimpleExoPlayer.Builder(requireContext())
            .build()
            .apply {
                addListener(object : Player.EventListener {
                    override fun onIsPlayingChanged(isPlaying: Boolean) {
                        // Only one source plays at a time
                        if (isPlaying) {
                            stopAudio()
                            mCompareExoPlayer.playWhenReady = false
                        }
                    }
                })
            }
    }

    internal val mCompareExoPlayer : SimpleExoPlayer by lazy {
        SimpleExoPlayer.Builder(requireContext())
            .build()
            .apply {
                addListener(object : Player.EventListener {
                    override fun onIsPlayingChanged(isPlaying: Boolean) {
                        // Only one source plays at a time
                        if (isPlaying) {
                            stopAudio()
                            mOriginExoPlayer.playWhenReady = false
                        }
                    }
                })
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Loading stays visible until the pinyinDetail observer switches to content or error.
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            showLoading()
        }
    }

    override fun lazyInit() {
        // Each emission rebinds the cards; an empty pinyin list shows the error state instead of
        // any card.
        mViewModel.pinyinDetail.observe(this) {
            if (it.pinyin.isEmpty()) {
                // 加载出错
                showError()
                return@observe
            }

            initCardView(it.pinyin[0], mOriginExoPlayer, mBinding.originCard)
            // The compare card is revealed only for a second item; items past the second are
            // ignored.
            if (it.pinyin.size > 1) {
                mBinding.root.findViewById<View>(R.id.compareCard).visibility = View.VISIBLE
                initCardView(it.pinyin[1], mCompareExoPlayer, mBinding.compareCard)
            }
            showContent(mBinding.root)
        }
    }

    private fun initCardView(entity: DisplayItem, exoPlayer : SimpleExoPlayer, cardBinding: PyLayoutDisplayCardBinding) {
        cardBinding.tvName.text = entity.title
        // Blank means empty or whitespace-only, so a subtitle of spaces is hidden too.
        if (entity.subtitle.isBlank()) {
            cardBinding.tvSubtitle.visibility = View.GONE
        } else {
            cardBinding.tvSubtitle.text = entity.subtitle
        }

        if (entity.content.isBlank()) {
            cardBinding.tvContent.visibility = View.GONE
        } else {
            cardBinding.tvContent.text = entity.content
        }

        cardBinding.ivAudioPlay.setOnClickListener {
            // When audio is already playing, it is stopped and both videos are paused before the
            // tapped audio starts, so a second tap restarts the clip.
            if (mAudioPlayer.isPlaying) {
                stopAudio()
                mOriginExoPlayer.playWhenReady = false
                mCompareExoPlayer.playWhenReady = false
            }

            playAudio(entity.audio_file)
        }

        cardBinding.playerView.player = exoPlayer.apply {
            val videoUrl = entity.video_file
            val uri = Uri.parse(videoUrl)
            // The user agent uses the card title text, which was set above from entity.title.
            val userAgent = Util.getUserAgent(requireContext(), cardBinding.tvName.text.toString())
            val dataSourceFactory = DefaultDataSourceFactory(requireContext(), userAgent)

            val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri))
            exoPlayer.setMediaSource(mediaSource)
            // prepare loads the source, but playback waits until playWhenReady becomes true.
            exoPlayer.prepare()
        }
    }

    private fun playAudio(url: String) {
        val audioItem = AudioItem(url, Uri.parse(url), 2)
        mAudioPlayer.play(audioItem)
    }

    internal fun stopAudio() {
        mAudioPlayer.stop()
    }

    /**
     * Pausing rather than stopping keeps both prepared sources, so video can resume after the
     * fragment returns.
     */
    override fun onPause() {
        super.onPause()
        stopAudio()
        mOriginExoPlayer.playWhenReady = false
        mCompareExoPlayer.playWhenReady = false
    }

    /**
     * Players are stopped before release; after this they cannot be reused, and touching a lazy
     * player that was never used builds it here first.
     */
    override fun onDestroy() {
        super.onDestroy()
        mAudioPlayer.release()
        mOriginExoPlayer.stop()
        mCompareExoPlayer.stop()
        mOriginExoPlayer.release()
        mCompareExoPlayer.release()
    }

}
