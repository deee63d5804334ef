/*
 * Builds the dialogue card and the result rows from the resource's local JSON and the server's
 * run. Both paths read `<code>.json` from the resource folder for type 14. They post an error when
 * that file is missing, does not parse, is empty, or differs in length from the log; otherwise
 * they pair line i with log item i. Picture and audio names in the file become paths inside that
 * same folder. The card takes text, media and timing from the file and the recording and scores
 * from the log. The result rows prefer the log's evaluated markup over the file's text.
 */
package com.iflytek.clst.component_textbook.normal.subject.dialogchallenge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.iflytek.clst.component_textbook.normal.utils.TbPathUtils
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.base.BusViewModel
import com.iflytek.library_business.card.CommonDialogChallengeCardEntity
import com.iflytek.library_business.card.CommonDialogChallengeCardWrapper
import com.iflytek.library_business.card.CommonDialogSpeaker
import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.constants.DialogChallengeFileJsonEntity
import com.iflytek.library_business.constants.mappingDir
import com.iflytek.library_business.extensions.protectLimitTime
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.utils.checkGUID
import com.iflytek.library_business.utils.getMultiLanguageFieldStr
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap
import java.io.File

/** The dialogue's lines and roles for the card, or why they could not be made. */
data class DialogChallengeStatusData(
    val success: CommonDialogChallengeCardWrapper? = null,
    val error: String? = null
)

/** The finished run's lines for the result page, or why they could not be made. */
data class DialogChallengeResultStatusData(
    val success: CommonResultEntityWrap<CommonWordSentenceItemEntity>? = null,
    val error: String? = null
)

/**
 * 课本-对话挑战 (type 14): the dialogue's lines and roles from the resource's `<code>.json`
 * (dialog_challenge folder) paired by index with the server's run; the result rows with each
 * line's evaluation; the screen's "last grade" title and "start again" ([restartAction]).
 */
class TBDialogChallengeViewModel : BusViewModel() {

    /**
     * Public and mutable, unlike the two LiveData below. Its Unit value carries only the event of
     * starting again.
     */
    val restartAction = MutableLiveData<Unit>()

    /**
     * The card data or an error, posted by transExercisesResponseToWrap.
     */
    private val _exercisesDataWrap = MutableLiveData<DialogChallengeStatusData>()
    val exercisesDataWrap: LiveData<DialogChallengeStatusData> = _exercisesDataWrap

    /**
     * The result rows or an error, posted by transExercisesResponseToResult.
     */
    private val _exercisesResultData = MutableLiveData<DialogChallengeResultStatusData>()
    val exercisesResultData: LiveData<DialogChallengeResultStatusData> = _exercisesResultData

    /**
     * The resource's own folder: the folder mappingDir gives for type 14, then the code.
     */
    private fun dir(code: String) = TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH(mappingDir(14), code)

    /**
     * A null or empty name gives "" rather than the bare folder. For example, picture "a.png" in
     * folder D gives "D/a.png", and no picture gives "".
     */
    private fun file(dir: String, name: String?) = if (name.isNullOrEmpty()) "" else "$dir/$name"

    private fun read(dir: String, code: String): DialogChallengeFileJsonEntity? {
        val file = File(dir, "$code.json")
        // isFile also rejects a directory that carries the JSON file's name.
        if (!file.isFile) return null
        // A parse failure gives null, so both callers post the same missing-file error for an
        // absent file and a broken one.
        return runCatching { mGson.fromJson(file.readText(), DialogChallengeFileJsonEntity::class.java) }.getOrNull()
    }

    /**
     * File line i and log item i together make card i.
     */
    fun transExercisesResponseToWrap(response: BusExerciseLogResponse) {
        val code = response.info.resource_code
        val dir = dir(code)
        val res = read(dir, code)
            ?: return _exercisesDataWrap.postValue(DialogChallengeStatusData(error = "Resource file not exists!"))
        // Pairing is by position, so a 6-line file against 5 log items posts this error instead of
        // shifting every score onto the wrong line. An empty file is refused too.
        if (res.items.isEmpty() || res.items.size != response.items.size) {
            return _exercisesDataWrap.postValue(DialogChallengeStatusData(error = "Resource list index is not equals to log data!"))
        }
        val lines = response.items.mapIndexed { i, log ->
            val line = res.items[i]
            // originContent holds the converted screen text and originRenderContent the raw text,
            // so the card gets both forms. translation_en, or "" when it is null, is the fallback
            // passed for the translation.
            CommonDialogChallengeCardEntity(
                originContent = PinyinTextHelper.convert(line.screen_cn_text),
                translation = line.getMultiLanguageFieldStr("translation", line.translation_en ?: ""),
                originalEvaluatingText = line.evaluate_text,
                category = line.category,
                limitTime = protectLimitTime(line.record_max_time, line.category),
                originRenderContent = line.screen_cn_text,
                speakerName = line.speaker,
                picture = file(dir, line.picture)
            ).apply {
                // The id is the file's index, not the list position.
                id = line.index
                contentAudioPath = file(dir, line.audio_file)
                recordAudioPath = log.record_file
                // Only practiced == 1 marks the line as done.
                isPracticed = log.practiced == 1
                accuracyScore = log.accuracy_score
                fluencyScore = log.fluency_score
                integrityScore = log.integrity_score
                totalScore = log.total_score
            }
        }
        // Roles keep file order, and each role picture resolves in the same folder as the lines.
        val speakers = res.speakers.map { CommonDialogSpeaker(it.name, file(dir, it.picture), it.type) }
        _exercisesDataWrap.postValue(
            DialogChallengeStatusData(
                CommonDialogChallengeCardWrapper(speakers, lines).apply {
                    guid = checkGUID(response.guid)
                    resourceId = response.info.resource_id
                    resourceCode = code
                    // Only is_completed == 1 marks the whole run finished.
                    isPracticed = response.is_completed == 1
                }
            )
        )
    }

    /**
     * Runs the same file checks as the card path, but each row takes its display text from the
     * log's evaluation when there is one.
     */
    fun transExercisesResponseToResult(response: BusPreviewExerciseLogResponse) {
        val code = response.info.resource_code
        val res = read(dir(code), code)
            ?: return _exercisesResultData.postValue(DialogChallengeResultStatusData(error = "Resource file not exists!"))
        if (res.items.isEmpty() || res.items.size != response.items.size) {
            return _exercisesResultData.postValue(DialogChallengeResultStatusData(error = "Resource list index is not equals to log data!"))
        }
        val rows = response.items.mapIndexed { i, log ->
            val line = res.items[i]
            // Converted once and reused as the display text when the log has no evaluation.
            val origin = PinyinTextHelper.convert(line.screen_cn_text)
            // When evaluate_html is empty, both display fields fall back to the file's text,
            // converted and raw, so the row shows the plain line. Otherwise they show the
            // evaluated markup.
            CommonResultEntity(
                CommonWordSentenceItemEntity(
                    originContent = origin,
                    displayContent = if (log.evaluate_html.isEmpty()) origin else PinyinTextHelper.convert(log.evaluate_html),
                    originXmlContent = line.screen_cn_text,
                    displayXmlContent = log.evaluate_html.ifEmpty { line.screen_cn_text },
                    recordAudioPath = log.record_file,
                    originalEvaluatingText = line.evaluate_text,
                    category = line.category,
                    accuracyScore = log.accuracy_score,
                    fluencyScore = log.fluency_score,
                    integrityScore = log.integrity_score,
                    totalScore = log.total_score,
                    isPracticed = log.practiced == 1,
                    isCollected = log.is_collected == 1,
                    isSkip = log.is_skipped == 1
                ).apply { id = line.index },
                log
            )
        }
        _exercisesResultData.postValue(DialogChallengeResultStatusData(CommonResultEntityWrap(response, rows.toMutableList())))
    }
}
