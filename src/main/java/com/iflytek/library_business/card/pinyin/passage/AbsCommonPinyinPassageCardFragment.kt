/*
 * Runs a pinyin passage exercise card. It shows the title, the content and an optional
 * translation, plays the passage audio at an adjustable speed, and records the learner for speech
 * evaluation. Clicks on the combined button go to audioButtonClick or recordButtonClick, which
 * drive the EAudioUserManager player or the SWEvaluateManager evaluator. Their callbacks then
 * update the playing and recording flags, the button state and mStatusHelper. setNewInstance must
 * run after onCreateView has inflated mBinding. Subclasses get results through
 * handleEvaluatedResult and the first start of activity through processingStatus.
 */
package com.iflytek.library_business.card.pinyin.passage

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import com.iflytek.library_audioplayer.EAudioUserManager
import com.iflytek.library_audioplayer.OnPlayerEventListener
import com.iflytek.library_audioplayer.model.AudioItem
import com.iflytek.library_business.R
import com.iflytek.library_business.base.ExercisesNoIndexFragment
import com.iflytek.library_business.card.CommonCardViewModel
import com.iflytek.library_business.card.CommonPinyinPassageCardEntity
import com.iflytek.library_business.card.CommonPinyinPassageCardEntityWrapper
import com.iflytek.library_business.card.IBaseProcessing
import com.iflytek.library_business.databinding.BusFragmentCommonPinyinPassageCardBinding
import com.iflytek.library_business.dialog.SpeedRateDialog
import com.iflytek.library_business.dialog.showMDDialog_
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.evaluate.chinese.SimpleResultCallback
import com.iflytek.library_business.evaluate.core.entity.EvaluateParams
import com.iflytek.library_business.evaluate.wrapper.SWEvaluateManager
import com.iflytek.library_business.extensions.protectLimitTime
import com.iflytek.library_business.utils.toast

/**
 * Abstract base: subclasses supply the card data through setNewInstance and opt into the
 * back-press behaviour by calling coverBackPressEvent or showQuitDialogAnyTime.
 */
abstract class AbsCommonPinyinPassageCardFragment : ExercisesNoIndexFragment<CommonPinyinPassageCardEntityWrapper, CommonPinyinPassageCardEntity>(), IBaseProcessing {

    /**
     * 音频播放器
     */
    private val mAudioPlayer by lazy {
        // Created on first use, which is in initViewListeners during onCreateView, so
        // requireContext has an attached fragment.
        EAudioUserManager(requireContext())
    }

    /**
     * 音频播放状态
     */
    private var mIsAudioPlaying = false

    /**
     * 录音评测中
     */
    private var mIsInRecordProcessing = false

    /**
     * 录音时长
     */
    private var mRecordDuration = 0

    /**
     * 音频变速Dialog
     */
    private val mSpeedRateDialog by lazy {
        // One dialog instance is reused for every speed change.
        SpeedRateDialog.newInstance()
    }

    /**
     * 音频播放的速率
     */
    private var mCurrentRate = 1f

    /**
     * 数据
     */
    override lateinit var mDataWrapper: CommonPinyinPassageCardEntityWrapper
    /**
     * Both are assigned only in setNewInstance; reading them earlier throws because they are
     * lateinit.
     */
    override lateinit var mCurrentData: CommonPinyinPassageCardEntity

    private lateinit var mBinding: BusFragmentCommonPinyinPassageCardBinding

    /**
     * 是否处于进行中状态，这个状态发生改变才回调给Activity或者Fragment
     */
    private var mIsInProcessing = false

    /**
     * 拦截返回按键事件
     */
    private var mTakeOverBackPressEvent = false

    /**
     * 任何时候均显示退出弹窗
     */
    private var mShowQuitDialogAnyTime = false

    private val mViewModel by viewModels<CommonCardViewModel>()

    /**
     * 评测器
     */
    private val mNewEvaluator = SWEvaluateManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This flag is removed again in setNewInstance when the card has no translation.
        addResourceBarFlag(1024)
    }

    /**
     * The base class view is returned; the card binding is inflated separately and only shown
     * through showContent once data arrives, with loading displayed until then.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val resultView = super.onCreateView(inflater, container, savedInstanceState)

        showLoading()
        mBinding = BusFragmentCommonPinyinPassageCardBinding.inflate(inflater, container, false)
        mBinding.lifecycleOwner = this
        mBinding.viewModel = mViewModel
        mViewModel.audioSpeedRateViewStatus.set(supportAudioSpeedAjustment())

        initViewListeners()

        return resultView
    }

    /**
     * 初始化View的点击事件、点击回调
     */
    private fun initViewListeners() {
        //设置音频的速率
        mBinding.audioSpeedRateIv.setOnClickListener {
            showSpeedRateDialog()
        }

        //音频按钮
        mBinding.multiBtn.apply {
            setAudioClickListener {
                audioButtonClick(it)
            }
            //录音按钮
            setRecordClickListener {
                recordButtonClick(it)
            }
            // Both the record timer running out and a manual stop click end the recording the same
            // way.
            setRecordTimerFinishedListener {
                stopRecording()
            }
            setOnRecordStopClickListener {
                stopRecording()
            }
        }

        // A new rate is stored and applied to the player at once.
        mSpeedRateDialog.setOnSpeedRateListener {
            mCurrentRate = it
            mAudioPlayer.derailleur(false, mCurrentRate)
        }

        mAudioPlayer.setOnPlayerEventListener(MyPlayerEventListener())

        // The evaluator is initialised here, so it is ready before any startRecording call.
        mNewEvaluator.easyInit(requireContext())
    }

    /**
     * 译文切换
     */
    override fun onTranslateCheck(isChecked: Boolean) {
        // The translation replaces the title and content rather than appearing beside them.
        if (isChecked) {
            mBinding.busPTitleTv.visibility = View.GONE
            mBinding.busPContentTv.visibility = View.GONE
            mBinding.busPTranslateTv.visibility = View.VISIBLE
        } else {
            mBinding.busPTitleTv.visibility = View.VISIBLE
            mBinding.busPContentTv.visibility = View.VISIBLE
            mBinding.busPTranslateTv.visibility = View.GONE
        }
    }

    /**
     * 录音按钮点击
     */
    private fun recordButtonClick(type: Int) {
        // Only type 17 starts a recording; other values are ignored.
        when (type) {
            17 -> {
                //获取各模块的录音时长配置
                val duration = protectLimitTime(mCurrentData.limitTime, mCurrentData.category)
                val entry = mCurrentData.category
                mBinding.multiBtn.apply {
                    setRecordParams(duration, entry)
                    // The button moves through record types 20 when starting, 18 on the connected
                    // callback and 19 on stop.
                    setCurrentRecordType(20)
                }
                startRecording()
            }
        }
    }

    /**
     * 音频按钮点击
     */
    private fun audioButtonClick(type: Int) {
        // Audio clicks are dropped while a recording or evaluation runs.
        if (mIsInRecordProcessing) return

        when (type) {
            // Type 1 plays the content audio from the start, 2 pauses and 3 resumes; the player
            // callbacks then set the button to 2 or 3 to match.
            1 -> {
                mStatusHelper.audioPlaying()
                val path = mCurrentData.contentAudioPath
                val uri = Uri.parse(path)
                AudioItem(path, uri, 2).let { item ->
                    startNewItem(item)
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
     * 拦截系统返回事件
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback is enabled and tied to viewLifecycleOwner, so every back press while the
        // view exists goes through backPressAction.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backPressAction()
            }

        })
    }

    /**
     * 开始播放
     */
    private fun startNewItem(item: AudioItem) {
        // Marks the card as in progress before playback starts.
        checkIfInProcessing()
        mAudioPlayer.play(item)
    }

    /**
     * 继续播放
     */
    private fun resumePlay() {
        mAudioPlayer.resume()
    }

    /**
     * 暂停播放
     */
    private fun pausePlay() {
        mAudioPlayer.pause()
    }

    /**
     * 停止播放
     */
    private fun stopPlay() {
        mAudioPlayer.stop()
    }

    /**
     * 重置播放的状态
     */
    private fun resetPlayStatus() {
        // Only stops when the player reported playing, so a paused item is left as it is.
        if (isAudioPlaying()) mAudioPlayer.stop(true)
    }

    /**
     * 开始录音
     */
    private fun startRecording() {
        // Playback is stopped first so audio does not overlap the recording, and speed changes are
        // disabled until a successful result.
        resetPlayStatus()
        checkIfInProcessing()
        mViewModel.speedRateEnable.set(false)
        mIsInRecordProcessing = true
        mStatusHelper.recording()

        val evaluateParams = generateEvaluateParams()
        mNewEvaluator.start(evaluateParams, requireActivity(), object : SimpleResultCallback {
            override fun closed() {
            }

            override fun volumeChanged(level: Int) {
                mBinding.multiBtn.apply {
                    setVolume(level - 60)
                }
            }

            override fun connected() {
                mBinding.multiBtn.apply {
                    setCurrentRecordType(18)
                }
            }

            override fun error(error: String) {
                toast(R.string.bus_evaluate_error)
                mBinding.multiBtn.resetRecordType()
                mIsInRecordProcessing = false
                mStatusHelper.recordStop()
            }

            override fun success(result: ChineseEvaluateResultEntity) {
                // The title marker inserted by compatXml is turned back into the placeholder
                // before the subclass sees the text.
                result.renderedUploadText = result.renderedUploadText.revertXml()
                handleEvaluatedResult(result, mRecordDuration)
                mIsInRecordProcessing = false
                mViewModel.speedRateEnable.set(true)
                mStatusHelper.recordStop()
            }

            override fun cancel() {
                mBinding.multiBtn.resetRecordType()
                mIsInRecordProcessing = false
                mStatusHelper.recordStop()
            }

            // Only the duration is kept; the file path is ignored here.
            override fun recordAddition(recordDuration: Int, filePath: String) {
                mRecordDuration = recordDuration
            }
        })
    }

    /**
     * 停止录音
     */
    private fun stopRecording() {
        // After stop, the evaluator answers with success or error, and both of these clear
        // mIsInRecordProcessing.
        mBinding.multiBtn.apply {
            setCurrentRecordType(19)
        }
        mStatusHelper.recordEvaluating()

        mNewEvaluator.stop()
    }

    /**
     * 取消评测
     */
    private fun cancelEvaluating() {
        // Cancels only while a recording or evaluation is in progress.
        if (isRecording()) mNewEvaluator.cancel()
    }

    /**
     * 当前录音路径
     */
    private var mCurrentRecordFilePath = ""

    /**
     * 生成评测的参数
     * @return EvaluateParams
     */
    private fun generateEvaluateParams(): EvaluateParams {
        // The file names are fixed, so each recording overwrites the previous rec_1 files.
        mCurrentRecordFilePath = "${recordFileParenPath()}/rec_1.wav"
        val pcmOutputPath = "${recordFileParenPath()}/rec_1.pcm"
        // With originalEvaluatingText, for example "abc", the params get ppr "abc", empty upload
        // content and useXml false. Without it they get an empty ppr, the card's ppr as upload
        // content and useXml true.
        val uploadContent = if (mCurrentData.originalEvaluatingText.isNotEmpty()) {
            ""
        } else {
            mCurrentData.ppr
        }
        val ppr = if (mCurrentData.originalEvaluatingText.isNotEmpty()) {
            mCurrentData.originalEvaluatingText
        } else {
            ""
        }
        val useXml = mCurrentData.originalEvaluatingText.isEmpty()

        val content = mCurrentData.originXmlContent

        return EvaluateParams(ppr, mCurrentData.category, false, useXml, false,
                mCurrentRecordFilePath, pcmOutputPath, uploadContent, content)
    }

    /**
     * 验证当前状态是否在进行中
     */
    private fun checkIfInProcessing() {
        // Latches the flag so the subclass is told only on the first play or record.
        if (mIsInProcessing.not()) {
            mIsInProcessing = true
            processingStatus(true)
        }
    }

    /**
     * 设置数据
     */
    protected fun setNewInstance(data: CommonPinyinPassageCardEntityWrapper) {
        // Needs mBinding from onCreateView, because showContent reads mBinding.root without an
        // initialisation check.
        mDataWrapper = data
        mCurrentData = mDataWrapper.entity
        // A null or blank translation removes the resource bar flag added in onCreate.
        if (mCurrentData.translation.isNullOrBlank()) {
            removeResourceBarFlag(1024)
        }

        initPageView()

        showContent(mBinding.root)
    }

    /**
     * 初始化View
     */
    private fun initPageView() {
        // Skips filling the views if the binding does not exist yet.
        if (this::mBinding.isInitialized) {
            mBinding.busPTitleTv.setPinyinText(mCurrentData.originTitleContent.pinyinText, mCurrentData.originTitleContent.colorList)
            mBinding.busPContentTv.setPinyinText(mCurrentData.originContent.pinyinText, mCurrentData.originContent.colorList)
            // A null translation shows as empty text.
            mBinding.busPTranslateTv.setText(mCurrentData.translation ?: "")
        }
    }

    /**
     * 显示变速Dialog
     */
    private fun showSpeedRateDialog() {
        mSpeedRateDialog.showDialog(mCurrentRate, parentFragmentManager)
    }

    /**
     * 获取当前音频是否处于播放状态
     */
    protected open fun isAudioPlaying() = mIsAudioPlaying

    /**
     * 返回当前是否处于录音评测中
     */
    protected open fun isRecording() = mIsInRecordProcessing

    /**
     * 返回键拦截
     */
    protected open fun coverBackPressEvent() {
        mTakeOverBackPressEvent = true
    }

    /**
     * 任何时候弹出确认对话框
     */
    protected open fun showQuitDialogAnyTime() {
        mShowQuitDialogAnyTime = true
    }

    /**
     * 返回事件处理
     */
    private fun backPressAction() {
        // The always-ask setting wins over the recording-only interception.
        if (mShowQuitDialogAnyTime) {
            showMDDialog_(requireContext(), R.string.bus_popup_quit, R.string.common_ok, R.string.bus_str_cancel, true, {
                finishCurrentActivity()
            })
            return
        }
        // With interception on, a confirmation is shown only while recording; otherwise the
        // activity finishes at once.
        if (mTakeOverBackPressEvent) {
            if (isRecording()) {
                // The read_chapter category gets the unsaved-result wording.
                val titleRes = if (mCurrentData.category == "read_chapter") {
                    R.string.bus_popup_quit_unsaved
                } else {
                    R.string.bus_popup_quit
                }
                showMDDialog_(requireContext(), titleRes, R.string.common_ok, R.string.bus_str_cancel, true, {
                    finishCurrentActivity()
                })
                return
            } else {
                finishCurrentActivity()
            }
        } else {
            finishCurrentActivity()
        }
    }

    /**
     * 释放所有
     */
    private fun releaseAll() {
        // Called from onDestroyView; unlike cancelEvaluating, it cancels the evaluator without
        // checking the recording state.
        mAudioPlayer.release()
        mNewEvaluator.cancel()
    }

    /**
     * 处理评测的结果
     */
    protected open fun handleEvaluatedResult(result: ChineseEvaluateResultEntity, recordDuration: Int) {}

    /**
     * 进行中状态发生改变时回调
     * @param isBegin 是否在进行中
     */
    protected open fun processingStatus(isBegin: Boolean) {}


    /**
     * Going to the background pauses audio and cancels any running evaluation; the cancel callback
     * then resets the button and the flag.
     */
    override fun backToBackground() {
        pausePlay()
        cancelEvaluating()
    }

    /**
     * Keeps mIsAudioPlaying, the button's audio state and mStatusHelper in step with the player's
     * events.
     */
    private inner class MyPlayerEventListener : OnPlayerEventListener() {
        override fun onError(errorMsg: String) {
            mIsAudioPlaying = false
            mBinding.multiBtn.resetAudioType()
            toast(R.string.bus_audio_error)
        }

        override fun onPlayerStop() {
            mIsAudioPlaying = false
            mBinding.multiBtn.resetAudioType()
            mStatusHelper.audioStop()
        }

        override fun onPlayerReady() {
            mIsAudioPlaying = true
            mBinding.multiBtn.setCurrentAudioType(2)
            mStatusHelper.audioPlaying()
        }

        override fun onProgress(percent: Double) {
            mBinding.multiBtn.setAudioProgress(percent)
        }

        override fun onPlayFinished() {
            mIsAudioPlaying = false
            mBinding.multiBtn.resetAudioType()
            mStatusHelper.audioStop()
        }

        override fun onPlayerPause() {
            mIsAudioPlaying = false
            mBinding.multiBtn.setCurrentAudioType(3)
            mStatusHelper.audioPaused()
        }

        override fun onPlayerResume() {
            mIsAudioPlaying = true
            mBinding.multiBtn.setCurrentAudioType(2)
            mStatusHelper.audioPlaying()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseAll()
    }

    companion object {
        /**
         * Replaces every literal "[<title>]" placeholder, matching case, with a font element
         * marked as ignored.
         */
        fun String.compatXml(): String {
            return replace("[<title>]", "<font text=\"title\" ignore=\"true\">title</font>", false)
        }

        /**
         * Splits on that font element and rebuilds the text around the placeholder. For example,
         * "a<font…>title</font>b" becomes "a</span>[<title>]<span>b", while text without the
         * element (fewer than 2 pieces) comes back unchanged.
         */
        fun String.revertXml(): String {
            val list = split("<font text=\"title\" ignore=\"true\">title</font>")
            if (list.size < 2) return this
            return list[0] + "</span>" + "[<title>]" + "<span>" + list[1]
        }
    }
}
