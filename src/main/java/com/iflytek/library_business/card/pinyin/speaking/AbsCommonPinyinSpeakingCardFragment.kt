/*
 * Runs a swipeable set of pinyin speaking cards where the learner plays reference audio, records
 * an answer for SWEvaluateManager to score, and replays the recording. setNewInstance loads the
 * wrapper into the adapter and pager. Each page change ends in resetPageStatus, which picks the
 * audio path, stops playback and updates the next button, paging lock and collection flag. A
 * record click runs startRecording, and the evaluator callbacks route results through
 * handleEvaluatedResult to showEvaluatedView, which writes scores into the current entity. One
 * lazily created EAudioUserManager plays both reference audio and recordings, and
 * mIsInRecordPlaybackProcessing tells the shared player listener which of the two is running.
 */
package com.iflytek.library_business.card.pinyin.speaking

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.iflytek.library_audioplayer.EAudioUserManager
import com.iflytek.library_audioplayer.OnPlayerEventListener
import com.iflytek.library_audioplayer.model.AudioItem
import com.iflytek.library_business.R
import com.iflytek.library_business.base.ExercisesWithIndexFragment
import com.iflytek.library_business.card.CommonCardViewModel
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntity
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntityWrapper
import com.iflytek.library_business.card.IBaseProcessing
import com.iflytek.library_business.card.adapter.AbsCommonPinyinSpeakingCardAdapter
import com.iflytek.library_business.databinding.BusFragmentCommonPinyinSpeakingCardBinding
import com.iflytek.library_business.dialog.DialogUtils
import com.iflytek.library_business.dialog.SpeedRateDialog
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.evaluate.chinese.SimpleResultCallback
import com.iflytek.library_business.evaluate.core.entity.EvaluateParams
import com.iflytek.library_business.evaluate.wrapper.SWEvaluateManager
import com.iflytek.library_business.extensions.easyPop
import com.iflytek.library_business.extensions.protectLimitTime
import com.iflytek.library_business.extensions.showScorePopup
import com.iflytek.library_business.helper.ScoreRejectHelper
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.ClickProxy
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.CommonLoadingDialog
import kotlin.properties.Delegates

/**
 * Abstract base: subclasses supply the adapter and four abstract switches, and opt into extra
 * behaviour by calling the protected setters such as showLastNextItem, forbiddenGestureSlide or
 * coverBackPressEvent, which only flip private flags read later.
 */
abstract class AbsCommonPinyinSpeakingCardFragment :
    ExercisesWithIndexFragment<CommonPinyinSpeakingCardEntityWrapper, CommonPinyinSpeakingCardEntity>(),
    IBaseProcessing {

    companion object {
        private const val TAG = "CommonCardFragment"
        /**
         * Default value returned by getSentenceResource; subclasses may override that method to
         * report another source.
         */
        const val SENTENCE_SOURCE_BOOK_RESOURCE = "book_resource"
    }

    /**
     * Chooses between contentAudioPathOther and contentAudioPath in setCurrentAudioPath; changed
     * through onSoundSwitched.
     */
    private var mIsFeMaleSound = false

    /**
     * 是否显示详细评测信息
     */
    private var mSupportShowPracticeCount = false

    /**
     * 最后一页是否显示下一项
     */
    private var mShowLastNextItemMark = false

    /**
     * 是否显示下一题（仅已完成题目）
     */
    private var mShowNextItemPracticedMark = false

    /**
     * 是否禁用页面滑动
     */
    private var mGlobeSlideForbiddenMark = false

    /**
     * 任何时候都显示退出弹窗
     */
    private var mShowQuitDialogAnyTime = false

    /**
     * 标记评测状态
     */
    private var mIsInProcessing = false

    /**
     * 标记录音播放状态
     */
    private var mIsInRecordPlaybackProcessing = false

    /**
     * 接管返回键事件
     */
    private var mTakeOverBackPressEvent = false

    /**
     * 隐藏翻页
     */
    private var mHideGlobeNextItem = false

    /**
     * Assigned at the end of onCreateView, so any method that touches it must run after the view
     * is created.
     */
    private lateinit var mBinding : BusFragmentCommonPinyinSpeakingCardBinding

    private val mViewModel : CommonCardViewModel by viewModels()

    /**
     * 是否音频播放中
     */
    private var mIsAudioPlaying = false

    /**
     * 是否录音播放中
     */
    private var mIsRecordPlaying = false

    /**
     * Reference audio for the current page, refreshed by setCurrentAudioPath on every page reset
     * and voice switch; onBuffering also checks its prefix.
     */
    private var mCurrentAudioPath: String = ""

    /**
     * Infinite rotation started during recording playback; stopRecordPlayAnim cancels it but keeps
     * the reference.
     */
    private var mRecordPlaybackAnim: ObjectAnimator? = null

    /**
     * The clicked record icon, kept so the animation can rotate it and resetRecordPlaybackStatus
     * can put its rotation back to 0.
     */
    private var mRecordPlaybackView: View? = null

    /**
     * Set by generateEvaluateParams before each recording and copied into recordAudioPath only
     * after a successful evaluation.
     */
    private var mCurrentRecordFilePath = ""

    override lateinit var mDataWrapper: CommonPinyinSpeakingCardEntityWrapper

    /**
     * Filled by the evaluator's recordAddition callback and handed to handleEvaluatedResult; it is
     * not cleared between recordings.
     */
    private var mRecordDuration = 0

    /**
     * Reference playback speed from the speed dialog; recording playback runs at 1f, and
     * resetRecordPlaybackStatus reapplies this value afterwards.
     */
    private var mCurrentRate = 1.0f

    /**
     * 当前题目录音前是否已练习
     */
    private var mIsCurrentPracticed = false

    /**
     * Closure that puts back the display content stashed by hidePageMarking; resumePageMarking
     * runs it only if the page was practiced before recording.
     */
    private var mSavedDisplay: (() -> Unit)? = null

    /**
     * 所有题目是否已完成
     */
    private var mAllQuestionPracticed = false

    /**
     * showTranslationHeader is called here, before any view exists, so subclass implementations
     * cannot depend on the binding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (showTranslationHeader()) {
            addResourceBarFlag(24)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The returned view is the base class's root; the card binding inflated below is not
        // attached here but is shown later through showContent(mBinding.root).
        val rootView = super.onCreateView(inflater, container, savedInstanceState)

        val binding : BusFragmentCommonPinyinSpeakingCardBinding = BusFragmentCommonPinyinSpeakingCardBinding.inflate(inflater, container, false)
        // Lets the layout react to the view model's observable status fields such as
        // audioSpeedRateViewStatus and moveNextViewStatus.
        binding.lifecycleOwner = this
        binding.viewModel = mViewModel

        // The adapter exists only from here on; setNewInstance checks ::mAdapter.isInitialized and
        // ignores data that arrives earlier.
        mAdapter = getCardAdapter()
        binding.contentVp.adapter = mAdapter

        // A 1-pixel margin separates neighbouring pages during swipes.
        binding.contentVp.setPageTransformer(
            MarginPageTransformer(
                1
            )
        )
        // Keeps up to 10 pages on each side bound, so nearby cards keep their views while swiping.
        binding.contentVp.offscreenPageLimit = 10

        binding.contentVp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            // Every page selection, whether swiped or set through handleChange, goes to
            // indexChangeTo in the base class.
            override fun onPageSelected(position: Int) {
                indexChangeTo(position)
            }
        })

        // Child clicks are dispatched by view id; position indexes mDataList and may differ from
        // mCurrentIndex.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.busCardRecordIv -> {
                    //播放录音
                    recordingPlayback(view)
                }
                // The popup is skipped when the subclass disables it or the current card's
                // category is "read_word"; the scores shown come from the clicked position.
                R.id.busTotalScoreTv, R.id.scoreText -> {
                    //显示评测结果
                    if (!showDetailScorePopWin()) {
                        return@setOnItemChildClickListener
                    }
                    //跟读单词不弹出评测结果
                    if (mCurrentData.category == "read_word") {
                        return@setOnItemChildClickListener
                    }
                    context?.let {
                        view.showScorePopup(
                            it,
                            mDataList[position].accuracyScore,
                            mDataList[position].fluencyScore,
                            mDataList[position].integrityScore,
                            mDataList[position].practiceCount,
                            mDataList[position].bestScore,
                            mSupportShowPracticeCount
                        )
                    }
                }
                R.id.itemPicture -> {
                    if (view is ImageView) {
                        view.easyPop(requireContext(), mDataList[position].picture)
                    }
                }
            }
        }

        // Subclass-provided action run by handleFinish; null means finishing does nothing here.
        mLastClickAction = setLastNextItemClickEvent()

        // Both views are toggled through view model fields once, at view creation.
        mViewModel.audioSpeedRateViewStatus.set(supportAudioSpeedAjustment())
        mViewModel.indexViewStatus.set(showPageIndex())

        binding.audioSpeedRateIv.setOnClickListener {
            showSpeedRateDialog()
        }

        // Timer expiry and the manual stop button both go to stopRecording, so timed-out and
        // user-stopped recordings are evaluated the same way.
        binding.multiStateBtn.apply {
            setAudioClickListener {
                audioButtonClick(it)
            }

            setRecordClickListener {
                recordButtonClick(it)
            }

            setRecordTimerFinishedListener {
                stopRecording()
            }

            setOnRecordStopClickListener {
                stopRecording()
            }
        }

        // ClickProxy spaces clicks at least 300 ms apart, and moving on is ignored while a
        // recording is being evaluated.
        binding.moveNextTv.setOnClickListener(ClickProxy(action = {
            if (!mIsInRecordProcessing) {
                moveToNext()
            }
        }, interval = 300L))

        // The new rate applies at once to reference audio; during recording playback it is only
        // stored, and resetRecordPlaybackStatus applies it when playback ends.
        mSpeedRateDialog.setOnSpeedRateListener {
            mCurrentRate = it
            //不是录音播放才设置音频播放
            if (!mIsInRecordPlaybackProcessing) {
                mAudioPlayer.derailleur(false, mCurrentRate)
            }
        }

        // A single listener serves both reference and recording playback.
        mAudioPlayer.setOnPlayerEventListener(MyPlayerEventListener())

        // The evaluator must be initialised with a context before startRecording calls start on
        // it.
        mNewEvaluator.easyInit(requireContext())

        mBinding = binding
        return rootView
    }

    /**
     * Both header language toggles map to showEnglish, with the translate box inverted.
     */
    override fun onTranslateCheck(isChecked: Boolean) {
        showEnglish(!isChecked)
    }

    override fun onChineseCheck(isChecked: Boolean) {
        showEnglish(isChecked)
    }

    override fun onOtherLanCheck(isChecked: Boolean) {
        showTranslation(isChecked)
    }

    /**
     * The request is sent only when the state really changes, so checkFavourite restoring the box
     * after a failed request does not trigger a new request.
     */
    override fun onFavouriteCheck(isChecked: Boolean) {
        if (mCurrentData.isCollected != isChecked) {
            resourceCollect(isChecked)
        }
    }

    /**
     * Only the path used for the next play changes; audio already playing is not restarted.
     */
    override fun onSoundSwitched(isFemale: Boolean) {
        mIsFeMaleSound = isFemale
        setCurrentAudioPath()
    }

    private fun recordButtonClick(type: Int) {
        //17: 点击开始录音
        if (type == 17) {
            // Limit time is derived from the card's limit and category, then passed to the button
            // before startRecording so its timer can fire setRecordTimerFinishedListener.
            val limitTime = protectLimitTime(mCurrentData.limitTime, mCurrentData.category)
            mBinding.multiStateBtn.setRecordParams(limitTime, mCurrentData.category)
            mBinding.multiStateBtn.setCurrentRecordType(20)
            startRecording()
        }
    }

    /**
     * Audio type 1 starts the current reference audio from the beginning, 2 pauses, 3 resumes; any
     * other value is ignored.
     */
    private fun audioButtonClick(audioType: Int) {
        //录音评测中不能播放音频
        if (mIsInRecordProcessing) {
            return
        }
        when (audioType) {
            1 -> {
                // Clearing recording playback first makes the player listener treat the coming
                // play as reference audio and update the audio button.
                resetRecordPlaybackStatus()
                mStatusHelper.audioPlaying()
                // If a subclass intercepts, the status helper has still been told audio is
                // playing.
                if (!interceptStartNewItem(mCurrentAudioPath)) {
                    startNewItem(AudioItem(mCurrentAudioPath, Uri.parse(mCurrentAudioPath), 2))
                }
            }
            2 -> {
                pausePlay()
            }
            3 -> {
                resumePlay()
            }
        }
    }

    /**
     * Returning true lets a subclass handle playback of audioPath itself instead of the shared
     * player.
     */
    protected open fun interceptStartNewItem(audioPath: String) : Boolean{
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback is always enabled and bound to the view lifecycle, so every back press goes
        // through backPressAction while the view exists.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backPressAction()
            }
        })
        // On success the toast follows the state before the flip, e.g. collected true shows the
        // discard message and then becomes false; on failure the checkbox is reset to the
        // unchanged state.
        mCommonBusViewModel.collectResult.observe(viewLifecycleOwner) {
            if (it is KResult.Success) {
                if (mCurrentData.isCollected) {
                    toast(R.string.bus_discard_success)
                } else {
                    toast(R.string.bus_collect_success)
                }
                mCurrentData.isCollected = !mCurrentData.isCollected
                mAdapter.notifyItemChanged(mCurrentIndex)
            } else {
                toast(R.string.bus_fail_net_text)
                checkFavourite(mCurrentData.isCollected)
            }

        }
    }

    /**
     * 资源收藏
     */
    protected open fun resourceCollect(isCollecting: Boolean) {
        // Uses the current card id together with the wrapper's resource id and code; the outcome
        // arrives through the collectResult observer.
        val sentenceId = mCurrentData.id
        val resourceCode = mDataWrapper.resourceCode
        val resourceId = mDataWrapper.resourceId
        if (isCollecting) {
            mCommonBusViewModel.collectResource(resourceId, resourceCode, sentenceId)
        } else {
            mCommonBusViewModel.discardResource(resourceId, resourceCode, sentenceId)
        }
    }

    protected open fun getSentenceResource() = SENTENCE_SOURCE_BOOK_RESOURCE

    /**
     * Toggles playback of the current card's last saved recording; reference audio is stopped
     * first because the same player is reused.
     */
    private fun recordingPlayback(view: View) {
        //录音评测中不播放录音
        if (mIsInRecordProcessing) {
            return
        }
        //主动停止音频播放
        stopPlay()
        // The flag is set before playing so player callbacks leave the reference audio button
        // alone.
        mIsInRecordPlaybackProcessing = true
        mRecordPlaybackView = view
        if (mIsRecordPlaying) {
            mIsRecordPlaying = false
            // Stopping leads to onPlayerStop, whose resetRecordPlaybackStatus clears the flags and
            // animation.
            mAudioPlayer.stop()
        } else {
            mIsRecordPlaying = true
            val recordPath = mCurrentData.recordAudioPath
            // Recordings always replay at normal speed regardless of the chosen rate.
            mAudioPlayer.derailleur(false,1f)
            startNewItem(AudioItem(recordPath, Uri.parse(recordPath), 2))
            //动画
            startRecordPlayAnim()
        }
    }

    /**
     * Marks the session as started, so processingStatus(true) fires once, and then plays the item.
     */
    protected fun startNewItem(audioItem: AudioItem) {
        checkIfInProcessing()
        mAudioPlayer.play(audioItem)
    }

    private fun resumePlay(){
        mAudioPlayer.resume()
    }

    private fun pausePlay() {
        mAudioPlayer.pause()
    }

    private fun stopPlay() {
        mAudioPlayer.stop()
    }

    /**
     * isAudioPlaying also counts recording playback, so this stops either kind of audio.
     */
    private fun resetPlayStatus() {
        if (isAudioPlaying()) {
            mAudioPlayer.stop(true)
        }
    }

    override fun handleFinish() {
        mLastClickAction?.invoke()
    }

    /**
     * 设置最新一页的下一项点击
     */
    protected open fun setLastNextItemClickEvent(): (()-> Unit)? {
        return null
    }

    override fun beforeIndexChange(index: Int) {

    }

    /**
     * Every index change resets page state for the new index.
     */
    override fun afterIndexChange(from: Int, index: Int) {
        resetPageStatus(index)
    }

    override fun handleChange(pos: Int, hasAnim: Boolean) {
        // ViewPager2 fires onPageSelected only when pos differs from the current item.
        mBinding.contentVp.setCurrentItem(pos, hasAnim)
    }

    /**
     * The audio path is updated before playback is reset so the next play uses the new card's
     * audio.
     */
    private fun resetPageStatus(page: Int) {
        //匹配当前题目答案音频内容
        setCurrentAudioPath()
        resetPlayStatus()
        // With the global lock set, every page reset reapplies it through canSliding.
        if (mGlobeSlideForbiddenMark) {
            canSliding(false)
        }
        //是否显示下一题
        if (mShowNextItemPracticedMark) {
            mViewModel.moveNextViewStatus.set(false)
        } else {
            checkNextItemView()
        }

        // Shown one-based, e.g. index 0 of 5 cards reads "1/5".
        mBinding.tvPageIndex.text = "${page + 1}/${mDataList.size}"
        // The collection flag is added or removed per card, so cards without the icon hide it.
        if (mCurrentData.showCollectionIcon) {
            addResourceBarFlag(2)
            checkFavourite(mCurrentData.isCollected)
        } else {
            removeResourceBarFlag(2)
        }
    }

    /**
     * 匹配当前题目答案音频内容
     */
    protected fun setCurrentAudioPath() {
        mCurrentAudioPath = if (mIsFeMaleSound) {
            mCurrentData.contentAudioPathOther
        } else {
            mCurrentData.contentAudioPath
        }
    }

    /**
     * Runs from onDestroyView; the lazy player is created here if it was never used.
     */
    private fun releaseAll() {
        mAudioPlayer.release()
        mNewEvaluator.cancel()
    }

    /**
     * Stops recording playback outright, pauses reference audio, cancels an ongoing recording and
     * re-enables the speed button.
     */
    override fun backToBackground() {
        if (mIsInRecordPlaybackProcessing) {
            stopPlay()
        }
        pausePlay()
        cancelEvaluating()
        mViewModel.speedRateEnable.set(true)
    }

    /**
     * Releasing the player and cancelling the evaluator here means neither survives the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releaseAll()
        stopRecordPlayAnim()
    }

    /**
     * 是否显示翻译相关栏目
     */
    protected abstract fun showTranslationHeader(): Boolean

    /**
     * 是否显示Page指示器
     */
    protected abstract fun showPageIndex(): Boolean

    /**
     * 是否显示评测详细弹窗
     */
    protected abstract fun showDetailScorePopWin(): Boolean

    /**
     * 拼音卡片适配器
     */
    protected abstract fun getCardAdapter(): AbsCommonPinyinSpeakingCardAdapter

    /**
     * Reference-audio button updates are skipped while recording playback runs, except in
     * onPlayerResume and in the shared stop, finish and error handling.
     */
    private inner class MyPlayerEventListener : OnPlayerEventListener() {

        /**
         * Errors reset both the audio button and any recording playback state.
         */
        override fun onError(errorMsg: String) {
            mIsAudioPlaying = false
            mBinding.multiStateBtn.resetAudioType()
            toast(R.string.bus_audio_error)
            resetRecordPlaybackStatus()
            LogFactory.i(TAG, "AUDIO Error==========> $errorMsg")
        }

        /**
         * Stop and finish share the same reset, including the recording playback state and its
         * animation.
         */
        override fun onPlayerStop() {
            mIsAudioPlaying = false
            mBinding.multiStateBtn.resetAudioType()
            resetRecordPlaybackStatus()
            mStatusHelper.audioStop()
        }

        /**
         * The playing state is set only for reference audio; the status helper hears about both
         * kinds.
         */
        override fun onPlayerReady() {
            if (!mIsInRecordPlaybackProcessing) {
                mIsAudioPlaying = true
                mBinding.multiStateBtn.setCurrentAudioType(2)
            }
            mStatusHelper.audioPlaying()
        }

        override fun onProgress(percent: Double) {
            LogFactory.i(TAG,"onProgress:$percent")
            if (!mIsInRecordPlaybackProcessing) {
                mBinding.multiStateBtn.setAudioProgress(percent)
            }
        }

        override fun onPlayFinished() {
            mIsAudioPlaying = false
            mBinding.multiStateBtn.resetAudioType()
            resetRecordPlaybackStatus()
            mStatusHelper.audioStop()
        }

        override fun onPlayerPause() {
            if (mIsInRecordPlaybackProcessing) {
                return
            }
            mBinding.multiStateBtn.setCurrentAudioType(3)
            mStatusHelper.audioPaused()
        }

        /**
         * The loading state on the button is shown only when the reference path starts with
         * "http", ignoring case; local files skip it.
         */
        override fun onBuffering() {
            LogFactory.i(TAG, "onBuffering")
            if (mIsInRecordPlaybackProcessing) {
                return
            }
            if (mCurrentAudioPath.startsWith("http", true)) {
                //只有在线音频才显示加载动画
                mBinding.multiStateBtn.setCurrentAudioType(4)
            }
            mStatusHelper.audioBuffering()
        }

        /**
         * Unlike the other callbacks, resume updates the button without checking for recording
         * playback.
         */
        override fun onPlayerResume() {
            mBinding.multiStateBtn.setCurrentAudioType(2)
            mStatusHelper.audioPlaying()
        }
    }


    /**
     * True from startRecording until an error, rejection, cancel or showEvaluatedView clears it;
     * on a non-rejected success the base class leaves it set, since only showEvaluatedView clears
     * it and the base handleEvaluatedResult does not call it.
     */
    private var mIsInRecordProcessing by Delegates.observable(false) {
            _, _, _ ->
    }

    /**
     * 是否可以滑动
     */
    protected open fun canSliding(can: Boolean) {
        // The global lock overrides any request to enable swiping.
        if (mGlobeSlideForbiddenMark) {
            mBinding.contentVp.isUserInputEnabled = false
            return
        }
        mBinding.contentVp.isUserInputEnabled = can
    }

    /**
     * 开始评测录音
     */
    private fun startRecording() {
        //重置播放状态
        resetPlayStatus()
        //隐藏题目预览
        hidePageMarking()
        //隐藏下一个按钮
        mViewModel.moveNextViewStatus.set(false)
        // Playback is stopped, the old marking hidden and the next button hidden before the
        // evaluator starts.
        checkIfInProcessing()
        mViewModel.speedRateEnable.set(false)
        mIsInRecordProcessing = true
        mStatusHelper.recording()
        // Params are built here so the record file paths belong to the card current at the start
        // of recording.
        val evaluateParams = generateEvaluateParams()
        mNewEvaluator.start(evaluateParams, requireActivity(), object : SimpleResultCallback {
            // The error path restores everything: button, flag, hidden page marking, speed button
            // and next button.
            override fun error(error: String) {
                toast(R.string.bus_evaluate_error)
                mBinding.multiStateBtn.resetRecordType()
                mIsInRecordProcessing = false
                mStatusHelper.recordStop()
                //录音失败时 恢复隐藏的页面
                resumePageMarking()
                processingStatus(false)
                mViewModel.speedRateEnable.set(true)
                checkNextItemView()
            }

            override fun success(result: ChineseEvaluateResultEntity) {
                // A rejected result clears recording state but leaves the page marking hidden and
                // the next button unchanged.
                if (result.isRejected()) {
                    toast(R.string.bus_reject_msg)
                    mStatusHelper.recordStop()
                    mBinding.multiStateBtn.resetRecordType()
                    mIsInRecordProcessing = false
                    processingStatus(false)
                    mViewModel.speedRateEnable.set(true)
                    return
                }
                // The result goes through ScoreRejectHelper.rejectionStrategy before the subclass
                // sees it, along with the duration from recordAddition.
                handleEvaluatedResult(ScoreRejectHelper.rejectionStrategy(result), mRecordDuration)
                mStatusHelper.recordStop()
            }

            // Cancel restores the hidden marking but leaves processingStatus and the speed button
            // as they are.
            override fun cancel() {
                super.cancel()
                mIsInRecordProcessing = false
                mBinding.multiStateBtn.resetRecordType()
                mStatusHelper.recordStop()
                //录音取消时 恢复隐藏的页面
                resumePageMarking()
            }

            override fun volumeChanged(level: Int) {
                mBinding.multiStateBtn.setVolume(level - 60)
            }

            override fun connected() {
                mBinding.multiStateBtn.setCurrentRecordType(18)
            }

            override fun recordAddition(recordDuration: Int, filePath: String) {
                mRecordDuration = recordDuration
            }

            override fun closed() {

            }
        })
    }

    /**
     * 停止评测录音
     */
    private fun stopRecording() {
        // Stopping only asks the evaluator to finish; the score arrives later through success or
        // error.
        mBinding.multiStateBtn.setCurrentRecordType(19)
        mStatusHelper.recordEvaluating()
        mNewEvaluator.stop()
    }

    /**
     * 取消评测
     */
    private fun cancelEvaluating() {
        // Cancelling only while recording keeps backgrounding from touching an idle evaluator.
        if (isRecording()) {
            mNewEvaluator.cancel()
        }
    }

    private fun generateEvaluateParams(): EvaluateParams {
        val evaluateText = mCurrentData.originalEvaluatingText
        val isShowPPR : Boolean
        val ppr : String
        // Non-empty evaluating text means plain text evaluation with no ppr; empty text switches
        // to pinyin mode using the card's ppr.
        if (evaluateText.isNotEmpty()) {
            isShowPPR = false
            ppr = ""
        }else {
            isShowPPR = true
            ppr = mCurrentData.ppr
        }
        val baseDir = recordFileParenPath()
        // For card id 42 under base dir D this gives D/rec_42.wav and D/rec_42.pcm, so a new
        // recording of the same card replaces the old files.
        mCurrentRecordFilePath = "${baseDir}/rec_${mCurrentData.id}.wav"
        val pcmFilePath = "${baseDir}/rec_${mCurrentData.id}.pcm"
        val category = mCurrentData.category

        return EvaluateParams(
            evaluateText,
            category,
            isPinYin = isShowPPR,
            evaluateAudioPath = mCurrentRecordFilePath,
            pcmAudioFilePath = pcmFilePath,
            ppr = ppr,
            originXmlContent = mCurrentData.originXmlContent
        )
    }

    /**
     * 评测成功后的View
     */
    protected open fun showEvaluatedView(result: ChineseEvaluateResultEntity, success: Boolean, refreshView: Boolean = true) {
        // Recording state is reset first, whether or not the evaluation succeeded.
        mBinding.multiStateBtn.resetRecordType()
        mIsInRecordProcessing = false
        processingStatus(false)
        mViewModel.speedRateEnable.set(true)

        val displayedContent = result.renderedText
        // A failed result or a null renderedText only shows an error toast and leaves the card as
        // it is.
        if (success && displayedContent !== null) {
            mCurrentData.displayContent = displayedContent
            mCurrentData.displayXmlContent = result.renderedUploadText
            mCurrentData.isPracticed = true
            mCurrentData.totalScore = result.totalScore
            mCurrentData.accuracyScore = result.accuracyScore
            mCurrentData.fluencyScore = result.fluencyScore
            mCurrentData.integrityScore = result.integrityScore
            // Pointing recordAudioPath at the new file makes recordingPlayback replay the latest
            // attempt.
            mCurrentData.recordAudioPath = mCurrentRecordFilePath

            // Counting is tied to showPracticeCountInDetailPopWin; e.g. total 80 with best 75
            // makes best 80, while total 70 keeps 75.
            if (mSupportShowPracticeCount) {
                mCurrentData.practiceCount++
                //最高分
                mCurrentData.bestScore = if (mCurrentData.totalScore > mCurrentData.bestScore) mCurrentData.totalScore else mCurrentData.bestScore
            }

            // Passing false leaves the adapter refresh to the caller.
            if (refreshView) {
                mAdapter.setData(mCurrentIndex, mCurrentData)
            }
            checkNextItemView()
            checkIfAllPracticed()
        } else {
            toast(R.string.bus_evaluate_error)
        }
    }

    /**
     * 评测结果
     */
    protected open fun showEvaluatedView(result: ChineseEvaluateResultEntity) {
        // This overload only resets the record button; flags and card data stay untouched.
        mBinding.multiStateBtn.resetRecordType()
    }

    /**
     * 评测拒识处理，子类根据业务处理
     */
    protected open fun handleEvaluatedResult(result: ChineseEvaluateResultEntity, recordDuration: Int) {

    }

    /**
     * 开启详细评测弹窗显示全部信息
     */
    protected open fun showPracticeCountInDetailPopWin() {
        // Also turns on practice count and best score tracking in showEvaluatedView.
        mSupportShowPracticeCount = true
    }

    /**
     * 只有已完成的题目才显示下一题
     */
    protected open fun showNextItemOnlyPracticed() {
        // Takes effect on the next resetPageStatus.
        mShowNextItemPracticedMark = true
    }

    /**
     * 显示最后一页的下一项
     */
    protected open fun showLastNextItem() {
        // Read by checkNextItemView only when the current page is the last.
        mShowLastNextItemMark = true
    }

    /**
     * 设置屏蔽翻页
     */
    protected open fun forbiddenGestureSlide() {
        // Applied at the next page reset or canSliding call, not immediately.
        mGlobeSlideForbiddenMark = true
    }

    /**
     * 重置题目
     */
    private fun hidePageMarking() {
        // The snapshot is taken before isPracticed is cleared, so resumePageMarking knows whether
        // to restore.
        mIsCurrentPracticed = mCurrentData.isPracticed
        if (mCurrentData.isPracticed) {
            mCurrentData.isPracticed = false
            val savedContent = mCurrentData.displayContent
            val savedXmlContent = mCurrentData.displayXmlContent
            // The closure captures the rendered content so it can be put back if recording fails
            // or is cancelled.
            mSavedDisplay = {
                mCurrentData.displayContent = savedContent
                mCurrentData.displayXmlContent = savedXmlContent
            }
            // The card shows its original, unmarked content while recording.
            mCurrentData.displayContent = mCurrentData.originContent
            mCurrentData.displayXmlContent = mCurrentData.originXmlContent
            mAdapter.notifyItemChanged(mCurrentIndex)
        }
    }

    /**
     * 显示题目
     */
    private fun resumePageMarking() {
        // If the card was not practiced before recording, nothing is restored and any older
        // closure is ignored.
        if (mIsCurrentPracticed) {
            mCurrentData.isPracticed = true
            mSavedDisplay?.invoke()
            mAdapter.notifyItemChanged(mCurrentIndex)
        }
    }

    /**
     * 评测开始 | 结束
     */
    protected open fun processingStatus(isBegin: Boolean) {

    }

    /**
     * 是否在录音
     */
    protected open fun isRecording(): Boolean {
        return mIsInRecordProcessing
    }

    /**
     * 检查评测状态 是否答题中
     */
    private fun checkIfInProcessing() {
        // mIsInProcessing is only ever set to true, so processingStatus(true) fires at most once
        // per fragment.
        if (!mIsInProcessing) {
            mIsInProcessing = true
            processingStatus(true)
        }
    }

    /**
     * 显示中英文
     *
     * @param show  true-显示中文;false-显示英文
     */
    protected open fun showEnglish(show: Boolean) {

    }

    /**
     * 显示翻译
     */
    protected open fun showTranslation(show: Boolean) {
        // The setting applies to every card at once, followed by a full adapter refresh.
        if (mDataList.isEmpty()) {
            return
        }
        for (item in mDataList) {
            item.showTranslation = show
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 检查是否显示下一项
     */
    private fun checkNextItemView() {
        // Hiding the global next item overrides everything, and the last page follows
        // mShowLastNextItemMark, e.g. index 2 of 3 cards; other pages show the button only once
        // the current card is practiced.
        if (mHideGlobeNextItem) {
            //隐藏翻页时不处理
            return
        }
        if (checkIfReachLastPage()) {
            mViewModel.moveNextViewStatus.set(mShowLastNextItemMark)
        } else {
            mViewModel.moveNextViewStatus.set(mCurrentData.isPracticed)
        }
    }

    /**
     * 隐藏底部栏下一题移动动作
     */
    protected open fun hideGlobeNextItemView() {
        // From now on checkNextItemView leaves the button alone.
        mHideGlobeNextItem = true
        //隐藏底部按钮
        mViewModel.moveNextViewStatus.set(false)
    }

    /**
     * 获取当前音频播放状态
     */
    protected open fun isAudioPlaying(): Boolean {
        // Counts recording playback as playing, which affects resetPlayStatus and the back press
        // dialog.
        return mIsAudioPlaying || mIsInRecordPlaybackProcessing
    }

    /**
     * 可以接管返回键事件
     */
    protected open fun coverBackPressEvent() {
        // Without this, back press finishes immediately even while recording.
        mTakeOverBackPressEvent = true
    }

    /**
     * 任何时候都为退出
     */
    protected open fun showQuitDialogAnyTime() {
        // Overrides coverBackPressEvent, since it is checked first in backPressAction.
        mShowQuitDialogAnyTime = true
    }

    /**
     * 隐藏音频按钮
     */
    protected fun hideAudioBtn(){
        mBinding.multiStateBtn.hideAudioBtn()
    }

    /**
     * 重新设置 设置下一项文本
     */
    protected fun setMove2NextText(text: String) {
        mBinding.moveNextTv.text = text
    }

    /**
     * 返回键处理
     */
    private fun backPressAction() {
        // Order matters: an empty list exits at once, then the any-time dialog, then the takeover
        // checks; each dialog finishes only after confirmation.
        if (mDataList.isEmpty()) {
            finishCurrentActivity()
            return
        }
        if (mShowQuitDialogAnyTime) {
            DialogUtils.showMDDialog_(
                requireContext(),
                R.string.bus_popup_quit,
                R.string.common_ok,
                R.string.bus_str_cancel,
                true,
                { finishCurrentActivity() }
            )
            return
        }
        if (mTakeOverBackPressEvent) {
            // "read_chapter" cards ask for confirmation while any audio, including recording
            // playback, is playing.
            if (mCurrentData.category == "read_chapter" && isAudioPlaying()) {
                DialogUtils.showMDDialog_(
                    requireContext(),
                    R.string.bus_popup_quit,
                    R.string.common_ok,
                    R.string.bus_str_cancel,
                    true,
                    { finishCurrentActivity() }
                )
                return
            }
            if (isRecording()) {
                val titleRes = if (mCurrentData.category == "read_chapter") {
                    R.string.bus_popup_quit_unsaved
                } else {
                    R.string.bus_popup_quit
                }
                DialogUtils.showMDDialog_(
                    requireContext(),
                    titleRes,
                    R.string.common_ok,
                    R.string.bus_str_cancel,
                    true,
                    { finishCurrentActivity() }
                )
                return
            }
            finishCurrentActivity()
        } else {
            finishCurrentActivity()
        }
    }

    /**
     * 完成所有的练习
     */
    protected open fun finishedAllPractice() {

    }

    protected fun checkIfAllPracticed() {
        // An empty list has no unpracticed card, so it counts as all practiced.
        val element = mDataList.firstOrNull {
            !it.isPracticed
        }

        if (element  == null) {
            // finishedAllPractice runs once per fragment, while finishedAllPracticeAlways runs
            // every time everything is practiced.
            if (!mAllQuestionPracticed) {
                finishedAllPractice()
                mAllQuestionPracticed = true
            }
            finishedAllPracticeAlways()
        }
    }

    /**
     * 完成所有的练习（每次都会调用）
     */
    protected open fun finishedAllPracticeAlways() {

    }

    protected fun getCurrentPosition(): Int {
        return mCurrentIndex
    }

    protected fun showContent() {
        // This is what attaches the inflated card layout to the base view.
        showContent(mBinding.root)
    }

    /**
     * 重新设置实例
     */
    protected fun setNewInstance(data: CommonPinyinSpeakingCardEntityWrapper) {
        // Does nothing before onCreateView has created the adapter.
        if (::mAdapter.isInitialized) {
            setNesData(data)
            checkNesView(data)
            // Jumps without animation to the wrapper's saved index.
            moveToPosition(data.currentIndex, false)
            showContent()
        }
    }

    /**
     * Cards are appended to the existing mDataList, and the same list is handed to the adapter.
     */
    private fun setNesData(wrapper: CommonPinyinSpeakingCardEntityWrapper) {
        //设置数据包装
        mDataWrapper = wrapper
        //设置数据
        mDataList.addAll(wrapper.entity)
        //刷新
        mAdapter.setNewInstance(mDataList)

        //是否所有完成
        mAllQuestionPracticed = wrapper.isPracticed
    }

    private fun checkNesView(wrapper: CommonPinyinSpeakingCardEntityWrapper) {
        //支持女声
        if (wrapper.supportFemaleSound) {
            // The flag is only added here and never removed in this class.
            addResourceBarFlag(2048)
        }
    }

    /**
     * 检查是否为最后一页
     */
    protected open fun checkIfLast(): Boolean {
        // Uses <=, so it is also true for an empty list (size 0 gives -1 <= 0), unlike
        // checkIfReachLastPage.
        return mDataList.size - 1 <= mCurrentIndex
    }

    /**
     * 检查是否为最后一页
     */
    private fun checkIfReachLastPage(): Boolean {
        // Exact match: true only when the index is the final one.
        return mCurrentIndex == mDataList.size - 1
    }

    /**
     * 重置录音回放状态
     */
    private fun resetRecordPlaybackStatus() {
        // Does nothing outside recording playback, so reference audio ends keep the current rate
        // untouched.
        if (mIsInRecordPlaybackProcessing) {
            mIsInRecordPlaybackProcessing = false
            mIsRecordPlaying = false
            mRecordPlaybackView?.rotation = 0f

            stopRecordPlayAnim()

            mAudioPlayer.derailleur(false, mCurrentRate)
        }
    }

    private fun startRecordPlayAnim() {
        // One full turn every 3000 ms, repeating until stopRecordPlayAnim cancels it.
        mRecordPlaybackView?.let { view ->
            mRecordPlaybackAnim = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f).apply {
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                duration = 3000
                start()
            }
        }
    }

    private fun stopRecordPlayAnim() {
        // Cancelling does not reset rotation; resetRecordPlaybackStatus sets it to 0 separately.
        mRecordPlaybackAnim?.cancel()
    }

    private fun showSpeedRateDialog() {
        // The dialog opens with the current rate, and its listener in onCreateView stores the new
        // one.
        mSpeedRateDialog.showDialog(mCurrentRate, parentFragmentManager)
    }

    /**
     * 显示加载界面
     */
    protected open fun showInnerLoading() {
        mCommonLoadingDialog.show(parentFragmentManager, "loading dialog")
    }

    /**
     * 取消加载界面
     */
    protected open fun dismissInnerLoading() {
        mCommonLoadingDialog.dismiss()
    }

    /**
     * Created on first access in onCreateView.
     */
    private val mSpeedRateDialog by lazy {
        SpeedRateDialog.newInstance()
    }

    /**
     * Created on first use, after the fragment has a context; reference and recording playback
     * share this player.
     */
    private val mAudioPlayer by lazy {
        EAudioUserManager(requireContext())
    }

    private val mCommonLoadingDialog by lazy {
        CommonLoadingDialog()
    }

    private lateinit var mAdapter: AbsCommonPinyinSpeakingCardAdapter

    private var mLastClickAction: (()-> Unit)? = null

    /**
     * Created with the fragment but usable only after easyInit in onCreateView.
     */
    private val mNewEvaluator: SWEvaluateManager = SWEvaluateManager()

}
