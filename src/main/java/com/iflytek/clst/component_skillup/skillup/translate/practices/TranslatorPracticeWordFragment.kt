/*
 * Runs a word-practice card page on top of the shared pinyin speaking-card fragment. It loads
 * exercises from a view model shared with the hosting activity and records and evaluates each
 * spoken word. It uploads every evaluation and creates reference audio by text-to-speech when a
 * card has none. Results flow from handleEvaluatedResult into mResultEntity, then to
 * postTranslatorPractiseLog, and the upload observer displays the stored result. The fragment
 * reads and writes mCurrentData and mCurrentIndex, which it shares with the base class.
 */
package com.iflytek.clst.component_skillup.skillup.translate.practices

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.blankj.utilcode.util.UriUtils
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.utils.SuPathUtils
import com.iflytek.elst.aitoolbox.Vcn
import com.iflytek.elst.aitoolbox.synthesizer.SWSynthesizer
import com.iflytek.elst.aitoolbox.synthesizer.engine.OnSynthesizerCallback
import com.iflytek.elst.aitoolbox.synthesizer.engine.wss.SynthesizerParams
import com.iflytek.elst.aitoolbox.evaluator.engine.exception.EvaluatorErrorWrapper
import com.iflytek.library_audioplayer.model.AudioItem
import com.iflytek.library_business.card.adapter.PinyinWordOrSentenceAdapterV2
import com.iflytek.library_business.card.pinyin.speaking.AbsCommonPinyinSpeakingCardFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.extensions.TTSLifecycleDelegate
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.checkGUID
import com.iflytek.library_business.utils.toast
import java.io.File

/**
 * 生词练习页面
 *  支持语音评测（保存评测结果）
 *  支持发音
 *
 */
class TranslatorPracticeWordFragment : AbsCommonPinyinSpeakingCardFragment() {
    companion object {
        private const val TAG = "SuWordStudyFragment"

        fun newInstance() = TranslatorPracticeWordFragment()
    }

    /**
     * Holds the latest evaluation while its upload is pending. The upload observer reads it, so it
     * must be assigned before postTranslatorPractiseLog is called.
     */
    private var mResultEntity: ChineseEvaluateResultEntity? = null
    private val mAdapter by lazy { PinyinWordOrSentenceAdapterV2() }
    /**
     * Scoped to the hosting activity, so other fragments of that activity get the same instance.
     */
    private val mViewModel: TranslatorPracticesViewModel by activityViewModels()
    /**
     * The synthesizer comes from a delegate given this fragment's lifecycle.
     */
    private val synthesizer: SWSynthesizer by TTSLifecycleDelegate(lifecycle)

    override fun getCardAdapter() = mAdapter

    override fun showPageIndex() = false

    override fun showTranslationHeader() = false

    override fun showDetailScorePopWin() = false

    override fun supportAudioSpeedAjustment() = true

    /**
     * Recordings go under a per-user directory built from the user code and the fixed segments
     * "collecting" and "speaking".
     */
    override fun recordFileParenPath() = SuPathUtils.SU_SKILLUP_MAIN_MODULE_RECORD_BASE_PATH(
        SharedPreferenceStorage.getUserCode(),
        "collecting",
        "speaking"
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        showPracticeCountInDetailPopWin()
        coverBackPressEvent()

        // Called with false before the observers below are registered; the converted exercises
        // arrive through speakDataWrap.
        mViewModel.transSentenceExercisesResponseToWrap(false)

        // A wrap with a success list fills the cards and checks whether all are practiced.
        // Otherwise the error is logged and the error view replaces the page.
        mViewModel.speakDataWrap.observe(viewLifecycleOwner) {
            it.success?.let { dataList ->
                setNewInstance(dataList)
                checkIfAllPracticed()
            } ?: run {
                LogFactory.i(TAG, "init page fatal error:${it.error}")
                showError()
            }
        }

        // The emitted value is not read; its arrival only triggers display of mResultEntity, and
        // nothing is shown while that is null.
        mViewModel.uploadTranslatorPractiseLog.observe(viewLifecycleOwner) {
            // 提交评测结果后，展示评测结果
            mResultEntity?.apply {
                showEvaluatedView(this, success = true)
            }
        }
    }


    override fun handleEvaluatedResult(
        result: ChineseEvaluateResultEntity, recordDuration: Int
    ) {
        mResultEntity = result

        // The position sent is one-based: mCurrentIndex 0 is sent as 1. Missing mp3 or xml URLs
        // are sent as empty strings.
        mViewModel.postTranslatorPractiseLog(
            checkGUID(""),
            0,
            mCurrentIndex + 1,
            result.renderedUploadText,
            result.accuracyScore,
            result.fluencyScore,
            result.integrityScore,
            result.totalScore,
            mCurrentData.originalEvaluatingText,
            recordDuration,
            result.mp3Url ?: "",
            result.xmlUrl ?: "",
        )
    }

    /**
     * A non-blank path returns false, so the base class plays it. A blank path starts synthesis
     * and returns true, and playback begins later from finished.
     */
    override fun interceptStartNewItem(audioPath: String): Boolean {
        if (audioPath.isNotBlank()) return false

        // 发音
        mCommonBusViewModel.getTTSAuthUrl().observe(viewLifecycleOwner) { result ->
            if (result is KResult.Success) {
                val isXiaoAi = isSoundCheckedV2()
                val authUrl = result.data.tts_auth_url
                val text = mCurrentData.originalEvaluatingText
                val sound = if (isXiaoAi) Vcn.XIAO_AI.name else Vcn.XIAO_GUAN.name
                // For the female voice at index 3 this gives the cache directory plus
                // "/tts_female_audio_3.mp3". Each voice and index gets its own file.
                val path =
                    SuPathUtils.SU_SKILLUP_IAT_CACHE_DIR() + (if (isXiaoAi) "/tts_female_audio_" else "/tts_male_audio_") + mCurrentIndex + ".mp3"

                val params = SynthesizerParams(
                    authUrl,
                    text,
                    path,
                    sound
                )
                synthesizer.start(params, object : OnSynthesizerCallback {
                    override fun finished(soundPath: String) {
                        // The female voice is saved to contentAudioPathOther and the male voice to
                        // contentAudioPath, so each voice's audio is kept separately on the card.
                        if (isXiaoAi) {
                            mCurrentData.contentAudioPathOther = soundPath
                        } else {
                            mCurrentData.contentAudioPath = soundPath
                        }
                        setCurrentAudioPath()

                        // 开始播放音频
                        startNewItem(AudioItem(soundPath, UriUtils.file2Uri(File(soundPath)), 2))
                    }

                    override fun closed() {
                    }

                    override fun error(error: EvaluatorErrorWrapper) {
                        toast(R.string.common_str_check_net)
                    }
                })

            } else {
                toast(R.string.common_str_check_net)
            }
        }

        return true
    }
}
