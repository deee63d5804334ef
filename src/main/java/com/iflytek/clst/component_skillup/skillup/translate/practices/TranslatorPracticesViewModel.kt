/*
 * Builds speaking-practice cards from the sentences held in mSentencesList and publishes them
 * through speakDataWrap. It also uploads one practice score record through the repository and
 * publishes the returned KResult through uploadTranslatorPractiseLog. mSentencesList must be
 * filled before transSentenceExercisesResponseToWrap is called, because the cards are built from
 * its contents at that moment. Both results are sent with postValue, so they may be produced off
 * the main thread and observers still receive the latest value.
 */
package com.iflytek.clst.component_skillup.skillup.translate.practices

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.iflytek.clst.component_skillup.skillup.SuResRepository
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntity
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntityWrapper
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.parseHtml

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TranslatorPracticesViewModel : ViewModel() {

    private val repository: SuResRepository = SuResRepository.getInstance()

    /** 待练习的句子 **/
    var mSentencesList: ArrayList<String> = ArrayList()


    /** 练习句子列表状态 **/
    data class PracticeStatusData(
        var success: CommonPinyinSpeakingCardEntityWrapper? = null,
        var error: String? = null,
    )

    private val _speakDataWrap = MutableLiveData<PracticeStatusData>()
    val speakDataWrap: LiveData<PracticeStatusData>
        get() = _speakDataWrap

    /*** [翻译] 句子列表 */
    fun transSentenceExercisesResponseToWrap(supportFemaleSound: Boolean = true) {
        val entityList = arrayListOf<CommonPinyinSpeakingCardEntity>()
        mSentencesList.forEachIndexed { index: Int, s: String ->
            val pinyinSpan = PinyinTextHelper.convert(s)
            // recognizeWordNoTone gets the sentence with its HTML parsed and flattened to a plain
            // string, while both pinyin fields share the same converted span.
            val noPinyinSpan = s.parseHtml().toString()
            val item = CommonPinyinSpeakingCardEntity(
                speakUrl = s,
                speakWord = s,
                speakWordPinyin = pinyinSpan,
                speakWordNoTone = pinyinSpan,
                recognizeUrlPath = "",
                recognizeWord = "",
                recognizeWordNoTone = noPinyinSpan,
                resourceCode = "read_sentence",
            ).apply {
                // Card ids are one-based, so the sentences at indices 0, 1 and 2 get ids 1, 2 and
                // 3.
                id = index + 1
            }
            entityList += item
        }
        // An empty mSentencesList still posts a success wrapper, holding an empty resultData list.
        _speakDataWrap.postValue(
            PracticeStatusData(
                success = CommonPinyinSpeakingCardEntityWrapper(
                    supportMusic = supportFemaleSound,
                    resultData = entityList,
                ).apply {
                    guid = ""
                    // Practice starts at the first card, and the wrapper carries no guid.
                    currentIndex = 0
                    }
            )
        )
    }


    private val _uploadTranslatorPractiseLog = MutableLiveData<KResult<String>>()
    val uploadTranslatorPractiseLog: LiveData<KResult<String>>
        get() = _uploadTranslatorPractiseLog

    fun postTranslatorPractiseLog(
        guid: String,
        resourceId: Int,
        questionId: Int,
        evaluateHtml: String,
        accuracyScore: Int,//准确
        fluencyScore: Int,//流畅
        integrityScore: Int,//完整
        totalScore: Int,//综合
        recognizeText: String,
        recordDuration: Int,//录音时间
        mp3Url: String,
        xmlUrl: String,
    ) {
        // The upload runs on the IO dispatcher and is cancelled with viewModelScope when the view
        // model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.postTranslatorPractiseLog(
                guid,
                resourceId,
                questionId,
                evaluateHtml,
                accuracyScore,
                fluencyScore,
                integrityScore,
                totalScore,
                recognizeText,
                recordDuration,
                mp3Url,
                xmlUrl,
            )
            // The KResult is forwarded whether the upload succeeded or failed, so observers must
            // inspect it.
            _uploadTranslatorPractiseLog.postValue(result)
        }
    }

}
