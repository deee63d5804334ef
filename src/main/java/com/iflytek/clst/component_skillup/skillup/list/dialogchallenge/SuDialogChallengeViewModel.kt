/*
 * Builds the dialogue challenge's cards from the downloaded resource and the run's log, pairing
 * resource lines and log items by index, and posts either the card wrapper or an error text to
 * [exercisesDataWrap]; the result view instead posts what the shared converters return to
 * [exercisesResultData]. Both publish with postValue, so they may be called off the main thread,
 * and observers see only the latest value posted.
 */
package com.iflytek.clst.component_skillup.skillup.list.dialogchallenge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.iflytek.clst.component_skillup.skillup.list.SuExerciseConverters
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.card.CommonDialogChallengeCardEntity
import com.iflytek.library_business.card.CommonDialogChallengeCardWrapper
import com.iflytek.library_business.card.CommonDialogSpeaker
import com.iflytek.library_business.constants.DialogChallengeFileJsonEntity
import com.iflytek.library_business.extensions.protectLimitTime
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.utils.checkGUID
import com.iflytek.library_business.utils.getMultiLanguageFieldStr

/**
 * The skill books' dialogue challenge: the dialogue's lines and roles from the downloaded resource
 * (common type 14) paired with the run's log, its result rows, whether the host shows its
 * "last grade" title, and the host's "start again" ([restartAction]).
 */
class SuDialogChallengeViewModel : ViewModel() {

    val rightTitleStatus = MutableLiveData<Boolean>()

    /**
     * A signal with no payload: observers react to each posted value, not to its content.
     */
    val restartAction = MutableLiveData<Unit>()

    private val _exercisesDataWrap = MutableLiveData<DialogChallengeStatusData>()
    /**
     * Read-only view of the backing field, so only this class posts to it.
     */
    val exercisesDataWrap: LiveData<DialogChallengeStatusData> = _exercisesDataWrap

    private val _exercisesResultData = MutableLiveData<DialogChallengeResultStatusData>()
    val exercisesResultData: LiveData<DialogChallengeResultStatusData> = _exercisesResultData

    fun transExercisesResponseToWrap(response: BusExerciseLogResponse) {
        val code = response.info.resource_code
        val dir = SuExerciseConverters.dir(14, code)
        // A missing or unreadable resource file ends here with ERROR_NO_FILE; returning the result
        // of postValue just leaves the method.
        val res = SuExerciseConverters.read(dir, code, DialogChallengeFileJsonEntity::class.java)
            ?: return _exercisesDataWrap.postValue(DialogChallengeStatusData(error = SuExerciseConverters.ERROR_NO_FILE))
        // Lines are paired by index, so both lists must be non-empty and equally long: 5 resource
        // lines against 4 log items posts ERROR_SIZE and builds no cards.
        if (res.items.isEmpty() || res.items.size != response.items.size) {
            return _exercisesDataWrap.postValue(DialogChallengeStatusData(error = SuExerciseConverters.ERROR_SIZE))
        }
        val lines = response.items.mapIndexed { i, log ->
            val line = res.items[i]
            // The screen text is kept twice, converted by PinyinTextHelper as content and raw as
            // render content; the translation lookup gets translation_en, or an empty string when
            // that is null, as its second argument.
            CommonDialogChallengeCardEntity(
                originContent = PinyinTextHelper.convert(line.screen_cn_text),
                translation = line.getMultiLanguageFieldStr("translation", line.translation_en ?: ""),
                originalEvaluatingText = line.evaluate_text,
                category = line.category,
                limitTime = protectLimitTime(line.record_max_time, line.category),
                originRenderContent = line.screen_cn_text,
                speakerName = line.speaker,
                picture = SuExerciseConverters.file(dir, line.picture)
            ).apply {
                id = line.index
                contentAudioPath = SuExerciseConverters.file(dir, line.audio_file)
                recordAudioPath = log.record_file
                // Only 1 counts as practised; 0 or any other value reads as not practised.
                isPracticed = log.practiced == 1
                accuracyScore = log.accuracy_score
                fluencyScore = log.fluency_score
                integrityScore = log.integrity_score
                totalScore = log.total_score
            }
        }
        // Speaker pictures resolve against the same resource directory as the line files.
        val speakers = res.speakers.map { CommonDialogSpeaker(it.name, SuExerciseConverters.file(dir, it.picture), it.type) }
        _exercisesDataWrap.postValue(
            DialogChallengeStatusData(
                CommonDialogChallengeCardWrapper(speakers, lines).apply {
                    guid = checkGUID(response.guid)
                    resourceId = response.info.resource_id
                    resourceCode = code
                    // As for single lines, only is_completed 1 marks the whole run practised.
                    isPracticed = response.is_completed == 1
                }
            )
        )
    }

    fun transExercisesResponseToResult(response: BusPreviewExerciseLogResponse) {
        // The same type number as the card path selects how the converters read the preview log;
        // the returned pair holds either a wrapper or an error text.
        val (wrap, error) = SuExerciseConverters.speakingResult(14, response)
        _exercisesResultData.postValue(DialogChallengeResultStatusData(wrap, error))
    }
}
