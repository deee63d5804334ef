/*
 * Drives a paged sequence of choice questions that subclasses specialise. Pages sit in a
 * ViewPager2 with swiping turned off, so the page moves only through the index hooks inherited
 * from ExercisesWithIndexFragment: handleChange sets the pager item, and afterIndexChange
 * refreshes the counter, the audio controls and the play button. A subclass must call
 * setNewInstance once its data arrives, which replaces the loading state shown in onCreateView.
 * Choosing an option or starting audio marks the exercise as in progress. Open hooks let
 * subclasses act on answers, submission and navigation.
 */
package com.iflytek.library_business.card.common_choice

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.iflytek.library_audioplayer.EAudioUserManager
import com.iflytek.library_audioplayer.OnPlayerEventListener
import com.iflytek.library_audioplayer.model.AudioItem
import com.iflytek.library_business.R
import com.iflytek.library_business.base.ExercisesWithIndexFragment
import com.iflytek.library_business.card.CommonChoiceQuestionEntity
import com.iflytek.library_business.card.CommonChoiceQuestionEntityWrapper
import com.iflytek.library_business.databinding.BusFragmentCommonChoiceQuestionBinding
import com.iflytek.library_business.dialog.DialogUtils
import com.iflytek.library_business.dialog.SpeedRateDialog
import com.iflytek.library_business.utils.ClickProxy
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.singleselect.CommonChoiceOptionEntity
import com.zfy.kadapter.extensions.textRes

abstract class AbsCommonChoiceQuestionFragment :
    ExercisesWithIndexFragment<CommonChoiceQuestionEntityWrapper, CommonChoiceQuestionEntity>() {
    /**
     * Inflated in onCreateView, so initView and every other use must come after that call.
     */
    private lateinit var mBinding: BusFragmentCommonChoiceQuestionBinding
    override lateinit var mDataWrapper: CommonChoiceQuestionEntityWrapper

    /**
     * This class only ever sets this flag and never clears it, so processingStatus(true) fires at
     * most once per fragment instance.
     */
    private var mIsInProcessing = false
    /**
     * Set by coverBackPressEvent. When true, back press asks for confirmation before the activity
     * finishes.
     */
    private var mTakeOverBackPressEvent = false
    /**
     * Written by handleSelectedResult from its isSkip flag: true after the skip button, false
     * after a normal answer.
     */
    protected var moveNextImmediate = false
    private val mAdapter: CommonChoiceQuestionAdapter by lazy {
        CommonChoiceQuestionAdapter(selectMode())
    }
    /**
     * Playback rate last picked in the speed dialog. It starts at normal speed and is passed back
     * to the dialog as its preselected value.
     */
    private var mCurrentRate = 1.0f
    private val mSpeedRateDialog: SpeedRateDialog by lazy {
        SpeedRateDialog.newInstance()
    }
    /**
     * Created on first use with requireContext, so it must not be touched before the fragment is
     * attached. It is released in onDestroy.
     */
    private val mAudioPlayer: EAudioUserManager by lazy {
        EAudioUserManager(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base view is what gets returned. The binding is inflated unattached, and its root is
        // only shown once setNewInstance calls showContent.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        showLoading()
        mBinding = BusFragmentCommonChoiceQuestionBinding.inflate(inflater, container, false)
        initView()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered against viewLifecycleOwner so the callback is removed together with the view.
        val callback: OnBackPressedCallback =
            object : OnBackPressedCallback(true /* enabled by default */) {
                override fun handleOnBackPressed() {
                    backPressAction()
                }
            }
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, callback)
    }

    private fun initView() {
        with(mBinding) {
            rvContent.apply {
                adapter = mAdapter
                setPageTransformer(MarginPageTransformer(1))
                // Users cannot swipe between questions. The page changes only through the base
                // class's index logic.
                isUserInputEnabled = false
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        indexChangeTo(position)
                    }
                })
            }
            mAdapter.apply {
                // On each tap this marks the exercise in progress, stops audio and disables the
                // play button (state 5), and records on the current question whether the option is
                // right. It then hands the option to handleSelectedResult and redraws only the
                // current page.
                optionChoiceListener = { _, entity ->
                    checkIfInProcessing()

                    mAudioPlayer.stop()
                    checkAudioViewStatus(false)

                    mCurrentData.isAnswerRight = entity.isRightAns
                    when (selectMode()) {
                        1 -> {
                            handleSelectedResult(entity)
                        }
                        2 -> {
                            handleSelectedResult(entity)
                        }
                    }
                    mAdapter.notifyItemChanged(mCurrentIndex)
                }
                setOnItemChildClickListener { _, view, _ ->
                    when (view.id) {
                        R.id.audioContent -> {

                        }
                    }
                }
            }

            // The tag set by setMoveNextViewType decides the action. TYPE_SUBMIT submits, and any
            // other tag, including none, moves to the next question.
            tvMoveNext.setOnClickListener(ClickProxy({ it ->
                when (it.tag) {
                    TYPE_SUBMIT -> handleSubmitResult()
                    else -> moveToNext()
                }
            }))
            tvJump.apply {
                isVisible = showJump2Next()
                // Skipping sends an option with empty text and isSkip = true, so moveNextImmediate
                // becomes true.
                setOnClickListener(ClickProxy({ _ ->
                    handleSelectedResult(CommonChoiceOptionEntity(""), true)
                }))
            }
            tvPageIndex.isVisible = showPageIndex()
            audioSpeedRateIv.setOnClickListener {
                showSpeedRateDialog()
            }
            // Keeps the chosen rate for the next time the dialog opens and applies it to the
            // player right away.
            mSpeedRateDialog.setOnSpeedRateListener {
                mCurrentRate = it
                mAudioPlayer.derailleur(false, mCurrentRate)
            }

            // The button reports its own current state, which singleMultiBtnClick maps to a player
            // action.
            multiStateBtn.setClickListener {
                singleMultiBtnClick(it)
            }
            mAudioPlayer.setOnPlayerEventListener(MyPlayerEventListener())
        }
    }

    // Button states: 2 = playing (shows pause), 3 = paused (shows resume), 5 = inactive, 256 = initial
    private inner class MyPlayerEventListener : OnPlayerEventListener() {
        override fun onError(errorMsg: String) {
            // Returning to the initial state means the next tap calls startPlay again.
            mBinding.multiStateBtn.resetToInit()
            toast(R.string.bus_audio_error)
        }

        override fun onPlayerStop() {
            mStatusHelper.audioStop()
        }

        override fun onPlayerReady() {
            mBinding.multiStateBtn.setCurrentType(2)
            mStatusHelper.audioPlaying()
        }

        override fun onProgress(percent: Double) {
            mBinding.multiStateBtn.setAudioProgress(percent)
        }

        override fun onPlayFinished() {
            mBinding.multiStateBtn.resetToInit()
            mStatusHelper.audioStop()
        }

        override fun onPlayerPause() {
            mBinding.multiStateBtn.setCurrentType(3)
            mStatusHelper.audioPaused()
        }

        override fun onPlayerResume() {
            mBinding.multiStateBtn.setCurrentType(2)
            mStatusHelper.audioPlaying()
        }
    }

    /**
     * Playing pauses, paused resumes, and initial marks the exercise in progress and starts
     * playback. The inactive state 5, and any other value, does nothing.
     */
    private fun singleMultiBtnClick(type: Int) {
        when (type) {
            2 -> mAudioPlayer.pause()
            3 -> mAudioPlayer.resume()
            256 -> {
                checkIfInProcessing()
                startPlay()
            }
            else -> {
            }
        }
    }

    private fun startPlay() {
        val audioFile = mCurrentData.contentAudioPath
        // The current question's contentAudioPath is used both as the item path and, parsed, as
        // its Uri.
        mAudioPlayer.play(AudioItem(audioFile, Uri.parse(audioFile), 2))
    }

    private fun checkIfInProcessing() {
        if (!mIsInProcessing) {
            mIsInProcessing = true
            processingStatus(true)
        }
    }

    /**
     * (数据刷新后)初始化数据
     */
    protected fun setNewInstance(data: CommonChoiceQuestionEntityWrapper) {
        // The base list and adapter are filled before moveToPosition, so the stored currentIndex
        // points into existing pages. For example, currentIndex 2 opens the third question without
        // animation.
        mDataWrapper = data
        mDataList.clear()
        mDataList.addAll(data.entity)
        mAdapter.setNewInstance(mDataWrapper.entity)
        moveToPosition(mDataWrapper.currentIndex, false)
        showContent(mBinding.root)
    }

    protected open fun handleSubmitResult() {}

    protected open fun processingStatus(isBegin: Boolean) {}

    override fun handleFinish() {
        processingStatus(false)
    }

    override fun beforeIndexChange(index: Int) {
        // Hides the next/submit button before every page change. Its tag stays unchanged, because
        // tags are only written while the button is visible.
        setMoveNextViewType(false, TYPE_SUBMIT)
    }

    override fun handleChange(pos: Int, hasAnim: Boolean) {
        mBinding.rvContent.setCurrentItem(pos, hasAnim)
    }

    override fun afterIndexChange(from: Int, index: Int) {
        // Shown one-based, so index 0 of five questions reads 1/5.
        mBinding.tvPageIndex.text = "${mCurrentIndex + 1}/${mDataWrapper.entity.size}"

        checkBottomView()
        // Each newly shown page starts with the play button in its initial state.
        checkAudioViewStatus(true)
    }

    private fun checkBottomView() {
        // Posted, so mCurrentData is read when the block runs on the handler rather than at the
        // moment of posting.
        handler.post {
            val isAudioType = (mCurrentData.questionType == QUESTION_TYPE_AUDIO)
            mBinding.audioSpeedRateIv.isVisible = isAudioType
            mBinding.multiStateBtn.isVisible = isAudioType
        }
    }

    private fun showSpeedRateDialog() {
        mSpeedRateDialog.showDialog(mCurrentRate, parentFragmentManager)
    }

    private fun checkAudioViewStatus(isNeedInit: Boolean) {
        mBinding.multiStateBtn.setCurrentType(
            if (isNeedInit) 256 else 5
        )
    }

    /**
     * When hidden, neither tag nor text changes. When shown, TYPE_SUBMIT gets the submit label and
     * every other type the next label.
     */
    protected open fun setMoveNextViewType(visible: Boolean, type: String) {
        mBinding.tvMoveNext.isVisible = visible
        if (visible) {
            mBinding.tvMoveNext.apply {
                tag = type
                textRes(if (type == TYPE_SUBMIT) R.string.bus_submit else R.string.bus_next)
            }

        }
    }

    protected open fun showJump2Next(): Boolean = false

    protected open fun showPageIndex(): Boolean = true

    /**
     * The base version only records the skip flag, and entity is unused here. Subclasses override
     * this to decide what a selection does.
     */
    @Suppress("UNUSED_PARAMETER")
    protected open fun handleSelectedResult(entity: CommonChoiceOptionEntity, isSkip: Boolean = false) {
        moveNextImmediate = isSkip
    }

    /**
     * Fixed at 1 and not open. Both the adapter and the option listener read it.
     */
    protected fun selectMode(): Int {
        return 1
    }

    /**
     * Subclasses call this to make back press ask for confirmation. Nothing in this class turns it
     * off again.
     */
    protected open fun coverBackPressEvent() {
        mTakeOverBackPressEvent = true
    }

    private fun backPressAction() {
        if (mTakeOverBackPressEvent) {
            // Confirming finishes the activity, and cancelling leaves the exercise open.
            DialogUtils.showMDDialog_(
                requireContext(),
                R.string.bus_popup_quit,
                R.string.common_ok,
                R.string.bus_str_cancel,
                true,
                {
                    finishCurrentActivity()
                }
            )
        } else {
            finishCurrentActivity()
        }
    }

    override fun onStop() {
        super.onStop()
        // Pausing rather than stopping keeps the playback position, so the button can resume it
        // later.
        mAudioPlayer.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is halted with the view; its resources are freed when the fragment is
        // destroyed.
        mAudioPlayer.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        mAudioPlayer.release()
    }

    companion object {
        private const val QUESTION_TYPE_TEXT = "choice-by-text"

        /**
         * Compared with each question's questionType to show or hide the speed and play controls.
         */
        private const val QUESTION_TYPE_AUDIO = "choice-by-audio"

        const val TYPE_NEXT = "next"

        /**
         * Tag value that makes tvMoveNext submit instead of advancing.
         */
        const val TYPE_SUBMIT = "submit"
    }
}
