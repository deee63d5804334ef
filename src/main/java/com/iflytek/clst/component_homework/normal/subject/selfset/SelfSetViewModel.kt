/*
 * Turns a self-set sentence exercise into data for its screens. The run's log becomes read-aloud
 * cards and the preview log becomes result rows, both built by HwExerciseConverters from the
 * self_set folder of the log's resource_code. Each result is posted to its own LiveData, which the
 * screen observes.
 */
package com.iflytek.clst.component_homework.normal.subject.selfset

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
 * 作业-老师自设句子：sentences to read aloud from the topic's resource (homework's own folder)
 * and the server's log of the run.
 */
class SelfSetViewModel : BusViewModel() {

    /**
     * Builds a topic's folder as the self_set base path, a slash, then the resource code.
     */
    private fun dir(code: String) = "${HwPathUtils.HW_MAIN_MODULE_RES_BASE_PATH("self_set")}/$code"

    private val _sentenceDataWrap = MutableLiveData<SpeakingCardStatusData>()
    val sentenceDataWrap: LiveData<SpeakingCardStatusData> = _sentenceDataWrap

    private val _sentenceResult = MutableLiveData<SpeakingResultStatusData>()
    val sentenceResult: LiveData<SpeakingResultStatusData> = _sentenceResult

    /**
     * word = false builds sentence cards. postValue lets this run off the main thread, and when
     * several posts come quickly, observers get only the latest.
     */
    fun transSentenceResponseToWrap(response: BusExerciseLogResponse) =
        _sentenceDataWrap.postValue(HwExerciseConverters.speakingCards(dir(response.info.resource_code), response, word = false))

    fun transSentenceExercisesResponseToResult(response: BusPreviewExerciseLogResponse) =
        _sentenceResult.postValue(HwExerciseConverters.speakingResult(dir(response.info.resource_code), response))
}
