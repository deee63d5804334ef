/*
 * Turns one collected resource item into a single-question speaking card and publishes it through
 * LiveData for the practice screen to observe. wordId and sentenceId are plain fields that the
 * hosting activity fills from its intent extras. transSentenceExercisesResponseToWrap builds the
 * card entity, wraps it with resource metadata and posts it as a success PracticeStatusData.
 * Nothing in this class sets the error field.
 */
package com.iflytek.clst.component_skillup.skillup.collecting.practices

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.iflytek.library_business.api.CollectResourceItem
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntity
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntityWrapper
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.utils.getMultiLanguageFieldStr

class SuCollectingPracticesViewModel : ViewModel() {

    var wordId: String? = null

    var sentenceId: String? = null

    /**
     * Carries either a wrapped card list in success or a message in error, and both default to
     * null.
     */
    data class PracticeStatusData(
        var success: CommonPinyinSpeakingCardEntityWrapper? = null,
        var error: String? = null,
    )

    private val _speakDataWrap = MutableLiveData<PracticeStatusData>()
    val speakDataWrap: LiveData<PracticeStatusData>
        get() = _speakDataWrap

    fun transSentenceExercisesResponseToWrap(response: CollectResourceItem) {

        val list = mutableListOf<CommonPinyinSpeakingCardEntity>()

        val contentEntity = PinyinTextHelper.convert(response.screen_cn_text)

        // An empty evaluate_html makes the reference text and its pinyin entity fall back to
        // screen_cn_text. In that case standardContentText equals contentText, and otherwise
        // evaluate_html supplies both.
        val standardContentEntity = when (response.evaluate_html.isEmpty()) {
            true -> contentEntity
            else -> PinyinTextHelper.convert(response.evaluate_html)
        }

        val tempSentence = when (response.evaluate_html.isEmpty()) {
            true -> response.screen_cn_text
            else -> response.evaluate_html
        }


        val bean = CommonPinyinSpeakingCardEntity(
            contentText = response.screen_cn_text,
            standardContentText = tempSentence,
            spannablePinyinEntity = contentEntity,
            standardSpannablePinyinEntity = standardContentEntity,
            englishText = response.getMultiLanguageFieldStr(
                "translation",
                response.translation_en
            ),
            englishExtraText = response.getMultiLanguageFieldStr(
                "part_of_speech",
                response.part_of_speech_en ?: ""
            ),
            englishExtraText2 = response.evaluate_text,
            type = response.category,
            accuracy = response.accuracy_score,
            fluency = response.fluency_score,
            integrity = response.integrity_score,
            totalScore = response.total_score,
            maxTime = response.record_max_time,
            practiced = response.is_learned == 1,
            collected = response.is_collected == 1,
            showCollect = true,
            imageFile = response.image_file ?: "",
            wordId = response.word_id,
            sentenceId = response.sentence_id
        ).also {
            // A null audio_file2 is stored as an empty string rather than null.
            it.id = response.question_id
            it.contentAudioPath = response.audio_file1
            it.contentAudioPathOther = response.audio_file2 ?: ""
            it.recordAudioPath = response.sound_file
        }

        list.add(bean)

        // postValue can be called from a background thread. isStudyWord is true only when
        // audio_file2 is neither null nor empty.
        _speakDataWrap.postValue(
            PracticeStatusData(
                success = CommonPinyinSpeakingCardEntityWrapper(
                    isStudyWord = response.audio_file2.isNullOrEmpty().not(),
                    questions = list
                ).apply {
                    // guid is left empty, and currentIndex is 0 because the list holds exactly one
                    // card.
                    guid = ""
                    resourceId = response.resource_id
                    resourceCode = response.resource_code ?: ""
                    practiced = response.is_learned == 1
                    currentIndex = 0
                }
            )
        )

    }


}
