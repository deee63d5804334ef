/*
 * Runs a timed pinyin speaking challenge over a list of items, recording and scoring one item
 * after another. Before the run starts, tapping an item plays its audio. The start button hides
 * the hint, shows progress, locks scrolling and opens a countdown dialog, and when the countdown
 * ends the run begins. Each index change refreshes the current item and progress, then records
 * with `SWEvaluateManager` after a beep. Scored results go to the subclass hook
 * `handleEvaluatedResult`. Moving on needs both the engine's `closed()` callback and the
 * subclass's `continueProcessing()`, in either order, tracked by `mReadyToNext` and
 * `mOnceProcessingEnd`.
 */
package com.iflytek.library_business.card.pinyin_challenge

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager

import com.iflytek.library_audioplayer.EAudioUserManager
import com.iflytek.library_audioplayer.OnPlayerEventListener
import com.iflytek.library_audioplayer.model.AudioItem
import com.iflytek.library_business.base.ExercisesWithIndexFragment
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntity
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntityWrapper
import com.iflytek.library_business.card.IBaseProcessing
import com.iflytek.library_business.card.adapter.PinyinChallengeAdapter
import com.iflytek.library_business.databinding.BusCommonFragmentPinyinChallengeBinding
import com.iflytek.library_business.dialog.CommonCountDownDialog
import com.iflytek.library_business.dialog.DialogUtils
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.evaluate.chinese.SimpleResultCallback
import com.iflytek.library_business.evaluate.core.entity.EvaluateParams
import com.iflytek.library_business.evaluate.wrapper.SWEvaluateManager
import com.iflytek.library_business.extensions.protectLimitTime
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.helper.FeedbackSoundPlayer
import com.iflytek.library_business.helper.ScoreRejectHelper
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.ControlVerticalLinearLayoutManager
import com.iflytek.library_business.widget.SpaceVerticalDecoration

/**
 * Subclasses supply the data through `setNewInstance` and decide when to advance by calling
 * `continueProcessing` after handling each result.
 */
abstract class AbsCommonPinyinChallengeFragment :
    ExercisesWithIndexFragment<CommonPinyinSpeakingCardEntityWrapper, CommonPinyinSpeakingCardEntity>(),
    IBaseProcessing {

    companion object {
        private const val TAG = "AbsCommonPinyinChallengeFragment"
    }

    private val mCountDownDialog by lazy { CommonCountDownDialog() }
    private lateinit var mBinding: BusCommonFragmentPinyinChallengeBinding
    /**
     * Lazy because `requireContext()` only works once the fragment is attached.
     */
    private val mController by lazy { ControlVerticalLinearLayoutManager(requireContext()) }
    private val mAdapter by lazy { PinyinChallengeAdapter() }
    override lateinit var mDataWrapper: CommonPinyinSpeakingCardEntityWrapper
    /**
     * Set when the countdown ends and never reset in this class; while true, item taps are ignored
     * and a taken-over back press asks for confirmation.
     */
    private var mIsProcessingStart = false
    private var mIsRecording = false
    /**
     * True when the subclass asked to advance before the engine reported `closed()`.
     */
    private var mReadyToNext = false
    /**
     * True when the engine reported `closed()` before the subclass asked to advance.
     */
    private var mOnceProcessingEnd = false
    /**
     * Created eagerly but only usable after `easyInit` in `onCreate`.
     */
    private val mNewEvaluator = SWEvaluateManager()
    private val mAudioPlayer by lazy {
        EAudioUserManager(requireContext())
    }

    private var mTakeOverBackPressEvent = false

    /**
     * Last duration reported by `recordAddition`, passed on with the next success result.
     */
    private var mRecordDuration = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Initialised here rather than at construction because it needs a context.
        mNewEvaluator.easyInit(requireContext())
        mAudioPlayer.setOnPlayerEventListener(MyPlayerEventListener())
        removeResourceBarFlag(1)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // The binding root is not returned here; `setNewInstance` and `showContent` hand it to the
        // base class's `showContent`.
        mBinding = BusCommonFragmentPinyinChallengeBinding.inflate(inflater, container, false)

        with(mBinding.cpcRv) {
            adapter = mAdapter
            layoutManager = mController
            // With no item animator, `freshProcessingItem` updates the list without change
            // animations.
            itemAnimator = null
            addItemDecoration(SpaceVerticalDecoration(15f.dp2px().toInt()))
        }

        with(mAdapter) {
            // Once the run has started, taps do nothing; before that, any playing audio stops and
            // the tapped item's audio plays.
            setOnItemClickListener { _, _, position ->
                if (mIsProcessingStart) return@setOnItemClickListener

                stopPlay()
                val path = mDataWrapper.entity[position].contentAudioPath
                startNewItem(AudioItem(path, Uri.parse(path), 2))
            }
        }

        with(mBinding.singleStateBtn) {
            setClickListener { it ->
                multiBtnClick(it)
            }
            // The record timer running out and the manual stop button both end recording the same
            // way.
            setRecordTimerFinishedListener {
                stopRecording()
            }
            setOnRecordStopClickListener {
                stopRecording()
            }
            customType(com.iflytek.library_business.R.drawable.bus_bg_btn_record_default)
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to `viewLifecycleOwner`, so the callback is removed with the view; it is always
        // enabled, so every back press goes through `backPressAction`.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    backPressAction()
                }
            }
        )
    }

    /**
     * Only two button states are handled: 17 prepares a new recording and 50 starts the challenge;
     * any other value is ignored.
     */
    private fun multiBtnClick(it: Int) {
        when (it) {
            17 -> {
                prepareRecording()
            }
            50 -> {
                stopPlay()
                // Scrolling is locked so that only `handleChange` moves the list during the run.
                mController.setCanScroll(false)

                with(mBinding) {
                    cpcHintTv.visibility = View.GONE
                    cpcProgressRoot.visibility = View.VISIBLE
                }

                showCountDownDialog()
            }
        }
    }

    private fun showCountDownDialog() {
        val fragmentManager: FragmentManager = parentFragmentManager
        mCountDownDialog.show(fragmentManager, "Count down dialog")
        // When the countdown finishes, the processing flag is set first, so taps are blocked
        // before the first item is shown.
        mCountDownDialog.setCountDownFinishedListener {
            mIsProcessingStart = true
            moveToNext()
        }
    }

    private fun startNewItem(item: AudioItem) {
        mAudioPlayer.play(item)
    }

    private fun stopPlay() {
        mAudioPlayer.stop()
    }

    private fun prepareRecording() {
        // Both handshake flags are cleared, so a `closed()` callback left over from the previous
        // item cannot trigger an advance.
        mOnceProcessingEnd = false
        mReadyToNext = false

        with(mBinding) {
            singleStateBtn.setCurrentType(5)
        }
        FeedbackSoundPlayer.beeSound()
        // Recording starts 900 ms after the beep, with the time limit and category of the current
        // item.
        handler.postDelayed({
            with(mBinding.singleStateBtn) {
                setRecordParams(
                    mCurrentData.limitTime.protectLimitTime(mCurrentData.category),
                    mCurrentData.category
                )
                setCurrentType(21)
                this@AbsCommonPinyinChallengeFragment.startRecording()
            }
        }, 900)
    }

    private fun startRecording() {
        // The delayed runnable may run after the fragment is detached, and then
        // `requireActivity()` would throw; an error is shown instead.
        if (!isAdded) {
            showError()
            return
        }

        mIsRecording = true
        mStatusHelper.recording()
        with(mNewEvaluator) {
            start(generateEvaluateParams(), requireActivity(), object : SimpleResultCallback {
                override fun error(error: String) {
                    // An engine error skips scoring and advances straight away.
                    moveToNext()
                    mStatusHelper.recordStop()
                    mIsRecording = false
                }

                override fun success(result: ChineseEvaluateResultEntity) {
                    LogFactory.i(TAG, "result:$result ")
                    LogFactory.i(TAG, "mp3Path:${result.mp3Url} ")

                    // The raw result passes through `ScoreRejectHelper` before the subclass sees
                    // it.
                    val rejectedResult = ScoreRejectHelper.rejectionStrategy(result)
                    handleEvaluatedResult(rejectedResult, mRecordDuration)
                    mStatusHelper.recordStop()
                    mIsRecording = false
                }

                // A cancel does not advance; the button returns to state 17, so the same item can
                // be recorded again.
                override fun cancel() {
                    mStatusHelper.recordStop()
                    mIsRecording = false

                    with(mBinding.singleStateBtn) {
                        setCurrentType(17)
                    }
                }

                override fun volumeChanged(volume: Int) {
                    with(mBinding.singleStateBtn) {
                        // The button gets the volume lowered by 60, so a reported 75 becomes 15.
                        setVolume(volume - 60)
                    }
                }

                override fun connected() {
                    with(mBinding.singleStateBtn) {
                        setCurrentType(18)
                    }
                }

                override fun recordAddition(recordDuration: Int, filePath: String) {
                    mRecordDuration = recordDuration
                }

                override fun closed() {
                    // This is the handshake with `continueProcessing`. If the subclass already
                    // asked to advance, move on now; otherwise record that the engine closed so
                    // the later call advances.
                    if (mReadyToNext) {
                        moveToNext()
                        return
                    } else {
                        mOnceProcessingEnd = true
                    }
                }

            })
        }
    }

    private fun generateEvaluateParams(): EvaluateParams {
        // The paths are keyed by index, so index 3 writes `rec_3.wav` and `rec_3.pcm`, and a
        // retake of the same item overwrites them.
        val evaluatingText = recordFileParenPath() + "/rec_${mCurrentIndex}.wav"
        val tempPathTest = recordFileParenPath() + "/rec_${mCurrentIndex}.pcm"
        return EvaluateParams(
            text = mCurrentData.originalEvaluatingText,
            category = mCurrentData.category,
            isPinYin = false,
            evaluateAudioPath = evaluatingText,
            pcmAudioFilePath = tempPathTest,
            originXmlContent = mCurrentData.originXmlContent
        )
    }

    /**
     * Stopping the evaluator leads to the `success` or `error` callback; until then the status
     * shows evaluating.
     */
    private fun stopRecording() {
        with(mBinding.singleStateBtn) {
            clearPromptText()
            setCurrentType(19)
        }
        mNewEvaluator.stop()
        mStatusHelper.recordEvaluating()
    }

    private fun cancelEvaluating() {
        // Cancels only while a recording is live; otherwise there is nothing to cancel.
        if (mIsRecording) {
            mNewEvaluator.cancel()
        }
    }


    override fun handleFinish() {
    }

    override fun handleChange(pos: Int, hasAnim: Boolean) {
        // Offset 0 puts the target item at the top of the list before the index changes.
        mController.scrollToPositionWithOffset(pos, 0)
        indexChangeTo(pos)
    }

    override fun beforeIndexChange(index: Int) {
    }

    override fun afterIndexChange(from: Int, index: Int) {
        // Progress is one-based: index 0 shows 1 of `max`. The animated `setProgress` overload
        // needs API 24 (N).
        mAdapter.freshProcessingItem(mCurrentIndex)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mBinding.cpcProgressBar.setProgress(mCurrentIndex + 1, true)
        } else {
            mBinding.cpcProgressBar.progress = mCurrentIndex + 1
        }

        // Each index change starts the next item's recording automatically, with no button press.
        prepareRecording()
    }

    /**
     * Needs `mBinding`, so it must be called after `onCreateView`. It gives the same list to the
     * base class and the adapter, and sets the progress maximum to its size.
     */
    protected fun setNewInstance(data: CommonPinyinSpeakingCardEntityWrapper) {
        mDataWrapper = data
        setMDataList(mDataWrapper.entity)
        mAdapter.setNewInstance(mDataWrapper.entity)

        with(mBinding.cpcProgressBar) {
            max = mDataWrapper.entity.size
        }

        showContent(mBinding.root)
    }

    /**
     * Subclasses call this once they have handled a result; the advance happens now or waits for
     * the engine's `closed()`.
     */
    protected open fun continueProcessing() {
        if (mOnceProcessingEnd) {
            moveToNext()
        } else {
            mReadyToNext = true
        }
    }

    /**
     * Does nothing by default, so the run only advances after a success if an override calls
     * `continueProcessing`.
     */
    protected open fun handleEvaluatedResult(
        result: ChineseEvaluateResultEntity,
        recordDuration: Int
    ) {
    }

    protected fun showContent() {
        showContent(mBinding.root)
    }

    /**
     * Subclasses opt in here to get the confirmation dialog during a run; without it, back always
     * finishes the activity.
     */
    protected open fun coverBackPressEvent() {
        mTakeOverBackPressEvent = true
    }

    private fun backPressAction() {
        // A confirmation is shown only when back is taken over and the run has started; every
        // other case finishes at once.
        if (mTakeOverBackPressEvent) {
            if (mIsProcessingStart) {
                DialogUtils.showMDDialog_(
                    requireContext(),
                    com.iflytek.library_business.R.string.bus_popup_quit_unsaved,
                    com.iflytek.library_business.R.string.common_ok,
                    com.iflytek.library_business.R.string.bus_str_cancel,
                    true,
                    { finishCurrentActivity() }
                )
            } else {
                finishCurrentActivity()
            }
        } else {
            finishCurrentActivity()
        }
    }

    override fun backToBackground() {
        // Going to the background cancels any live recording and stops item audio.
        cancelEvaluating()
        stopPlay()
    }

    override fun onStop() {
        super.onStop()
        stopPlay()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the handshake flags and releases the player and engine along with the view.
        mReadyToNext = false
        mOnceProcessingEnd = false
        mAudioPlayer.release()
        mNewEvaluator.releaseEngine()
    }

    /**
     * Maps player events onto the audio states in `mStatusHelper`; a playback error also shows a
     * toast.
     */
    private inner class MyPlayerEventListener : OnPlayerEventListener() {
        override fun onError(errorMsg: String) {
            toast(com.iflytek.library_business.R.string.bus_audio_error)
            mStatusHelper.audioStop()
        }

        override fun onPlayFinished() {
            mStatusHelper.audioStop()
        }

        override fun onPlayerStop() {
            mStatusHelper.audioStop()
        }

        override fun onPlayerReady() {
            mStatusHelper.audioPlaying()
        }

        override fun onPlayerPause() {
            mStatusHelper.audioPaused()
        }

        override fun onPlayerResume() {
            mStatusHelper.audioPlaying()
        }
    }

}
