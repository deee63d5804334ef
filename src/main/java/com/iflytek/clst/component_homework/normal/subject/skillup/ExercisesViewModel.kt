/*
 * Builds the data for the skill-up exercise screens. For sentence, word and passage practice, the
 * run's log becomes cards and the preview log becomes result rows; for pinyin, the preview log
 * only becomes result rows. Every method finds the topic's folder from its category and the log's
 * resource_code, then passes the folder and the response to HwExerciseConverters. It posts the
 * outcome to a LiveData of its own, so each screen observes just the stream for its exercise type.
 * The methods share no other state and can be called in any order.
 */
package com.iflytek.clst.component_homework.normal.subject.skillup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.iflytek.clst.component_homework.normal.subject.HwExerciseConverters
import com.iflytek.clst.component_homework.normal.subject.PassageCardStatusData
import com.iflytek.clst.component_homework.normal.subject.PassageResultStatusData
import com.iflytek.clst.component_homework.normal.subject.SpeakingCardStatusData
import com.iflytek.clst.component_homework.normal.subject.SpeakingResultStatusData
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.base.BusViewModel

/**
 * 作业-练一练题（句子、词语、短文）and the pinyin topics' results: cards and result rows from the
 * topic's resource (skill-up / pinyin folder of homework) and the server's log of the run.
 */
class ExercisesViewModel : BusViewModel() {

    /**
     * Gives the skill-up folder for a category and resource code. A type's cards and its results
     * pass the same category string, so both read one folder.
     */
    private fun su(category: String, code: String) = HwPathUtils.SU_SKILLUP_MAIN_MODULE_RES_PATH(category, code)

    private val _sentenceExercisesDataWrap = MutableLiveData<SpeakingCardStatusData>()
    val sentenceExercisesDataWrap: LiveData<SpeakingCardStatusData> = _sentenceExercisesDataWrap

    private val _sentenceExercisesResult = MutableLiveData<SpeakingResultStatusData>()
    val sentenceExercisesResult: LiveData<SpeakingResultStatusData> = _sentenceExercisesResult

    private val _wordExercisesDataWrap = MutableLiveData<SpeakingCardStatusData>()
    val wordExercisesDataWrap: LiveData<SpeakingCardStatusData> = _wordExercisesDataWrap

    private val _wordExercisesResult = MutableLiveData<SpeakingResultStatusData>()
    val wordExercisesResult: LiveData<SpeakingResultStatusData> = _wordExercisesResult

    private val _passageExercisesDataWrap = MutableLiveData<PassageCardStatusData>()
    val passageExercisesDataWrap: LiveData<PassageCardStatusData> = _passageExercisesDataWrap

    private val _passageExercisesResultData = MutableLiveData<PassageResultStatusData>()
    val passageExercisesResultData: LiveData<PassageResultStatusData> = _passageExercisesResultData

    /**
     * Pinyin has results only; this class has no card stream for it.
     */
    private val _pinyinExercisesResult = MutableLiveData<SpeakingResultStatusData>()
    val pinyinExercisesResult: LiveData<SpeakingResultStatusData> = _pinyinExercisesResult

    fun transSentenceExercisesResponseToWrap(response: BusExerciseLogResponse) = _sentenceExercisesDataWrap.postValue(
        HwExerciseConverters.speakingCards(su("sentence", response.info.resource_code), response, word = false)
    )

    fun transSentenceExercisesResponseToResult(response: BusPreviewExerciseLogResponse) = _sentenceExercisesResult.postValue(
        HwExerciseConverters.speakingResult(su("sentence", response.info.resource_code), response)
    )

    /**
     * Uses the same converter as sentences, but with the word folder and word = true.
     */
    fun transWordExercisesResponseToWrap(response: BusExerciseLogResponse) = _wordExercisesDataWrap.postValue(
        HwExerciseConverters.speakingCards(su("word", response.info.resource_code), response, word = true)
    )

    fun transWordExercisesResponseToResult(response: BusPreviewExerciseLogResponse) = _wordExercisesResult.postValue(
        HwExerciseConverters.speakingResult(su("word", response.info.resource_code), response)
    )

    /**
     * A passage is one text, so it goes through passageCard and passageResult instead of the
     * speaking converters.
     */
    fun transPassageExercisesResponseToWrap(response: BusExerciseLogResponse) = _passageExercisesDataWrap.postValue(
        HwExerciseConverters.passageCard(su("passage", response.info.resource_code), response)
    )

    fun transPassageExercisesResponseToResult(response: BusPreviewExerciseLogResponse) = _passageExercisesResultData.postValue(
        HwExerciseConverters.passageResult(su("passage", response.info.resource_code), response)
    )

    /**
     * Unlike the other methods, this one takes its folder from the pinyin path builder rather than
     * su.
     */
    fun transPinyinExercisesResponseToResult(response: BusPreviewExerciseLogResponse) = _pinyinExercisesResult.postValue(
        HwExerciseConverters.speakingResult(HwPathUtils.PY_MAIN_MODULE_RES_PATH("pinyin", response.info.resource_code), response)
    )
}
