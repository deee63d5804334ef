/*
 * Plays one ExoPlayer video above a list of grammar points, in either a dialog layout or a page
 * layout. Only the page layout has a button that opens the practice questions. initArguments reads
 * the flag that picks the layout, and the lazy view getters then cast the shared binding to that
 * layout. When the activity view model delivers grammar data, the player gets a media source built
 * from the video parameters and starts, and the list is filled. Event-bus messages move the single
 * player view between the page and a fullscreen layout; the player is paused on stop and released
 * on destroy.
 */
package com.iflytek.clst.component_aicourse.main.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.iflytek.clst.component_aicourse.R
import com.iflytek.clst.component_aicourse.databinding.AcDialogVideoPlayBinding
import com.iflytek.clst.component_aicourse.databinding.AcFragmentVideoFullscreenBinding
import com.iflytek.clst.component_aicourse.databinding.AcFragmentVideoPlayBinding
import com.iflytek.clst.component_aicourse.databinding.AcViewVideoPlayerBinding
import com.iflytek.clst.component_aicourse.main.AICourseViewModel
import com.iflytek.clst.component_aicourse.main.dialog.BottomSelectDialog
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.QuestionParams
import com.iflytek.clst.question.QuestionRouter
import com.iflytek.ksf.component.getString as getResString
import com.iflytek.ksf.component.onClick
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.fragment.LazyLoadFragment
import com.iflytek.library_business.widget.SpaceVerticalDecoration
import com.iflytek.library_business.widget.exoplayer.ExtensionPlayerControl
import com.iflytek.library_business.widget.exoplayer.VideoParams
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup

class AcVideoPlayFragment : LazyLoadFragment() {

    companion object {
        private const val TAG = "AcPlayLessonFragment"
        private const val LESSON_TITLE = "lesson_title"
        private const val IN_DIALOG = "in_dialog"
        private const val VIDEO_PARAMS = "video_params"

        /**
         * Packs the arguments into a bundle so they survive fragment recreation; the defaults give
         * an empty title and the page layout.
         */
        fun newInstance(
            videoParams: VideoParams,
            lessonTitle: String = "",
            inDialog: Boolean = false
        ): AcVideoPlayFragment {
            return AcVideoPlayFragment().apply {
                arguments = Bundle().apply {
                    putString(LESSON_TITLE, lessonTitle)
                    putBoolean(IN_DIALOG, inDialog)
                    putParcelable(VIDEO_PARAMS, videoParams)
                }
            }
        }
    }

    /**
     * Stays null if the bundle holds no parcelable under VIDEO_PARAMS; the grammar observer then
     * shows the error state instead of playing.
     */
    private var mVideoParams: VideoParams? = null
    private var mLessonTitle: String = ""
    /**
     * Chooses the layout mBinding inflates, so initArguments must set it before any lazy view
     * getter is first read; once mBinding exists, changing this flag no longer switches layouts.
     */
    private var inDialog: Boolean = false
    private val mViewModel: AICourseViewModel by activityViewModels()
    private var mAdapter = AcVideoGrammarAdapter()
    /**
     * Typed as plain ViewBinding because it holds one of two layouts; the getters below cast it
     * according to inDialog.
     */
    private val mBinding: ViewBinding by lazy {
        if (inDialog) {
            AcDialogVideoPlayBinding.inflate(layoutInflater)
        } else {
            AcFragmentVideoPlayBinding.inflate(layoutInflater)
        }
    }

    private val mFullscreenBinding: AcFragmentVideoFullscreenBinding by lazy {
        AcFragmentVideoFullscreenBinding.inflate(layoutInflater)
    }

    /**
     * The dialog layout has these views at top level, while the page layout nests them in the
     * included llContain block; the next three getters follow the same split.
     */
    private val partTitle: TextView by lazy {
        if (inDialog) {
            (mBinding as AcDialogVideoPlayBinding).acPartTitle
        } else {
            (mBinding as AcFragmentVideoPlayBinding).llContain.acPartTitle
        }
    }

    private val playerControl: ExtensionPlayerControl by lazy {
        if (inDialog) {
            (mBinding as AcDialogVideoPlayBinding).acPlayControl
        } else {
            (mBinding as AcFragmentVideoPlayBinding).llContain.acPlayControl
        }
    }

    private val playerContainer: FrameLayout by lazy {
        if (inDialog) {
            (mBinding as AcDialogVideoPlayBinding).acPlayerContainer
        } else {
            (mBinding as AcFragmentVideoPlayBinding).llContain.acPlayerContainer
        }
    }

    private val grammarRv: RecyclerView by lazy {
        if (inDialog) {
            (mBinding as AcDialogVideoPlayBinding).grammarRv
        } else {
            (mBinding as AcFragmentVideoPlayBinding).llContain.grammarRv
        }
    }

    /**
     * Casts to the page layout only, so it would throw in dialog mode; it is read only under the
     * !inDialog check.
     */
    private val nextTv: TextView by lazy {
        (mBinding as AcFragmentVideoPlayBinding).nextQuestionTv
    }

    /**
     * Built once and reused, so the same player view, with the same player attached, is moved
     * between playerContainer and the fullscreen container instead of being recreated.
     */
    private val playerViewBinding by lazy {
        AcViewVideoPlayerBinding.inflate(layoutInflater).apply {
            playerView.player = mVideoPlayer
            playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            playerView.setTrackSelector(defaultSelector)
            playerView.setControlRf(playerControl)
        }
    }

    /**
     * Shared by the player and the player view so both work on one track selection.
     */
    private val defaultSelector by lazy {
        DefaultTrackSelector(requireContext())
    }

    /**
     * requireContext means the first access must happen while the fragment is attached.
     */
    private val mVideoPlayer by lazy {
        SimpleExoPlayer.Builder(requireContext())
            .setTrackSelector(defaultSelector)
            .build()
    }

    override fun initArguments() {
        mLessonTitle = arguments?.getString(LESSON_TITLE) ?: ""
        // getBoolean already returns false for a missing key, so the fallback only covers a null
        // bundle.
        inDialog = arguments?.getBoolean(IN_DIALOG) ?: false
        mVideoParams = arguments?.getParcelable(VIDEO_PARAMS)
    }

    override fun initFragmentView() {
        super.initFragmentView()
        // The loading state stays until the grammar observer in onViewCreated switches to content
        // or error.
        showLoading()
        partTitle.text = if (inDialog) {
            getResString(R.string.ac_video_part_dialog_title)
        } else {
            getResString(R.string.ac_video_part_title)
        }
        // grammar list
        grammarRv.apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addItemDecoration(SpaceVerticalDecoration(dp2px(10f).toInt()))
        }
        // 1: leave fullscreen and move the player back into the page
        mFullscreenBinding.backIv.setOnClickListener {
            // Posts the same value that lazyInit handles by moving the player back into the page.
            LiveEventBus.get<Int>("msg_key_orientation_change").post(1)
        }
        if (!inDialog) {
            nextTv.onClick {
                // Falls back to a default VideoParams when none was passed, so the practice screen
                // still opens, with that object's ids.
                val params = mVideoParams ?: VideoParams()
                val qParams = QuestionParams(
                    logicType = LogicTypes.AICoursePractice.type,
                    topTitle = mLessonTitle,
                    lessonId = params.lessonId,
                    courseId = params.courseId,
                    isAICourse = true
                )
                QuestionRouter.openAnswer(qParams)
                finishCurrentActivity()
            }
        }
        playerViewBinding.playerView.run {
            // In landscape the player view's own menu is shown; in portrait a bottom dialog opens
            // instead, with 1 for speed and 0 for subtitles, as showBottomSelectDialog expects.
            setSpeedClickListener {
                if (this@AcVideoPlayFragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    showSpeedChangeMenu()
                } else {
                    showBottomSelectDialog(1)
                }
            }
            setSubtitleClickListener {
                if (this@AcVideoPlayFragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    showSubtitleChangeMenu()
                } else {
                    showBottomSelectDialog(0)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Puts the player view in the in-page container first; the fullscreen switch in lazyInit
        // later moves it.
        playerContainer.addView(playerViewBinding.playerView)
        mViewModel.grammarPointData.observe(viewLifecycleOwner) {
            // Playback starts and content shows only for a success result with video parameters;
            // every other case falls through to showError.
            it.success?.let { success ->
                mVideoParams?.let { params ->
                    playerViewBinding.playerView.createMediaSource(params).let { mediaSource ->
                        mVideoPlayer.setMediaSource(mediaSource)
                    }
                    // Setting playWhenReady before prepare makes playback begin as soon as the
                    // source is ready.
                    mVideoPlayer.playWhenReady = true
                    mVideoPlayer.prepare()
                    mAdapter.setList(success.grammarPointList)
                    showContent(mBinding.root)
                    // Leaves the lambda early so the showError call below runs only on failure.
                    return@observe
                }
            }
            showError()
        }
    }

    override fun lazyInit() {
        // 1: player back in the page, 0: player in the fullscreen layout
        LiveEventBus.get("msg_key_orientation_change", Int::class.java).observe(this) {
            when (it) {
                1 -> {
                    playerViewBinding.playerView.run {
                        // The built-in controller is hidden in the page and enabled only in the
                        // fullscreen branch below.
                        setControllerAutoShow(false)
                        useController = false
                    }
                    // A view can have only one parent, so the player view is removed from the
                    // fullscreen container before addView; adding it while still attached would
                    // throw.
                    mFullscreenBinding.playerViewContainer.removeAllViews()
                    playerContainer.addView(playerViewBinding.playerView)
                    showContent(mBinding.root)
                }
                0 -> {
                    playerViewBinding.playerView.run {
                        setControllerAutoShow(true)
                        useController = true
                    }
                    // The same rule in reverse: the page container lets go of the view before the
                    // fullscreen container takes it.
                    playerContainer.removeAllViews()
                    mFullscreenBinding.playerViewContainer.addView(playerViewBinding.playerView)
                    showContent(mFullscreenBinding.root)
                }
            }
        }
    }


    /**
     * 1: 底部倍速选择 dialog
     * 0: 底部字幕选择 dialog
     */
    private fun showBottomSelectDialog(type: Int) {
        playerViewBinding.playerView.run {
            // Seeds the dialog with the player view's current speed, language and subtitle map.
            val dialog = BottomSelectDialog(
                requireContext(),
                type,
                currentSpeed,
                currentLanguage,
                subtitleMap
            )
            // The listener receives both values, but only the one matching type is applied.
            dialog.setItemClickListener { speed, subtitleType ->
                when (type) {
                    0 -> {
                        setSubtitleLanguage(subtitleType)
                    }

                    1 -> {
                        setSpeed(speed)
                    }
                }
            }
            // Each call builds a new dialog, and isDestroyOnDismiss has XPopup dispose of it when
            // it closes.
            XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .hasShadowBg(true)
                .asCustom(dialog)
                .show()
        }
    }

    override fun onStop() {
        super.onStop()
        // Pauses without releasing, so the loaded media and position stay with the player while
        // the fragment is stopped.
        mVideoPlayer.playWhenReady = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stop and then release frees the player's resources; the player cannot be used after
        // this.
        mVideoPlayer.stop()
        mVideoPlayer.release()
    }

}
