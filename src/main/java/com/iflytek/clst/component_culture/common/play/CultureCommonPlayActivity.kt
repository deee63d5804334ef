/*
 * Plays one culture video picked by an id and a numeric type from the launching Intent, and shows
 * its title, play count, source, related suggestions and a like toggle. initParams reads the
 * extras. initData picks which view-model detail stream to observe by type, then publishes the id.
 * A successful detail fills the views, builds the GSY player with cover and URL, and starts
 * playback, while a failed one shows the error state. When the detail carries a part, read, write
 * and explain tabs swap the video URL. Lifecycle callbacks and back presses are forwarded to
 * whichever player is current, including its fullscreen window.
 */
package com.iflytek.clst.component_culture.common.play

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.clst.component_culture.R
import com.iflytek.clst.component_culture.common.CultureCommonViewModel
import com.iflytek.clst.component_culture.databinding.CuActivityCultureCommonPlayBinding
import com.iflytek.clst.component_culture.recitation.CrosswiseCoverContentEntity
import com.iflytek.ksf.component.getString as getResString
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.extensions.withLogin
import com.iflytek.library_business.utils.ClickProxy
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.loadImageWithUrl
import com.iflytek.library_business.utils.parseHtml
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.widget.SpaceVerticalDecoration
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import kotlin.properties.Delegates
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager

/**
 * Launched through the companion startActivity, which puts the "type" and VIDEO_ID extras that
 * initParams reads back.
 */
class CultureCommonPlayActivity : BaseActivity() {

    /**
     * Selects the detail stream in initData and is passed on when a suggestion is opened; the
     * default 0 falls into the else branch, classicalDetail.
     */
    private var mType = 0
    private var mVideoId = ""
    /**
     * Ticket returned by a successful praise; cancelPraise does nothing while it is blank, and a
     * successful cancel clears it again.
     */
    private var mTicket = ""

    /**
     * Becomes true in onPrepared and gates both configuration forwarding and player release in
     * onDestroy.
     */
    private var isPlay = false
    /**
     * Toggled by onPause and onResume, so rotation is only forwarded while the activity is in the
     * foreground.
     */
    private var isPause = false
    /**
     * Tab mode flags written together by setPartFlag; read mode starts true in initPartFlow, and
     * each tab ignores clicks while its own flag is set.
     */
    private var isInReadMode = false
    private var isInWriteMode = false
    private var isInExplainMode = false
    /**
     * Whether the content panel is expanded; flipped by expandOrCollapseContent, which then
     * resizes through change.
     */
    private var isExpand = false

    // Refreshes the like icon whenever the praise state changes
    private var isPraised: Boolean by Delegates.observable(false) { _, _, newValue ->
        setPraiseView(newValue)
    }

    private val mBinding by lazy {
        CuActivityCultureCommonPlayBinding.inflate(layoutInflater)
    }
    private val mViewModel: CultureCommonViewModel by viewModels()

    private val mAdapter = RelatedSuggestionAdapter()
    /**
     * Bound to playerView; initPlayer disables it, and onPrepared enables it only if the player
     * rotates with the system.
     */
    private val orientationUtils: OrientationUtils by lazy {
        OrientationUtils(this, mBinding.playerView)
    }

    /**
     * Backs both the adapter and the item-click lookup, so a position always resolves against the
     * list last passed to setList.
     */
    private val mDataList = arrayListOf<CrosswiseCoverContentEntity>()

    private fun setPraiseView(praised: Boolean) {
        val res = if (praised) R.drawable.cu_ic_like_blue else R.drawable.cu_ic_like_grey
        mBinding.likeActionIv.setImageResource(res)
    }

    override fun initParams() {
        super.initParams()
        mType = intent.getIntExtra("type", 0)
        // A missing id becomes an empty string rather than null.
        mVideoId = intent.getStringExtra(VIDEO_ID) ?: ""
    }

    override fun initView() {
        // Loading stays until initDetailView calls showContent or a failed detail calls showError.
        showLoading()
        ImmersionBar.with(this)
            .titleBar(mBinding.spaceView)
            .statusBarColor(R.color.common_black)
            .init()

        mBinding.playerView.backButton.setOnClickListener { finishCurrent() }

        mBinding.likeActionIv.setOnClickListener(ClickProxy({ praiseAction() }))

        mBinding.relatedSuggestionRv.apply {
            adapter = mAdapter
            itemAnimator = null
            layoutManager = LinearLayoutManager(this@CultureCommonPlayActivity, RecyclerView.VERTICAL, false)
            isNestedScrollingEnabled = false
            addItemDecoration(SpaceVerticalDecoration(20F.dp2pxInt()))
        }
        // Opens a fresh instance of this screen with the same type and the item's mark as its id,
        // then finishes this one; getOrNull ignores a position outside the list.
        mAdapter.setOnItemClickListener { _, _, position ->
            mDataList.getOrNull(position)?.also {
                Companion.startActivity(this@CultureCommonPlayActivity, mType, it.mark)
                finishCurrent()
            }
        }
        initPlayer()
    }

    private fun praiseAction() {
        if (isPraised) {
            cancelPraise()
        } else {
            praise()
        }
    }

    private fun initPlayer() {
        // Kept off until playback is prepared, so the device cannot rotate the player before there
        // is video.
        orientationUtils.isEnable = false

        // Rotates first, then opens the window fullscreen player that getCurPlay returns
        // afterwards.
        mBinding.playerView.fullscreenButton.setOnClickListener {
            // 调整横竖屏
            orientationUtils.resolveByClick()
            mBinding.playerView.startWindowFullscreen(this, false, true)
        }

        mBinding.playerView.setEnlargeImageRes(R.drawable.cu_bg_video_fullscreen)
    }

    override fun initData() {
        // Types 2, 3, 5, 10, 20 and 30 each have their own stream; any other value, including the
        // default 0, uses classicalDetail. Each stream is observed before the id is published
        // further down.
        when (mType) {
            2 -> {
                mViewModel.poetryDetail
            }
            3 -> {
                mViewModel.idiomDetail
            }
            5 -> {
                mViewModel.calligraphyDetail
            }
            10 -> {
                mViewModel.classicalDetail
            }
            20 -> {
                mViewModel.normalDetail
            }
            30 -> {
                mViewModel.traditionalDetail
            }
            else -> {
                mViewModel.classicalDetail
            }
        }.observe(this) { result ->
            result.success?.also { data ->
                initDetailView(data)
            } ?: run {
                showError()
            }
        }

        mViewModel.praiseResult.observe(this) { result ->
            result.success {
                // Storing the ticket enables a later cancel; setting isPraised repaints the icon
                // through the observable delegate.
                mTicket = it.ticket
                isPraised = true
            }
        }

        mViewModel.cancelPraiseResult.observe(this) { result ->
            result.success {
                isPraised = false
                mTicket = ""
            }
        }

        mViewModel.videoPlayCount.observe(this) { result ->
            result.success {
                it.display()
            }
        }

        // Sent only after every observer above is attached.
        mViewModel.videoId.value = mVideoId
    }

    private fun praise() {
        // Nothing is sent unless the login check lets the block run.
        withLogin {
            mViewModel.praiseVideoId.value = mVideoId
        }
    }

    private fun cancelPraise() {
        // isPraised starts false and turns true only after a praise succeeds here, so a cancel
        // normally has that praise's ticket.
        if (mTicket.isNotBlank()) {
            mViewModel.cancelPraise(mVideoId, mTicket)
        }
    }

    /**
     * Called from onPrepared; the count that comes back is shown by the videoPlayCount observer.
     */
    private fun sendPlayCount() {
        mViewModel.playVideoId.value = mVideoId
    }

    private fun initDetailView(successData: VideoDetailEntity) {
        mBinding.apply {
            headTitle.text = successData.title
            successData.playCount.display()

            // Clearing first keeps a second detail result from duplicating suggestions.
            mDataList.clear()
            mDataList.addAll(successData.suggestions)

            mAdapter.setList(mDataList)

            // The source line is set only for a non-blank source; otherwise sourceTv keeps
            // whatever the layout gives it.
            successData.source?.takeIf { it.isNotBlank() }?.also { source ->
                sourceTv.text = getResString(R.string.cu_source_with_colon) + source
            }

            successData.part?.also { part -> initPartFlow(part, successData.title) }

            // The player must be built with the URL before startPlayLogic below, or there is
            // nothing to play.
            configVideoData(successData)
            showContent(root)
            mBinding.playerView.startPlayLogic()
        }
    }

    /**
     * Appends the tail string to the number, e.g. 1234 becomes "1234" followed by
     * cu_play_count_tail.
     */
    private fun Int.display() {
        mBinding.playCountTv.text = this.toString() + getResString(R.string.cu_play_count_tail)
    }

    private fun initPartFlow(partData: VideoDetailEntity.Part, title: String) {

        mBinding.videoContentRoot.isVisible = true

        if (partData.readContent.contains("<p>")) {
            mBinding.videoContentTv.text = parseHtml(partData.readContent.replace("\n", ""))
        } else {
            mBinding.videoContentTv.text = partData.readContent.replace("<span>", "　　").replace("</span>", "")
        }

        mBinding.videoContentTitle.text = title

        mBinding.ecIv.setOnClickListener {
            expandOrCollapseContent()
        }

        // Posted so the height read is the laid-out natural height; the panel is then fixed at
        // 230dp, and the arrow shows only if the text was taller, e.g. 300dp clips to 230dp with
        // the arrow visible.
        mBinding.videoContentTv.post {
            val currentHeight = mBinding.videoContentRoot.height
            LogFactory.i(TAG, "currentHeight$currentHeight")
            val params = mBinding.videoContentRoot.layoutParams as ConstraintLayout.LayoutParams
            params.height = 230F.dp2pxInt()
            mBinding.videoContentRoot.layoutParams = params

            mBinding.ecIv.isVisible = currentHeight > 230F.dp2pxInt()
            mBinding.videoContentRoot.setBackgroundResource(R.drawable.cu_bg_video_content)
        }

        mBinding.partFlow.isVisible = true

        // Read is selected at start without loading a new URL; the detail's main video keeps
        // playing.
        mBinding.readFrame.select()
        isInReadMode = true

        // Each tab returns early when already active; otherwise, after login, it sets the flags,
        // clears all three backgrounds, loads its URL and selects itself. setPartFlag takes read,
        // explain, write in that order.
        mBinding.readFrame.setClick {
            if (isInReadMode) return@setClick
            withLogin {
                setPartFlag(true, false, false)
                clearAllBg()
                setUpVideo(partData.readVideoUrl)
                mBinding.readFrame.select()
            }
        }

        mBinding.writeFrame.setClick {
            if (isInWriteMode) return@setClick
            withLogin {
                setPartFlag(false, false, true)
                clearAllBg()
                setUpVideo(partData.writeVideoUrl)
                mBinding.writeFrame.select()
            }
        }

        mBinding.explainFrame.setClick {
            if (isInExplainMode) return@setClick
            withLogin {
                setPartFlag(false, true, false)
                clearAllBg()
                setUpVideo(partData.explainVideoUrl)
                mBinding.explainFrame.select()
            }
        }
    }

    private fun expandOrCollapseContent() {
        if (isExpand) {
            isExpand = false
            mBinding.ecIv.setImageResource(R.drawable.cu_ic_baseline_keyboard_arrow_down_24)
        } else {
            isExpand = true
            mBinding.ecIv.setImageResource(R.drawable.cu_ic_baseline_keyboard_arrow_up_24)
        }
        change(isExpand)
    }

    /**
     * Expanding lets both the panel and the text wrap content with unlimited lines and no
     * ellipsis; collapsing puts the panel back to 230dp and the text height to 0.
     */
    private fun change(expand: Boolean) {
        val layoutParams = mBinding.videoContentRoot.layoutParams as ConstraintLayout.LayoutParams
        val secondLayoutParams = mBinding.videoContentTv.layoutParams as LinearLayout.LayoutParams

        if (expand) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            secondLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mBinding.videoContentTv.maxLines = Integer.MAX_VALUE
            mBinding.videoContentTv.ellipsize = null
        } else {
            layoutParams.height = 230F.dp2pxInt()
            secondLayoutParams.height = 0
        }
        mBinding.videoContentRoot.layoutParams = layoutParams
        mBinding.videoContentTv.layoutParams = secondLayoutParams
    }

    private fun setPartFlag(readFlag: Boolean, explainFlag: Boolean, writeFlag: Boolean) {
        this.isInReadMode = readFlag
        this.isInExplainMode = explainFlag
        this.isInWriteMode = writeFlag
    }

    private fun clearAllBg() {
        mBinding.readFrame.clear()
        mBinding.writeFrame.clear()
        mBinding.explainFrame.clear()
    }

    /**
     * A blank URL leaves the current video playing, though the tab selection has already moved.
     */
    private fun setUpVideo(videoUrl: String) {
        if (videoUrl.isNotBlank()) {
            mBinding.playerView.setUp(videoUrl, true, "")
            mBinding.playerView.startPlayLogic()
        }
    }

    /**
     * A center-cropped cover is loaded as the thumbnail, the builder options are applied to
     * playerView, and the Exo2 manager is then registered with PlayerFactory, before
     * initDetailView starts playback.
     */
    private fun configVideoData(successData: VideoDetailEntity) {
        // 增加封面
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        loadImageWithUrl(this, successData.cover, imageView)

        val gsyVideoOption = GSYVideoOptionBuilder()
        gsyVideoOption
            .setThumbImageView(imageView)
            .setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setAutoFullWithSize(false)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setUrl(successData.videoUrl)
            .setCacheWithPlay(true)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                // Marks the video as playing and reports one play each time the player is
                // prepared.
                override fun onPrepared(url: String?, vararg objects: Any?) {
                    orientationUtils.isEnable = mBinding.playerView.isRotateWithSystem
                    isPlay = true

                    sendPlayCount()
                }

                // Returns the orientation to portrait when fullscreen is left.
                override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                    orientationUtils.backToProtVideo()
                }
            }).build(mBinding.playerView)
        PlayerFactory.setPlayManager(Exo2PlayerManager::class.java)
    }

    /**
     * Prefers the fullscreen window player when it exists, so pause, resume and release reach the
     * player on screen.
     */
    private fun getCurPlay(): GSYVideoPlayer {
        return if (mBinding.playerView.fullWindowPlayer != null) {
            mBinding.playerView.fullWindowPlayer
        } else mBinding.playerView
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Forwarded only after preparation and while not paused.
        if (isPlay && !isPause) {
            mBinding.playerView.onConfigurationChanged(this, newConfig, orientationUtils, true, true)
        }
    }

    override fun onPause() {
        getCurPlay().onVideoPause()
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        getCurPlay().onVideoResume(false)
        super.onResume()
        isPause = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released only if playback was ever prepared; the orientation listener is released in
        // every case.
        if (isPlay) {
            getCurPlay().release()
        }
        orientationUtils.releaseListener()
    }

    override fun onBackPressed() {
        // Restores portrait first; if GSYVideoManager handles leaving the fullscreen window, the
        // back press is consumed there.
        orientationUtils.backToProtVideo()
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun showTopBar(): Boolean {
        return false
    }

    override fun keepScreenOn(): Boolean {
        return true
    }

    companion object {

        private const val TAG = "CultureCommonPlayActivity"
        private const val VIDEO_ID = "video_id"

        /**
         * The extra keys here must match the ones initParams reads.
         */
        fun startActivity(activity: Activity, type: Int, videoId: String) {
            val intent = Intent(activity, CultureCommonPlayActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra(VIDEO_ID, videoId)
            activity.startActivity(intent)
        }
    }
}
