/*
 * A speaking-practice card screen that shows translation practice sentences from an
 * activity-scoped view model, records and evaluates the learner, and uploads each evaluation. When
 * the view is created it asks the view model to build the sentence list and observes the result,
 * showing an error state if no data comes back. Each evaluation result is kept in a field until
 * the upload observer fires, and that observer then shows the evaluated view. If the current item
 * has no audio, the audio is synthesized by TTS into a cache file, stored on the current item and
 * then played.
 */
package com.iflytek.clst.component_skillup.skillup.translate.practices

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.blankj.utilcode.util.UriUtils
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.utils.SuPathUtils
import com.iflytek.elst.aitoolbox.Vcn
import com.iflytek.elst.aitoolbox.evaluator.engine.exception.EvaluatorErrorWrapper
import com.iflytek.elst.aitoolbox.synthesizer.engine.OnSynthesizerCallback
import com.iflytek.elst.aitoolbox.synthesizer.engine.wss.SynthesizerParams
import com.iflytek.ksf.component.phonetic.PhoneticConverter
import com.iflytek.ksf.component.phonetic.PhoneticSentence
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

class TranslatorSpeakingPracticedFragment : AbsCommonPinyinSpeakingCardFragment() {

    companion object {
        fun newInstance(): TranslatorSpeakingPracticedFragment {
            return TranslatorSpeakingPracticedFragment()
        }

        private const val TAG = "SuWordStudyFragment"
    }

    /**
     * Built lazily. Tapping a character opens the word dialog with that single pinyin word
     * converted to phonetic XML. Nothing happens if the fragment is no longer attached to an
     * activity.
     */
    private val mAdapter: PinyinWordOrSentenceAdapterV2 by lazy {
        PinyinWordOrSentenceAdapterV2().apply {
            setCharacterClickListener { pinyinWord, _ ->
                activity?.let {
                    TranslatorPracticeWordDialog.startActivity(
                        activity = it,
                        span = PhoneticConverter.convertSentenceToXml(PhoneticSentence(listOf(pinyinWord)))
                    )
                }
            }
        }
    }
    /**
     * Scoped to the activity, so other fragments of the same activity share this instance and the
     * data it has prepared.
     */
    private val mViewModel by activityViewModels<TranslatorPracticesViewModel>()
    /**
     * Set in handleEvaluatedResult and read by the upload observer. While it is still null, upload
     * emissions show nothing.
     */
    private var mResultEntity: ChineseEvaluateResultEntity? = null

    private val synthesizer by TTSLifecycleDelegate(lifecycle)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The loading state stays until the data observer below calls either setNewInstance or
        // showError.
        showLoading()

        showPracticeCountInDetailPopWin()
        coverBackPressEvent()
        setMove2NextText(com.iflytek.ksf.component.getString(R.string.bus_next_1))

        mViewModel.transSentenceExercisesResponseToWrap()
        mViewModel.speakDataWrap.observe(viewLifecycleOwner) {
            // A null success value is treated as failure: the error is logged and the page shows
            // its error state.
            val data = it.success
            if (data != null) {
                setNewInstance(data)
                checkIfAllPracticed()
            } else {
                LogFactory.i(TAG, "init page fatal error:${it.error}")
                showError()
            }
        }

        // The emitted value is never inspected, so any emission shows the evaluated view for the
        // most recent result.
        mViewModel.uploadTranslatorPractiseLog.observe(viewLifecycleOwner) {
            val resultEntity = mResultEntity
            if (resultEntity != null) {
                showEvaluatedView(resultEntity, true)
            }
        }


    }


    /**
     * The result is stored before uploading so the upload observer can display it. The page index
     * is sent 1-based, so mCurrentIndex 0 is sent as 1. Missing mp3 or xml URLs are sent as empty
     * strings.
     */
    override fun handleEvaluatedResult(result: ChineseEvaluateResultEntity, recordDuration: Int) {
        mResultEntity = result
        mViewModel.postTranslatorPractiseLog(
            checkGUID(""),
            0,
            mCurrentIndex + 1,
            result.renderedUploadText,
            result.accuracyScore,
            result.fluencyScore,
            result.integrityScore,
            result.totalScore,
            recognizeText = mCurrentData.originalEvaluatingText,
            recordDuration,
            result.mp3Url ?: "",
            result.xmlUrl ?: "",
        )

    }

    override fun getCardAdapter(): PinyinWordOrSentenceAdapterV2 = mAdapter

    // No audio yet: synthesize it via TTS first, then start playback from the generated file
    override fun interceptStartNewItem(audioPath: String): Boolean {

        // Only a blank path starts synthesis. A non-blank path makes this method return false, and
        // the existing audio is used.
        if (audioPath.isBlank()) {
            mCommonBusViewModel.ttsAuthUrl.observe(viewLifecycleOwner) {

                when (it) {
                    is KResult.Success -> {

                        // The voice choice is read once, so the file name, the voice and the field
                        // written in finished all stay consistent. For example, if it is checked
                        // at index 2, the file is "/tts_female_audio_2.mp3" and the voice is
                        // XIAO_AI.
                        var soundChecked = isSoundCheckedV2()
                        val originalEvaluatingText = mCurrentData.originalEvaluatingText

                        synthesizer.start(
                            params = SynthesizerParams(
                                url = it.data.tts_auth_url,
                                text = originalEvaluatingText,
                                desPath = SuPathUtils.SU_SKILLUP_IAT_CACHE_DIR() + (if (soundChecked) "/tts_female_audio_" else "/tts_male_audio_") + mCurrentIndex + ".mp3",
                                vcn = if (soundChecked) Vcn.XIAO_AI.name else Vcn.XIAO_GUAN.name
                            ),
                            callback = object : OnSynthesizerCallback {
                                override fun error(appErr: EvaluatorErrorWrapper) {
                                    toast(R.string.common_str_check_net)
                                }

                                override fun closed() {
                                }

                                // The path is saved into the field that matches the chosen voice
                                // so that later plays can reuse it. The current path is refreshed
                                // before playback starts.
                                override fun finished(soundPath: String) {
                                    if (soundChecked) {
                                        mCurrentData.contentAudioPathOther = soundPath
                                    } else {
                                        mCurrentData.contentAudioPath = soundPath
                                    }

                                    setCurrentAudioPath()
                                    startNewItem(
                                        AudioItem(
                                            soundPath,
                                            uri = UriUtils.file2Uri(File(soundPath)),
                                            type = 2
                                        )
                                    )
                                }
                            })
                    }
                    else -> {
                        // Any result other than success, including failure, stops synthesis and
                        // only shows the network toast.
                        toast(R.string.common_str_check_net)
                    }
                }

            }
        }



        // True tells the caller this method has taken over starting playback, which happens later
        // and asynchronously once synthesis finishes.
        return audioPath.isBlank()
    }

    /**
     * Recordings are stored under a per-user path for the "collecting" folder and the "speaking"
     * type.
     */
    override fun recordFileParenPath(): String {
        return SuPathUtils.SU_SKILLUP_MAIN_MODULE_RECORD_BASE_PATH(
            SharedPreferenceStorage.getUserCode(),
            folderName = "collecting",
            suType = "speaking"
        )
    }

    /**
     * Turns off the detail score popup. Together with the overrides below, this tunes the base
     * card to allow speed adjustment, show the page index and hide the translation header.
     */
    override fun showDetailScorePopWin(): Boolean = false

    override fun supportAudioSpeedAjustment(): Boolean = true

    override fun showPageIndex(): Boolean = true

    override fun showTranslationHeader(): Boolean = false

}
