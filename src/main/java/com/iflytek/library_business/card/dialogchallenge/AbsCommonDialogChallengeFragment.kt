/*
 * Runs a dialog-challenge exercise in which a list of dialogue lines is shown in a RecyclerView
 * and stepped through by mCurrentProcessIndex. Each line becomes one of three things: a timed
 * wait, playback of its audio, or a recording that is evaluated. Control runs from
 * prepareForProcessing to processingStep and then to waitingCardProcess, audioProcess or
 * evaluatingProcess. It returns to prepareForProcessing through the timer, the player listener,
 * the evaluator callbacks or continueProcessing. The flags mOnceProcessingEnd and mReadyToNext let
 * whichever of the engine's closed() or the subclass's continueProcessing() arrives second advance
 * the flow. setNewInstance must supply the data before any click, and tapping a line plays it
 * outside the flow, tracked by mIsInCustomProcessing.
 */
package com.iflytek.library_business.card.dialogchallenge

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.google.android.material.button.MaterialButton
import com.iflytek.library_audioplayer.EAudioUserManager
import com.iflytek.library_audioplayer.OnPlayerEventListener
import com.iflytek.library_audioplayer.model.AudioItem
import com.iflytek.library_business.R
import com.iflytek.library_business.base.ExercisesNoIndexFragment
import com.iflytek.library_business.card.CommonCardViewModel
import com.iflytek.library_business.card.CommonDialogChallengeCardEntity
import com.iflytek.library_business.card.CommonDialogChallengeCardWrapper
import com.iflytek.library_business.card.IBaseProcessing
import com.iflytek.library_business.card.adapter.DialogChallengeAdapter
import com.iflytek.library_business.databinding.BusFragmentCommonDialogchallengeBinding
import com.iflytek.library_business.dialog.CommonChoosePersonDialog
import com.iflytek.library_business.dialog.CommonCountDownDialog
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.evaluate.chinese.SimpleResultCallback
import com.iflytek.library_business.evaluate.core.entity.EvaluateParams
import com.iflytek.library_business.evaluate.wrapper.SWEvaluateManager
import com.iflytek.library_business.extensions.protectLimitTime
import com.iflytek.library_business.helper.FeedbackSoundPlayer
import com.iflytek.library_business.helper.ScoreRejectHelper
import com.iflytek.library_business.language.Language
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.RxTimer
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.SmoothScrollLayoutManager
import io.reactivex.disposables.Disposable

/**
 * 对话挑战内容页，通过 setInitType() 返回的类型决定开始处理的方式：
 *  1. 弹窗选择人物
 *  2. 可滚动浏览，点击开始时选择人物
 *  3. 指定全员
 */
abstract class AbsCommonDialogChallengeFragment : ExercisesNoIndexFragment<CommonDialogChallengeCardWrapper, CommonDialogChallengeCardEntity>(), IBaseProcessing {

    private val TAG = "DialogChallengeFragment"

    private lateinit var mBinding: BusFragmentCommonDialogchallengeBinding
    private lateinit var mAdapter: DialogChallengeAdapter
    /**
     * Assigned only in setNewInstance, which must run before initView because the adapter is built
     * from its items.
     */
    override lateinit var mDataWrapper: CommonDialogChallengeCardWrapper
    private lateinit var mChoosePersonDialog: CommonChoosePersonDialog
    private val mViewModel by viewModels<CommonCardViewModel>()
    /**
     * Written by recordAddition and read in success, so it holds whatever duration the engine
     * reported last.
     */
    private var mRecordDuration = 0
    private var mIsRecording = false
    private var mIsCancelRecord = false   // 评测是否已被取消
    private var mOnceProcessingEnd = false //是否 已经录音结束
    /**
     * Handshake with mOnceProcessingEnd: closed() advances only if continueProcessing() already
     * set this, and continueProcessing() advances only if closed() already set the other flag.
     * processingStep clears both for every line.
     */
    private var mReadyToNext = false //已经准备好进入下一条
    private var mIsInProcessing = false // 已经进入处理流程
    private var mTakeOverBackPressEvent = false //是否需要接管back按键事件
    /**
     * Set by an item tap; the player's finish, stop and error callbacks clear it and call
     * resetItem instead of advancing the flow.
     */
    private var mIsInCustomProcessing = false // 已经点击处理的单条，非推动流程
    private var mIsCustomPlaying = false // 处理的单条，非推动流程，播放
    override lateinit var mCurrentData: CommonDialogChallengeCardEntity

    private var mTimerDispose: Disposable? = null
    private val mAudioPlayer by lazy {
        EAudioUserManager(requireContext())
    }
    private val mNewEvaluator = SWEvaluateManager()
    private var mIsShowEnglish = true
    /**
     * Starts at -1 because prepareForProcessing increments before use, so the first step handles
     * index 0.
     */
    private var mCurrentProcessIndex = -1
    /**
     * Starts at -2 so the first tap, even on a reset index of -1, never counts as a repeat tap.
     */
    private var mLastProcessIndex = -2

    private var mChoosedPos = -1
    private var mCurrentCharacter = "" //选择器中的name字段
    /**
     * When this is "all", every line is recorded; otherwise only lines whose speakerName equals
     * mCurrentCharacter are recorded and the rest are played.
     */
    private var mCurrentProcessType = EVALUATE_ALL // 流程走向的类型

    companion object {
        private const val EVALUATE_ALL = "all"
        private const val EVALUATE_ALL_NAME = "全員"

        const val TYPE_INIT_SHOW_DIALOG = 1
        const val TYPE_INIT_CAN_SCROLL = 2
        const val TYPE_INIT_SPECIFY_ALL = 3
    }

    /**
     * Read again on each start click and each chooser close, so it should return the same constant
     * every time; any other value makes a start click only call processingStatus(true).
     */
    abstract fun setInitType(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The engine is set up once here and freed in release() from onDestroy.
        mNewEvaluator.easyInit(requireContext())
        // An inner class, so its callbacks read and write this fragment's flags directly.
        mAudioPlayer.setOnPlayerEventListener(MyPlayerEventListener())
        addResourceBarFlag(1024)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class's root is returned; the binding's root is handed to showContent later in
        // initView.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        mBinding = BusFragmentCommonDialogchallengeBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = this@AbsCommonDialogChallengeFragment
            viewModel = mViewModel
            // Both the record timer ending and the stop click go through stopRecording, so a
            // recording ends the same way either way.
            singleStateBtn.setClickListener { singleMultiBtnClick(it) }
            singleStateBtn.setRecordTimerFinishedListener { stopRecording() }
            singleStateBtn.setOnRecordStopClickListener { stopRecording() }
            singleStateBtn.customType(R.drawable.bus_bg_btn_record_default)
        }
        mChoosePersonDialog = CommonChoosePersonDialog()

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner and always enabled, so every back press goes through
        // backPressAction while the view exists.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backPressAction()
            }
        })
    }

    override fun onTranslateCheck(isChecked: Boolean) {
        // isChecked is ignored; each call flips the flag, so two calls restore the original state,
        // and the adapter receives the negated flag.
        mIsShowEnglish = !mIsShowEnglish
        mAdapter.freshChangeLanguage(!mIsShowEnglish)
    }

    private fun singleMultiBtnClick(type: Int) {
        // Type 50 starts the flow, 2 pauses, 3 resumes and 22 retries recording; other values are
        // ignored.
        when (type) {
            50 -> clickStartProcessing()
            2 -> pausePlay()
            3 -> resumePlay()
            22 -> continueRecord()
        }
    }

    private fun continueRecord() {
        processingStep()
    }

    private fun clickStartProcessing() {
        // Stops any tapped playback before the flow takes over the player.
        stopPlay()
        processingStatus(true)
        // In SHOW_DIALOG mode the speaker was already chosen, so stepping continues from the
        // current index. SCROLL mode asks for a speaker first, and SPECIFY_ALL goes straight to
        // the count-down.
        when (setInitType()) {
            TYPE_INIT_SHOW_DIALOG -> prepareForProcessing()
            TYPE_INIT_CAN_SCROLL -> showChooseDialog()
            TYPE_INIT_SPECIFY_ALL -> showCountDownDialog()
        }
    }

    /**
     * 用于对条目进行推进
     */
    private fun prepareForProcessing() {
        // Example: with 5 items, index 4 becomes 5, checkProcessEnd returns true and processEnd
        // runs instead of processingStep.
        mCurrentProcessIndex++
        if (checkProcessEnd()) {
            processEnd()
        } else {
            processingStep()
        }
    }

    /**
     * 进入评测/播放的流程
     */
    private fun processingStep() {
        mOnceProcessingEnd = false
        mReadyToNext = false
        mAdapter.freshProcessingItem(mCurrentProcessIndex)
        mBinding.busDCRv.smoothScrollToPosition(mCurrentProcessIndex)
        mCurrentData = mDataWrapper.items[mCurrentProcessIndex] as CommonDialogChallengeCardEntity

        // Items with id -100 are handled as timed waits with no audio or recording.
        if ((mDataWrapper.items[mCurrentProcessIndex] as CommonDialogChallengeCardEntity).id == -100) {
            waitingCardProcess()
        } else if (!mCurrentProcessType.equals(EVALUATE_ALL, true) && mCurrentCharacter != mCurrentData.speakerName) {
            audioProcess()
        } else {
            mBinding.singleStateBtn.setCurrentType(24)
            FeedbackSoundPlayer.beeSound()
            // Recording starts 900 ms after the beep, which is why evaluatingProcess checks
            // isAdded again.
            handler.postDelayed({
                evaluatingProcess()
            }, 900)
        }
    }

    private fun waitingCardProcess() {
        // A new timer is made for each wait line; mTimerDispose keeps only the latest, and
        // releaseTimer disposes it.
        val countDownTimer = RxTimer()
        mTimerDispose = countDownTimer.start(mCurrentData.limitTime)
        mBinding.bottomCountTv.visibility = View.VISIBLE
        countDownTimer.setCountDownListener {
            val seconds = String.format(com.iflytek.ksf.component.getString(R.string.bus_seconds_remained_colon), it)
            mBinding.bottomCountTv.text = seconds
        }
        // When the count-down ends, the label is hidden and the flow advances with no user input.
        countDownTimer.setCountDownFinishedListener {
            mBinding.bottomCountTv.visibility = View.GONE
            mBinding.bottomCountTv.text = ""
            prepareForProcessing()
        }
        mBinding.singleStateBtn.setCurrentType(24)
    }

    /**
     * 播放当前条目的音频
     */
    private fun audioProcess() {
        if (!::mCurrentData.isInitialized) return
        val contentAudioPath = mCurrentData.contentAudioPath
        val uri = Uri.parse(contentAudioPath)
        val item = AudioItem(contentAudioPath, uri, 2)
        // In flow mode, onPlayFinished advances to the next line, and onError skips this one.
        startNewItem(item)
    }

    /**
     * 开始当前条目的录音评测
     */
    private fun evaluatingProcess() {
        if (!::mCurrentData.isInitialized) return
        if (!isAdded) return
        mStatusHelper.recording()
        mIsRecording = true
        mIsCancelRecord = false
        mBinding.singleStateBtn.setRecordParams(
            mCurrentData.limitTime.protectLimitTime(mCurrentData.category), mCurrentData.category
        )
        mBinding.singleStateBtn.setCurrentType(21)
        val params = generateEvaluateParams()
        // The callback paths work as follows: error skips the line, and success passes the result
        // through ScoreRejectHelper to handleEvaluatedResult. cancel leaves the index unchanged so
        // the user can retry, and closed joins the continueProcessing handshake.
        mNewEvaluator.start(params, requireActivity(), object : SimpleResultCallback {
            override fun error(error: String) {
                // An engine error moves on with no result handed to the subclass.
                prepareForProcessing()
                mStatusHelper.recordStop()
                mIsRecording = false
            }

            override fun success(result: ChineseEvaluateResultEntity) {
                LogFactory.i(TAG, "result:$result ")
                LogFactory.i(TAG, "mp3Path:${result.mp3Path} ")
                LogFactory.i(TAG, "recordDuration:$mRecordDuration ")
                handleEvaluatedResult(ScoreRejectHelper.rejectionStrategy(result), mRecordDuration)
                mStatusHelper.recordStop()
                mIsRecording = false
            }

            override fun cancel() {
                // Marks the cancel so closed() does not advance. Button type 22 maps to
                // continueRecord, which re-runs processingStep on the same index.
                mIsCancelRecord = true
                mStatusHelper.recordStop()
                mIsRecording = false
                mBinding.singleStateBtn.setCurrentType(22)
            }

            override fun volumeChanged(level: Int) {
                // The engine level is shifted down by 60 before it reaches the button.
                mBinding.singleStateBtn.setVolume(level - 60)
            }

            override fun connected() {
                mBinding.singleStateBtn.setCurrentType(18)
            }

            override fun recordAddition(recordDuration: Int, filePath: String) {
                mRecordDuration = recordDuration
            }

            override fun closed() {
                // After a cancel, the flow waits for the user instead of advancing.
                if (mIsCancelRecord) return
                if (mReadyToNext) {
                    prepareForProcessing()
                } else {
                    mOnceProcessingEnd = true
                }
            }
        })
    }

    private fun generateEvaluateParams(): EvaluateParams {
        // Paths depend only on the index, so a retry of the same line reuses the same files; for
        // example, index 3 gives rec_challenge_3.wav and rec_challenge_3.pcm.
        val wavPath = recordFileParenPath() + "/rec_challenge_${mCurrentProcessIndex}.wav"
        val pcmPath = recordFileParenPath() + "/rec_challenge_${mCurrentProcessIndex}.pcm"
        // questionText is taken from originalEvaluatingText, while renderText comes from
        // originRenderContent.
        val maxFileLength = mCurrentData.originalEvaluatingText
        val originCategory = mCurrentData.category
        val originRenderContent = mCurrentData.originRenderContent
        return EvaluateParams(
            questionText = maxFileLength,
            category = originCategory,
            needSample = false,
            savePathWAV = wavPath,
            savePathPCM = pcmPath,
            renderText = originRenderContent
        )
    }

    private fun setTypePermutations() {
        // An "all" run passes the full speaker list to the adapter; otherwise only the chosen
        // character's name is passed.
        if (mCurrentProcessType == EVALUATE_ALL) {
            mAdapter.setType(102, speakers = mDataWrapper.speakers)
        } else {
            mAdapter.setType(101, mCurrentCharacter)
        }
    }

    /**
     * 停止录音，进入评测状态
     */
    private fun stopRecording() {
        // The result comes later through the success or error callback in evaluatingProcess.
        mNewEvaluator.stop()
        mStatusHelper.recordEvaluating()
        mBinding.singleStateBtn.setCurrentType(19)
    }

    private fun checkProcessEnd(): Boolean {
        // Becomes true once the index passes the last item; with an empty list, the first
        // increment to 0 already ends the flow.
        return mCurrentProcessIndex >= mDataWrapper.items.size
    }

    protected open fun processEnd() {
        // Subclasses that override this should call it so that processingStatus(false) still
        // fires.
        processingStatus(false)
        mBinding.singleStateBtn.setCurrentType(5)
    }

    private fun resetItem() {
        // Used after tapped playback ends; it writes the same index the flow uses.
        mCurrentProcessIndex = -1
        mLastProcessIndex = -1
        mAdapter.freshProcessingItem(mCurrentProcessIndex)
    }

    private fun initView() {
        mAdapter = DialogChallengeAdapter(mDataWrapper.items)
        // Tapping the last-tapped line toggles pause or resume based on mIsCustomPlaying; tapping
        // any other line starts that line's audio.
        mAdapter.setItemClickListener {
            mIsInCustomProcessing = true
            mCurrentProcessIndex = it
            if (mCurrentProcessIndex == mLastProcessIndex) {
                if (mIsCustomPlaying) pausePlay() else resumePlay()
            } else {
                mLastProcessIndex = mCurrentProcessIndex
                val audioPath = mDataWrapper.items[it].contentAudioPath
                val uri = Uri.parse(audioPath)
                val item = AudioItem(audioPath, uri, 2)
                startNewItem(item)
            }
        }
        mBinding.busDCRv.also {
            it.adapter = mAdapter
            it.layoutManager = SmoothScrollLayoutManager(requireContext())
            it.itemAnimator = null
        }
        showContent(mBinding.root)
    }

    private fun startNewItem(audioItem: AudioItem) {
        mAudioPlayer.play(audioItem)
    }

    private fun resumePlay() {
        mAudioPlayer.resume()
    }

    private fun pausePlay() {
        mAudioPlayer.pause()
    }

    private fun stopPlay() {
        mAudioPlayer.stop()
    }

    private fun cancelEvaluating() {
        if (mIsRecording) mNewEvaluator.cancel()
    }

    private fun showChooseDialog() {
        mChoosePersonDialog.setData(mDataWrapper.speakers)
        mChoosePersonDialog.show(parentFragmentManager, "Choose person")
        // The chosen speaker supplies both the character name and the process type, and then the
        // count-down begins.
        mChoosePersonDialog.choosePerson {
            mChoosedPos = it
            val item = mDataWrapper.speakers[it]
            mCurrentCharacter = item.name
            mCurrentProcessType = item.type
            showCountDownDialog()
        }
        mChoosePersonDialog.closeListener {
            // Only in SHOW_DIALOG mode, where the chooser opens the page, does closing it quit; in
            // SCROLL mode the page stays browsable.
            if (setInitType() == TYPE_INIT_SHOW_DIALOG) {
                directQuit()
            }
        }
    }

    private fun showCountDownDialog() {
        val commonCountDownDialog = CommonCountDownDialog()
        commonCountDownDialog.show(parentFragmentManager, "Count down dialog")
        commonCountDownDialog.setCountDownFinishedListener {
            // The index is reset so the following prepareForProcessing starts at 0;
            // mIsInProcessing then enables the back-press confirmation.
            mCurrentProcessIndex = -1
            mAdapter.setStartProcessing(true)
            setTypePermutations()
            prepareForProcessing()
            mIsInProcessing = true
        }
    }

    /**
     * 切到后台时暂停播放，并取消正在进行的评测
     */
    override fun backToBackground() {
        pausePlay()
        // Cancelling while recording leads to the cancel callback, which offers a retry when the
        // user returns.
        if (mIsRecording) {
            mAdapter.freshSoundGifView(mCurrentProcessIndex, true)
            cancelEvaluating()
        }
    }

    protected open fun setNewInstance(data: CommonDialogChallengeCardWrapper) {
        mDataWrapper = data
        // Checks the first character of the first item's translation; an empty list or empty
        // translation skips this, and an ASCII letter switches the label to English.
        mDataWrapper.items.firstOrNull()?.translation?.firstOrNull()?.let {
            if (it in 'a'..'z' || it in 'A'..'Z') {
                coverTranslateText(Language.EN.shortName.uppercase())
            }
        }
        initView()
        when (setInitType()) {
            TYPE_INIT_SHOW_DIALOG -> showChooseDialog()
            TYPE_INIT_CAN_SCROLL -> { /*do nothing.*/ }
            TYPE_INIT_SPECIFY_ALL -> {
                // SPECIFY_ALL fixes the run to every line, so no chooser is shown.
                mCurrentProcessType = EVALUATE_ALL
                mCurrentCharacter = EVALUATE_ALL_NAME
            }
        }
    }

    protected open fun continueProcessing() {
        // The subclass calls this after handling a result; it advances only if the engine has
        // already closed, and otherwise leaves the advance to closed().
        if (mOnceProcessingEnd) {
            prepareForProcessing()
        } else {
            mReadyToNext = true
        }
    }

    /**
     * 处理流程开始或结束时回调
     */
    protected open fun processingStatus(isBegin: Boolean) {

    }

    /**
     * 1. 用于处理直接退出情况
     */
    protected open fun directQuit() {

    }

    /**
     * 处理评测结果
     */
    protected open fun handleEvaluatedResult(result: ChineseEvaluateResultEntity, recordDuration: Int) {

    }

    protected open fun restart() {

    }

    /**
     * 接管返回键事件
     */
    protected open fun coverBackPressEvent() {
        // Back presses show the quit dialog only after this has been called.
        mTakeOverBackPressEvent = true
    }

    private fun backPressAction() {
        if (mTakeOverBackPressEvent) {
            // The confirmation appears only after a count-down has started the flow; otherwise
            // back finishes the activity at once.
            if (mIsInProcessing) {
                MaterialDialog(requireContext()).show {
                    customView(R.layout.bus_dialog_challenge_quit)
                    cornerRadius(10F)
                    lifecycleOwner(this@AbsCommonDialogChallengeFragment)
                    cancelOnTouchOutside(false)
                    getCustomView().apply {
                        findViewById<MaterialButton>(R.id.continueBtn).setOnClickListener { dismiss() }
                        findViewById<MaterialButton>(R.id.resetBtn).setOnClickListener { restart() }
                        findViewById<MaterialButton>(R.id.quitBtn).setOnClickListener { dismiss();finishCurrentActivity() }
                    }
                }
            } else {
                finishCurrentActivity()
            }
        } else {
            finishCurrentActivity()
        }
    }

    private inner class MyPlayerEventListener : OnPlayerEventListener() {
        override fun onError(errorMsg: String) {
            toast(R.string.bus_audio_error)
            // During a tapped playback, an error only resets the tap state; in flow mode it skips
            // to the next line.
            if (mIsInCustomProcessing) {
                mIsInCustomProcessing = false
                mIsCustomPlaying = false
                resetItem()
            } else {
                prepareForProcessing()
            }
            mStatusHelper.audioStop()
        }

        override fun onPlayerStop() {
            // A stop during flow resets the button and leaves the index unchanged; a tapped
            // playback clears its flags and the index.
            if (!mIsInCustomProcessing) {
                mBinding.singleStateBtn.resetToInit()
            } else {
                mIsCustomPlaying = false
                mIsInCustomProcessing = false
                resetItem()
            }
            mStatusHelper.audioStop()
        }

        override fun onPlayerReady() {
            // The flow shows the playing state on the button, while a tap only records that it is
            // playing, which the next tap uses to toggle.
            if (!mIsInCustomProcessing) mBinding.singleStateBtn.setCurrentType(2) else mIsCustomPlaying = true
            mAdapter.freshSoundGifView(mCurrentProcessIndex, false)
            mStatusHelper.audioPlaying()
        }

        override fun onProgress(percent: Double) {
            // Progress is shown only for flow playback, not for tapped lines.
            if (!mIsInCustomProcessing) mBinding.singleStateBtn.setAudioProgress(percent)
        }

        override fun onPlayFinished() {
            if (mIsInCustomProcessing) {
                mIsInCustomProcessing = false
                mIsCustomPlaying = false
                resetItem()
            } else {
                mBinding.singleStateBtn.resetToInit()
                // A finished line in the flow advances to the next one.
                prepareForProcessing()
            }
            mStatusHelper.audioStop()
        }

        override fun onPlayerPause() {
            if (!mIsInCustomProcessing) mBinding.singleStateBtn.setCurrentType(3) else mIsCustomPlaying = false
            mAdapter.freshSoundGifView(mCurrentProcessIndex, true)
            mStatusHelper.audioPaused()
        }

        override fun onPlayerResume() {
            mStatusHelper.audioPlaying()
            if (mIsInCustomProcessing) mIsCustomPlaying = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // View teardown stops the player, cancels the engine, clears the handshake and disposes
        // the timer; the player and engine themselves are freed in onDestroy.
        mAudioPlayer.stop()
        cancelEvaluating()
        mReadyToNext = false
        mOnceProcessingEnd = false
        releaseTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        release()
    }

    /**
     * The player is stopped before it is released, and the engine and timer are freed together
     * with the fragment. Clearing both flags keeps a late closed() or continueProcessing() from
     * advancing.
     */
    private fun release() {
        mAudioPlayer.stop()
        mAudioPlayer.release()
        mReadyToNext = false
        mOnceProcessingEnd = false
        mNewEvaluator.releaseEngine()
        releaseTimer()
    }

    private fun releaseTimer() {
        if (mTimerDispose == null) return
        mTimerDispose?.let {
            // A disposable that is already disposed is skipped, so repeated calls from
            // onDestroyView and onDestroy do no harm.
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    override fun supportAudioSpeedAjustment(): Boolean {
        // Returning false turns off speed adjustment for this page.
        return false
    }
}
