package com.iflytek.clst.component_skillup.skillup.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.widget.result.CommonPinyinPassageResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

/** The result of a finished passage reading, or why it could not be built. */
data class PassageResultStatusData(
    val success: CommonResultEntityWrap<CommonPinyinPassageResultEntity>? = null,
    val error: String? = null
)

/**
 * The skill books' word, sentence and passage exercises: cards from the downloaded resource and
 * the run's log, the passage's result, and whether the host shows its "last grade" title
 * ([rightTitleStatus]: the resource was finished before).
 */
class ExercisesViewModel : ViewModel() {

    val rightTitleStatus = MutableLiveData<Boolean>()

    private val _sentenceExercisesDataWrap = MutableLiveData<SentencePracticeStatusData>()
    val sentenceExercisesDataWrap: LiveData<SentencePracticeStatusData> = _sentenceExercisesDataWrap

    private val _wordExercisesLog = MutableLiveData<WordPracticeStatusData>()
    val wordExercisesLog: LiveData<WordPracticeStatusData> = _wordExercisesLog

    private val _passageExercisesDataWrap = MutableLiveData<PassagePracticeStatusData>()
    val passageExercisesDataWrap: LiveData<PassagePracticeStatusData> = _passageExercisesDataWrap

    private val _passageExercisesResultData = MutableLiveData<PassageResultStatusData>()
    val passageExercisesResultData: LiveData<PassageResultStatusData> = _passageExercisesResultData

    fun transSentenceExercisesResponseToWrap(response: BusExerciseLogResponse) {
        val (wrap, error) = SuExerciseConverters.speakingCards(4, response)
        _sentenceExercisesDataWrap.postValue(SentencePracticeStatusData(wrap, error))
    }

    /** The word cards of a run (the picture-word exercise has no result page of its own). */
    fun transWordExercisesResponseToResult(response: BusExerciseLogResponse) {
        val (wrap, error) = SuExerciseConverters.speakingCards(9, response)
        _wordExercisesLog.postValue(WordPracticeStatusData(wrap, error))
    }

    fun transPassageExercisesResponseToWrap(response: BusExerciseLogResponse) {
        val (wrap, error) = SuExerciseConverters.passageCard(response)
        _passageExercisesDataWrap.postValue(PassagePracticeStatusData(wrap, error))
    }

    fun transPassageExercisesResponseToResult(response: BusPreviewExerciseLogResponse) {
        val (wrap, error) = SuExerciseConverters.passageResult(response)
        _passageExercisesResultData.postValue(PassageResultStatusData(wrap, error))
    }

}
