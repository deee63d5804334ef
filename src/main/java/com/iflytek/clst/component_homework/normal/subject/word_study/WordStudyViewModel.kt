/*
 * Supplies a word-reading run and its result to the screens. It resolves the resource folder,
 * hands the response to the shared converters in `HwExerciseConverters`, and posts what they
 * return.
 */
package com.iflytek.clst.component_homework.normal.subject.word_study

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.iflytek.clst.component_homework.normal.subject.HwExerciseConverters
import com.iflytek.clst.component_homework.normal.subject.SpeakingCardStatusData
import com.iflytek.clst.component_homework.normal.subject.SpeakingResultStatusData
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.base.BusViewModel

/**
 * 作业-HSK 词汇学习：words to read aloud from the topic's resource (skill-up folder of homework)
 * and the server's log of the run.
 */
class WordStudyViewModel : BusViewModel() {

    /**
     * Maps a resource code to skillup/<code>, the folder both converters read.
     */
    private fun dir(code: String) = HwPathUtils.SU_SKILLUP_MAIN_MODULE_RES_PATH("word", code)

    private val _wordExercisesDataWrap = MutableLiveData<SpeakingCardStatusData>()
    val wordExercisesDataWrap: LiveData<SpeakingCardStatusData> = _wordExercisesDataWrap

    private val _wordExercisesResult = MutableLiveData<SpeakingResultStatusData>()
    val wordExercisesResult: LiveData<SpeakingResultStatusData> = _wordExercisesResult

    /**
     * Builds the speaking cards from the folder and the log with word set to true, and posts them
     * for the exercise screen.
     */
    fun transWordExercisesResponseToWrap(response: BusExerciseLogResponse) =
        _wordExercisesDataWrap.postValue(HwExerciseConverters.speakingCards(dir(response.info.resource_code), response, word = true))

    /**
     * Builds the result rows from the same folder and posts them for the result screen.
     */
    fun transWordExercisesResponseToResult(response: BusPreviewExerciseLogResponse) =
        _wordExercisesResult.postValue(HwExerciseConverters.speakingResult(dir(response.info.resource_code), response))
}
