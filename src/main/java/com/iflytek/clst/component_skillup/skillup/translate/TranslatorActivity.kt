/*
 * Provides a translation screen between Chinese and one chosen foreign language, with typed or
 * speech-recognized input, speech playback, a recent-input list and a button that opens a speaking
 * practice screen. Each edit passes through MyTextWatch, which queues a delayed TRANSLATOR_ACTION
 * message. handleMessage then asks CommonBusViewModel to translate, and the translateResult
 * observer in setListener fills translatedTv. isChineseFirst sets the direction, the input limit
 * and which tool views show; swapView flips it and resetView re-applies the layout. isTTSFinish
 * and isTTSPlaying are shared flags: audio synthesized into tempSoundFilePath is replayed while
 * isTTSFinish holds, and any edit, new translation, swap or voice switch clears it.
 */
package com.iflytek.clst.component_skillup.skillup.translate

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.UriUtils
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.databinding.SuActivityTranslatorBinding
import com.iflytek.clst.component_skillup.skillup.translate.practices.TranslatorSpeakingPracticedActivity
import com.iflytek.clst.component_skillup.utils.SuPathUtils
import com.iflytek.clst.component_skillup.widget.TranslatorToolView
import com.iflytek.elst.aitoolbox.Vcn
import com.iflytek.elst.aitoolbox.recognizer.RecognizeParams
import com.iflytek.elst.aitoolbox.recognizer.engine.OnRecognizedResultCallback
import com.iflytek.elst.aitoolbox.synthesizer.engine.OnSynthesizerCallback
import com.iflytek.elst.aitoolbox.synthesizer.engine.wss.SynthesizerParams
import com.iflytek.elst.aitoolbox.evaluator.engine.exception.EvaluatorErrorWrapper
import com.iflytek.ksf.component.PermissionKt
import com.iflytek.ksf.component.onClick
import com.iflytek.library_audioplayer.OnPlayerEventListener
import com.iflytek.library_audioplayer.model.AudioItem
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.db.DBUtils
import com.iflytek.library_business.db.TranslateLogEntity
import com.iflytek.library_business.dialog.CommonChooseLanguagePopupView
import com.iflytek.library_business.dialog.DialogUtils
import com.iflytek.library_business.dialog.SpeedRateDialog
import com.iflytek.library_business.extensions.AudioLifecycleDelegate
import com.iflytek.library_business.extensions.RecognizerLifecycleDelegate
import com.iflytek.library_business.extensions.TTSLifecycleDelegate
import com.iflytek.library_business.extensions.withLogin
import com.iflytek.library_business.language.Language
import com.iflytek.library_business.language.aiLanguageParam
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.ClickProxy
import com.iflytek.library_business.utils.KeyboardUtils
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.RxTimer
import com.iflytek.library_business.utils.parseHtml
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.utils.translateXAnimation
import com.iflytek.library_business.utils.usePermission
import com.iflytek.library_business.widget.CommonLoadingDialog
import com.iflytek.library_business.widget.VolumeDrawable
import com.lxj.xpopup.XPopup
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File
import kotlin.properties.Delegates
import android.animation.AnimatorSet

/**
 * 翻译驿站:
 * 中文优先: 可以输入中文 英文 数字特殊字符
 * 外语优先: 可以输入中文 英文 数字特殊字符
 */
class TranslatorActivity : BaseActivity(), TranslatorToolView.TranslatorToolClickListener {

    /**
     * Created lazily on first access; initView hands its root to showContent.
     */
    private val mBinding by lazy { SuActivityTranslatorBinding.inflate(layoutInflater) }

    /**
     * Loaded from the database once, then kept in step with it by hand: handleMessage and the
     * clear dialog change both this list and the stored log.
     */
    val mTransLog: MutableList<TranslateLogEntity> by lazy { DBUtils.getAllTranslateLog() }

    /**
     * True when the input is Chinese and is translated into curLanguage, false when input in
     * curLanguage is translated into Chinese; read from the intent in initParams and flipped by
     * swapView.
     */
    internal var isChineseFirst = false   // 中文优先

    /**
     * Foreign side of the pair, chosen through languagePopupWindow.
     */
    internal var curLanguage = Language.EN    // 目标语言
    /**
     * The observable handler is empty, so this acts as a plain flag: set true when playback
     * starts, false on stop, player error or finish.
     */
    private var isTTSPlaying by Delegates.observable(false) { _, _, _ -> }



    /**
     * Input length cap enforced by MyTextWatch.onTextChanged: 300 when Chinese is first, 1500
     * otherwise.
     */
    private var countlimit = 1500

    /**
     * Speed passed to mAudioPlayer.derailleur and used to preselect the speed dialog.
     */
    private var mCurrentRate = 1.0f         // 当前语速

    /**
     * Recording limit in seconds, used both to start mRecordTimer and for the first remaining-time
     * text.
     */
    private var mRecordLimitTime = 30       // ifly 录音时长限制

    private val synthesizer by TTSLifecycleDelegate(lifecycle)

    private val recognizer by RecognizerLifecycleDelegate(this)

    private val mAudioPlayer by AudioLifecycleDelegate(this)

    /**
     * Its translateResult, pinyinResult and splitString LiveData are observed in setListener; the
     * auth-URL calls return LiveData observed where they are made.
     */
    val mCommonBusViewModel by viewModels<CommonBusViewModel>()

    private val mSpeedRateDialog by lazy { SpeedRateDialog.newInstance() }

    /**
     * Popup offering the five foreign languages, each with two string resources for its label.
     */
    private val languagePopupWindow by lazy {
        CommonChooseLanguagePopupView(this).apply {
            setListData(
                listOf(
                    CommonChooseLanguagePopupView.LanguageItem(
                        Language.EN,
                        R.string.base_language_2_en,
                        R.string.base_language_1_en
                    ),
                    CommonChooseLanguagePopupView.LanguageItem(
                        Language.JA,
                        R.string.base_language_2_ja,
                        R.string.base_language_1_ja
                    ),
                    CommonChooseLanguagePopupView.LanguageItem(
                        Language.KO,
                        R.string.base_language_2_ko,
                        R.string.base_language_1_ko
                    ),
                    CommonChooseLanguagePopupView.LanguageItem(
                        Language.RU,
                        R.string.base_language_2_ru,
                        R.string.base_language_1_ru
                    ),
                    CommonChooseLanguagePopupView.LanguageItem(
                        Language.TH,
                        R.string.base_language_2_th,
                        R.string.base_language_1_th
                    ),
                )
            )
            // The label always updates, but the input is cleared only when the language really
            // changes; clearing fires the watcher, which later empties the translation.
            setItemClickListener {
                mBinding.expandView.setText(it.returnText)
                if (curLanguage != it.language) {
                    curLanguage = it.language
                    setInputText("")
                }
            }
        }
    }

    /**
     * Single cache file for synthesized speech; every synthesis writes here and replay reads it
     * back while isTTSFinish is true.
     */
    internal val tempSoundFilePath = "${SuPathUtils.SU_SKILLUP_IAT_CACHE_DIR()}/tts_audio.mp3"

    /**
     * Volume bars shown in commonWaveView while recording; fed from the recognizer's
     * volumeChanged.
     */
    internal val mDrawable = VolumeDrawable().apply {
        setLineWidth(4)
        setMinHeight(3)
        setStepWidth(8)
    }

    /**
     * Tapping an entry puts its text in the input, which schedules a translation through the
     * watcher; getOrNull ignores a stale index.
     */
    private val logAdapter by lazy {
        TranslateLogAdapter().apply {
            setOnItemClickListener { _, _, i ->
                data.getOrNull(i)?.let {
                    mBinding.inputEt.setText(it.content)
                    showRecentLog(show = false)
                }
            }
        }
    }

    companion object {
        private const val TAG = "TranslatorActivity"

        private const val LANGUAGE = "language"

        private const val CHINESE_FIRST = "chinese_first"

        /**
         * Message id for the delayed translation queued by MyTextWatch.
         */
        private const val TRANSLATOR_ACTION = 1000

        /**
         * Message id that records the current input into the recent log, sent just before practice
         * starts.
         */
        private const val TRANSLATOR_LOG_ACTION = 2000


        /**
         * language is an Int code that initParams turns into a Language with Language.toEnum.
         */
        fun startActivity(activity: Activity, language: Int, chineseFirst: Boolean) {
            Intent(activity, TranslatorActivity::class.java).apply {
                putExtra(LANGUAGE, language)
                putExtra(CHINESE_FIRST, chineseFirst)
                activity.startActivity(this)
            }
        }
    }

    override fun showTopBar(): Boolean = false

    override fun keepScreenOn(): Boolean = false

    override fun initParams() {
        // Falls back to code 2 when the extra is missing.
        val language = intent.getIntExtra(LANGUAGE, 2)
        curLanguage = Language.toEnum(language)
        isChineseFirst = intent.getBooleanExtra(CHINESE_FIRST, false)
        countlimit = if (isChineseFirst) 300 else 1500
        // Clearing the flag on error or finish makes the next play click start playback instead of
        // trying to stop it.
        mAudioPlayer.setOnPlayerEventListener(object : OnPlayerEventListener() {
            override fun onError(errorMsg: String) {
                isTTSPlaying = false
            }
            override fun onPlayFinished() {
                isTTSPlaying = false
            }
        })

    }

    /**
     * Counts down the recording limit: each tick shows the seconds left, and the end stops
     * recognition and hides the wave layout.
     */
    private val mRecordTimer = RxTimer().apply {
        setCountDownFinishedListener {
            recognizer.stop()
            showWaveView(false)
        }
        setCountDownListener {
            mBinding.remainTxt.text =
                String.format(getString(R.string.bus_seconds_remained_colon), it)
        }
    }

    /**
     * After the default back handling, the loading dialog is hidden and dismissed.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        dialog.hideDialog()
        dialog.dismiss()
    }

    /**
     * Without this handler no translation is requested, since edits only queue messages.
     */
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            // Reads the input at delivery time, not when the message was queued. Direction
            // example: Chinese-first off with curLanguage JA gives source JA and target ZH; on
            // gives ZH to JA.
            TRANSLATOR_ACTION -> {
                val hint = mBinding.inputEt.text.toString()
                if (hint.isNotBlank()) {
                    val keyLanguage = if (isChineseFirst) Language.ZH else curLanguage
                    val valueLanguage = if (!isChineseFirst) Language.ZH else curLanguage
                    mCommonBusViewModel.translate(
                        keyLanguage.shortName,
                        valueLanguage.shortName,
                        hint
                    )
                } else {
                    // Blank input skips the request and empties the translation, so the study
                    // button is re-checked against the new text.
                    mBinding.translatedTv.text = ""
                    checkStudyView()
                }
            }
            TRANSLATOR_LOG_ACTION -> {
                val hint = mBinding.inputEt.text.toString()
                if (hint.isNotBlank()) {
                    // filter builds a separate list, so removing from mTransLog inside forEach
                    // does not change the collection being iterated; duplicates are deleted from
                    // the database by content.
                    mTransLog.filter { it.content == hint }.forEach {
                        DBUtils.deleteTranslateLog(it.content ?: "")
                        mTransLog.remove(it)
                    }
                    // Keeps at most 8 entries: with 8 present, the oldest at index 0 is dropped
                    // before the append, leaving 8.
                    if (mTransLog.size >= 8) mTransLog.removeAt(0)
                    // The in-memory entry gets id -1; the stored row is added separately through
                    // DBUtils.
                    mTransLog.add(TranslateLogEntity(-1, hint))
                    DBUtils.addNewTranslateLog(hint)
                    mBinding.clearRecent.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Skips setting empty text on an already empty field, which would otherwise fire the watcher
     * and queue a translation for nothing.
     */
    internal fun setInputText(content: String) {
        if (content.isEmpty() && mBinding.inputEt.length() == 0) return
        mBinding.inputEt.setText(content)
        checkStudyView()
    }

    /**
     * Shows the study button only if the Chinese-side text (input when Chinese is first,
     * translation otherwise) contains a character in U+4E00–U+9FA5 or a digit: "hello" hides it,
     * "你好" or "3 apples" shows it.
     */
    private fun checkStudyView() {
        val content =
            if (isChineseFirst) mBinding.inputEt.text.toString() else mBinding.translatedTv.text.toString()
        val result = content.contains("[\\u4e00-\\u9fa5]|[0-9]".toRegex())
        mBinding.studyBtn.visibility = if (result) View.VISIBLE else View.GONE
    }

    override fun initView() {
        initImmersionBar(mBinding.cusToolBar)
        resetView()

        // Stops playback before clearing so stale audio does not keep playing for emptied text.
        mBinding.clearBtn.onClick {
            stopPlay()
            isTTSPlaying = false
            setInputText("")
        }

        mBinding.topToolView.apply {
            setCallback(this@TranslatorActivity)
        }

        // Pinyin is only requested for translatedTv, so the top tool view gets no pinyin button.
        mBinding.topToolView.hidePinyinBtn()

        mBinding.bottomToolView.apply {
            setCallback(this@TranslatorActivity)
        }

        mBinding.commonWaveView.setImageDrawable(mDrawable)

        // Requires login. Keeps only CJK ideographs, ASCII letters and digits, and punctuation,
        // then drops '*': "你好, 世界*!" becomes "你好,世界!". Blank text restores the button at once;
        // otherwise the splitString observer restores it.
        mBinding.studyBtn.setOnClickListener(ClickProxy {
            withLogin {
                mBinding.loadingPb.visibility = View.VISIBLE
                mBinding.studyTv.visibility = View.GONE
                val hint =
                    if (isChineseFirst) mBinding.inputEt.text.toString() else mBinding.translatedTv.text.toString()
                val text =
                    Regex("[\\u4e00-\\u9fa5]|[A-Za-z0-9]|[\\p{P}]").findAll(hint).joinToString("") {
                        it.value.replace(
                            "*",
                            ""
                        )
                    }

                if (text.isBlank()) {
                    mBinding.loadingPb.visibility = View.GONE
                    mBinding.studyTv.visibility = View.VISIBLE
                } else {
                    mCommonBusViewModel.splitString(text)
                }
            }
        })

        // A new rate is applied to the player right away and kept for the next dialog opening.
        mSpeedRateDialog.setOnSpeedRateListener {
            mCurrentRate = it
            mAudioPlayer.derailleur(false, mCurrentRate)
        }

        showRecentLog(true)
        showContent(mBinding.root)
    }

    /**
     * Applies the layout for the current isChineseFirst and copies the voice gender from the tool
     * view being hidden to the one being shown, so the choice survives a swap.
     */
    private fun resetView() {
        if (isChineseFirst) {
            countlimit = 300
            mBinding.topToolView.setFemale(mBinding.bottomToolView.isFemale())
        } else {
            countlimit = 1500
            mBinding.bottomToolView.setFemale(mBinding.topToolView.isFemale())
        }
        // Chinese first shows the top tool and hides the record button and bottom tools; the other
        // direction reverses this.
        mBinding.recordingInput.visibility = if (isChineseFirst) View.GONE else View.VISIBLE
        mBinding.topToolView.visibility = if (isChineseFirst) View.VISIBLE else View.GONE
        mBinding.bottomToolGroup.visibility = if (isChineseFirst) View.GONE else View.VISIBLE

        // Resets the counter to zero; setInputText("") below does nothing more if the field is
        // already empty.
        mBinding.countText.text = "0/$countlimit"
        setInputText("")
    }

    override fun setListener() {
        mBinding.recentLogRv.apply {
            adapter = logAdapter
            layoutManager = LinearLayoutManager(this@TranslatorActivity, RecyclerView.VERTICAL, false)
            // No item animations, so setList redraws the recent list directly.
            itemAnimator = null
        }

        mBinding.returnRoot.setOnClickListener { onBackPressed() }

        // Ignored while recording. swapView must run before resetView because resetView reads the
        // isChineseFirst value that swapView sets; cached audio is invalid after the swap.
        mBinding.swapBtn.setOnClickListener(ClickProxy {
            if (mBinding.waveLayout.visibility == View.VISIBLE) return@ClickProxy
            isTTSFinish = false
            swapView()
            resetView()
        })

        // Language changes are blocked while recording.
        mBinding.expandView.setOnClickListener(ClickProxy {
            if (mBinding.waveLayout.visibility == View.VISIBLE) return@ClickProxy
            XPopup.Builder(this).hasShadowBg(true).asCustom(languagePopupWindow).show()
        })

        mBinding.inputEt.addTextChangedListener(MyTextWatch())

        // Asks for RECORD_AUDIO; when granted, hides the keyboard, fetches a speech-recognition
        // auth URL for curLanguage, then shows the wave layout and starts recognition. A failed
        // fetch only shows a network toast.
        mBinding.recordingInput.setOnClickListener(ClickProxy {
            val permissions = RxPermissions(this@TranslatorActivity).request(*usePermission(Manifest.permission.RECORD_AUDIO))
            permissions.subscribe { granted ->
                if (!granted) PermissionKt.onPermissionDenied(this@TranslatorActivity)
                else {
                    KeyboardUtils.hideInputMethod(this@TranslatorActivity)
                    mCommonBusViewModel.getIATAuthUrl(curLanguage.shortName)
                        .observe(this@TranslatorActivity) { res ->
                            if (res is KResult.Success) {
                                showWaveView(true)
                                showRecentLog(false)

                                // Temporary PCM recording, deleted when recognition errors or
                                // completes.
                                val tempPcmFilePath =
                                    "${SuPathUtils.SU_SKILLUP_IAT_CACHE_DIR()}/rec_translate.pcm"
                                recognizer.start(
                                    RecognizeParams(
                                        tempPcmFilePath,
                                        res.data.iat_auth_url,
                                        aiLanguageParam(curLanguage)
                                    ), object : OnRecognizedResultCallback {
                                        override fun error(msg: String) {
                                            FileUtils.delete(tempPcmFilePath)
                                            showWaveView(false)
                                        }

                                        override fun message(
                                            result: String,
                                            recordDuration: Int,
                                            isComplete: Boolean
                                        ) {
                                            LogFactory.d(TAG, result)
                                            // Fragments are appended to the existing text, so
                                            // recognition adds to what was typed, and each append
                                            // queues a translation through the watcher.
                                            mBinding.inputEt.append(result)
                                            if (isComplete) {
                                                FileUtils.delete(tempPcmFilePath)
                                                showWaveView(false)
                                            }
                                        }

                                        override fun volumeChanged(level: Int) {
                                            // The level is shifted down by 60 before it reaches
                                            // the drawable.
                                            mDrawable.setVolume(level - 60)
                                        }
                                    })

                            } else {
                                toast(R.string.common_str_check_net)
                            }
                        }
                }
            }
        })

        // Shown only when stored entries exist. The dialog's negativeAction empties both the
        // memory list and the database, then refreshes the now empty list.
        mBinding.clearRecent.apply {
            visibility = if (DBUtils.getAllTranslateLog().size > 0) View.VISIBLE else View.GONE
            setOnClickListener(ClickProxy {
                DialogUtils.showMDDialog(
                    this@TranslatorActivity,
                    R.string.su_clear_confirm,
                    R.string.bus_str_delete,
                    true,
                    cancelText = R.string.bus_str_cancel,
                    negativeAction = {
                        mTransLog.clear()
                        DBUtils.clearAllTranslateLog()
                        mBinding.clearRecent.visibility = View.GONE
                        showRecentLog(true)
                    }
                )
            })
        }

        // Lets the user end recording before the timer runs out.
        mBinding.commonOk.setOnClickListener(ClickProxy {
            recognizer.stop()
            showWaveView(false)
        })

        // A new translation invalidates cached audio; the study button is re-checked even when the
        // request fails.
        mCommonBusViewModel.translateResult.observe(this) {
            if (it is KResult.Success) {
                mBinding.translatedTv.text = it.data.dst
                isTTSFinish = false
            }
            checkStudyView()
        }

        mCommonBusViewModel.pinyinResult.observe(this) {
            if (it is KResult.Success) {
                mBinding.pinyinTv.setPhonetic(it.data.spell)
            }
        }

        // Drops clauses with no CJK, letter or digit after parseHtml. If any remaining clause is
        // longer than 99 characters after parseHtml (100 fails, 99 passes), practice is refused;
        // otherwise the input is logged and the practice screen opens with the clause list.
        mCommonBusViewModel.splitString.observe(this) {
            mBinding.loadingPb.visibility = View.GONE
            mBinding.studyTv.visibility = View.VISIBLE
            if (it is KResult.Success) {
                val list = arrayListOf<String>()
                list.addAll(it.data.clauseSpells.filter { str ->
                    val ignoreStr = Regex("[\\u4e00-\\u9fa5]|[A-Za-z0-9]")
                        .findAll(str.parseHtml()).joinToString("") { match ->
                            match.value
                        }
                    ignoreStr.isNotBlank()
                })
                if (list.any { clause -> clause.parseHtml().length > 99 }) {
                    toast(R.string.su_unable_to_evaluate)
                } else {
                    handler.sendEmptyMessage(TRANSLATOR_LOG_ACTION)
                    TranslatorSpeakingPracticedActivity.startActivity(this, list)
                }
            } else {
                toast(R.string.common_str_check_net)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Posted so view positions are laid out before they are read.
        mBinding.expandView.post {
            when (curLanguage.shortName) {
                Language.EN.shortName -> {
                    mBinding.expandView.setText(R.string.base_language_1_en)
                }
                Language.JA.shortName -> {
                    mBinding.expandView.setText(R.string.base_language_1_ja)
                }
                Language.KO.shortName -> {
                    mBinding.expandView.setText(R.string.base_language_1_ko)
                }
                Language.RU.shortName -> {
                    mBinding.expandView.setText(R.string.base_language_1_ru)
                }
                Language.TH.shortName -> {
                    mBinding.expandView.setText(R.string.base_language_1_th)
                }
            }

            // Chinese first with expandView still left of chineseView means the views sit in the
            // foreign-first layout; swapView(0L) moves them instantly and leaves isChineseFirst
            // true.
            if (isChineseFirst && mBinding.expandView.x - mBinding.chineseView.x < 0) {
                swapView(0L)
            }
        }
    }

    /**
     * Direction comes from current x positions, not from isChineseFirst. If expandView is right of
     * chineseView, both return to zero offset and the flag becomes false; otherwise expandView
     * shifts right by its width plus the swap button width, held in top, and chineseView shifts
     * left by its own width plus it. Example: widths 100 and 40 give 140.
     */
    private fun swapView(dur: Long = 200L) {
        val left = mBinding.expandView.x
        val leftWidth = mBinding.expandView.width
        val right = mBinding.chineseView.x
        val rightWidth = mBinding.chineseView.width
        val top = mBinding.swapBtn.width

        if (left > right) {
            AnimatorSet().apply {
                duration = dur
                interpolator = AccelerateDecelerateInterpolator()
                play(mBinding.expandView.translateXAnimation((leftWidth + top).toFloat(), 0f))
                    .with(mBinding.chineseView.translateXAnimation(-(rightWidth + top).toFloat(), 0f))
                start()
            }
            isChineseFirst = false
        } else {
            AnimatorSet().apply {
                duration = dur
                interpolator = AccelerateDecelerateInterpolator()
                play(mBinding.expandView.translateXAnimation(0f, (leftWidth + top).toFloat()))
                    .with(mBinding.chineseView.translateXAnimation(0f, -(rightWidth + top).toFloat()))
                start()
            }
            isChineseFirst = true
        }
    }

    /**
     * Showing stops any speech playback so it is not recorded, then restarts the drawable and
     * countdown; hiding stops the drawable, releases the timer and clears the remaining text.
     */
    internal fun showWaveView(show: Boolean) {
        if (show) {
            if (isTTSPlaying) {
                stopPlay()
                isTTSPlaying = false
            }
            mDrawable.reset()
            mDrawable.start()
            mRecordTimer.start(mRecordLimitTime)

            mBinding.waveLayout.visibility = View.VISIBLE
            mBinding.remainTxt.text =
                String.format(getString(R.string.bus_seconds_remained_colon), mRecordLimitTime)

        } else {
            mDrawable.stop()

            mRecordTimer.release()
            mBinding.waveLayout.visibility = View.GONE

            mBinding.remainTxt.text = ""
        }
    }


    /**
     * Passes the in-memory mTransLog to the adapter each time the list is shown.
     */
    internal fun showRecentLog(show: Boolean = true) {
        if (show) {
            logAdapter.setList(mTransLog)
            mBinding.recentLayout.visibility = View.VISIBLE
        } else {
            mBinding.recentLayout.visibility = View.GONE
        }
    }

    private fun showSpeedRateDialog() {
        mSpeedRateDialog.showDialog(mCurrentRate, supportFragmentManager)
    }

    internal fun startNewItem(audioItem: AudioItem) {
        mAudioPlayer.play(audioItem)
    }

    private fun stopPlay() {
        mAudioPlayer.stop(true)
    }

    override fun onSpeedRateClick() {
        showSpeedRateDialog()
    }

    /**
     * Changing voice gender makes the cached audio wrong for the new voice.
     */
    override fun onVoiceSwitch() {
        isTTSFinish = false
    }

    /**
     * Three cases in order: stop if playing; replay the cached file if synthesis already finished;
     * otherwise synthesize the top tool's input, or for any other tool the translation, and let
     * startTTS play it.
     */
    override fun onVoicePlayClick(view: TranslatorToolView) {
        if (isTTSPlaying) {
            stopPlay()
            isTTSPlaying = false
        } else if (isTTSFinish) {
            isTTSPlaying = true
            val uri = UriUtils.file2Uri(File(tempSoundFilePath))
            startNewItem(AudioItem(tempSoundFilePath, uri, 2))
        } else {
            val content =
                if (view.id == R.id.topToolView) mBinding.inputEt.text.toString() else mBinding.translatedTv.text.toString()
            startTTS(content, view.isFemale()) {}
        }
    }


    /**
     * True once synthesis has written tempSoundFilePath; cleared by edits, new translations, swaps
     * and voice switches.
     */
    private var isTTSFinish = false

    /**
     * Loading dialog hidden and dismissed on back press.
     */
    val dialog = CommonLoadingDialog()
    /**
     * Fetches a fresh TTS auth URL on every call and picks Vcn.XIAO_AI for female, Vcn.XIAO_GUAN
     * otherwise. block gets the sound path on success or "" on any failure. Playback starts only
     * if play is true and recording is not under way.
     */
    private fun startTTS(
        content: String,
        female: Boolean,
        play: Boolean = true,
        block: (path: String) -> Unit
    ) {
        mCommonBusViewModel.getTTSAuthUrl().observe(this) {
            if (it is KResult.Success) {
                showRecentLog(false)
                val vcn = if (female) Vcn.XIAO_AI.name else Vcn.XIAO_GUAN.name
                synthesizer.start(
                    SynthesizerParams(
                        it.data.tts_auth_url,
                        content,
                        tempSoundFilePath,
                        vcn
                    ), object : OnSynthesizerCallback {
                        override fun closed() {}

                        override fun error(error: EvaluatorErrorWrapper) {
                            toast(R.string.common_str_check_net)
                            block.invoke("")
                        }

                        override fun finished(soundPath: String) {
                            isTTSFinish = true
                            block.invoke(soundPath)
                            if (play && mBinding.waveLayout.visibility != View.VISIBLE) {
                                isTTSPlaying = true
                                val uri = UriUtils.file2Uri(File(tempSoundFilePath))
                                startNewItem(AudioItem(tempSoundFilePath, uri, 2))
                            }
                        }
                    }
                )

            } else {
                block.invoke("")
                toast(R.string.common_str_check_net)
            }
        }
    }

    /**
     * Old pinyin is cleared first so stale text never shows; the new pinyin for the translation
     * arrives through the pinyinResult observer.
     */
    override fun showPinyin(show: Boolean) {
        mBinding.pinyinTv.setPhonetic("")
        mBinding.pinyinTv.visibility = if (show) View.VISIBLE else View.GONE
        if (show) mCommonBusViewModel.composePinyin(mBinding.translatedTv.text.toString())
    }

    inner class MyTextWatch : TextWatcher {
        /**
         * Any edit hides the recent list and pinyin and resets the bottom tool's pinyin state.
         */
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            showRecentLog(false)
            mBinding.pinyinTv.visibility = View.GONE
            mBinding.bottomToolView.showPinyin = false
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            s ?: return
            // Truncates to the cap: at limit 300, pasting 350 characters keeps the first 300 with
            // the cursor at the end. The setText call fires the watcher again, but the new length
            // is within the limit, so it stops there.
            if (s.length > countlimit) {
                val content = s.subSequence(0, countlimit).toString()
                mBinding.inputEt.setText(content)
                mBinding.inputEt.setSelection(content.length)
            }
        }

        /**
         * Each edit invalidates cached audio and updates the counter, for example "12/300".
         */
        override fun afterTextChanged(s: Editable?) {
            isTTSFinish = false
            mBinding.countText.text = "${mBinding.inputEt.text?.length}/$countlimit"

            // A queued message is never replaced, so continuous typing sends at most one
            // translation per second, and each one reads whatever text is present when it fires.
            if (!handler.hasMessages(TRANSLATOR_ACTION)) {
                handler.sendEmptyMessageDelayed(
                    TRANSLATOR_ACTION,
                    1000
                )
            }
        }
    }
}
