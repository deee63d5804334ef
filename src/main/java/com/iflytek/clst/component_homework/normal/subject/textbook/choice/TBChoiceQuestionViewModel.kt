/*
 * Turns exercise-log responses into choice-question state by loading the matching local JSON
 * resource and pairing its items with the log's items by position. The practice path shuffles each
 * question's options and carries the log's progress fields. The result path keeps option order and
 * attaches each log item to its question. Each call posts one status object that holds either a
 * success payload or an error string, and both paths parse with the inherited mGson.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.choice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.base.BusViewModel
import com.iflytek.library_business.card.CommonChoiceQuestionEntity
import com.iflytek.library_business.card.CommonChoiceQuestionEntityWrapper
import com.iflytek.library_business.constants.ChoiceQuestionFileJsonEntity
import com.iflytek.library_business.utils.checkGUID
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

import java.io.File
import java.util.Collections

class TBChoiceQuestionViewModel : BusViewModel() {
    /**
     * Holds the latest practice-screen state. A post replaces the pending value, so of several
     * quick posts only the last may reach observers.
     */
    private val _exercisesDataWrap = MutableLiveData<ChoiceQuestionStatusData>()
    fun getExercisesDataWrap(): LiveData<ChoiceQuestionStatusData> = _exercisesDataWrap

    /**
     * The resource JSON must already be on disk under the choice_question folder for
     * logInfo.resource_code. A missing file, a failed parse or a count mismatch each end in an
     * error post instead of a success.
     */
    fun transExercisesResponseToWrap(response: BusExerciseLogResponse) {
        val logInfo = response.info
        val path = HwPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH(
            "choice_question", logInfo.resource_code
        )
        val jsonFile = File(path + "/" + logInfo.resource_code + ".json")
        if (jsonFile.exists()) {
            val json = jsonFile.readText()
            // A null or failed parse posts an error state.
            val entity = runCatching { mGson.fromJson<ChoiceQuestionFileJsonEntity>(json, object : TypeToken<ChoiceQuestionFileJsonEntity?>() {}.getType()) }.getOrNull()
                ?: run {
                    _exercisesDataWrap.postValue(ChoiceQuestionStatusData(error = "json:" + json + " \n parse json failed"))
                    return
                }
            // Comparing with true treats null items as a failure. The counts must match because
            // questions are paired with log items by index, so an empty file list is rejected even
            // when the log is also empty.
            if (true == entity?.items?.isNotEmpty() && entity.items.size == response.items.size) {
                val questions = arrayListOf<CommonChoiceQuestionEntity>()
                response.items.forEachIndexed { index, it ->
                    val copy = entity.items[index]
                    // Options are shown in random order
                    val answers = copy.answers
                    // Shuffles the parsed list in place, so the question gets the same list object
                    // in its new order. The file is read again on each call, so the order can
                    // differ between calls.
                    Collections.shuffle(answers)
                    val question = CommonChoiceQuestionEntity(
                        copy.question_description,
                        contentWord = copy.content_word,
                        contentSentence = copy.content_sentence,
                        answers = answers
                    )
                    // The id comes from the file item's index field, not from the loop position.
                    question.id = copy.index
                    questions.add(question)
                }
                _exercisesDataWrap.postValue(
                    ChoiceQuestionStatusData(
                        success = CommonChoiceQuestionEntityWrapper(questions)
                            .apply {
                                guid = response.guid.checkGUID()
                                resourceId = logInfo.resource_id
                                resourceCode = logInfo.resource_code
                                // Only a value of exactly 1 marks the log as practiced.
                                isPracticed = response.is_completed == 1
                                // Converts the log position to a zero-based index, so a
                                // current_index of 3 resumes at questions[2], and 0 gives -1.
                                currentIndex = response.current_index - 1
                            }
                    )
                )
            } else {
                _exercisesDataWrap.postValue(ChoiceQuestionStatusData(error = "Resource list index is not equals to log data!"))
            }
        } else {
            _exercisesDataWrap.postValue(ChoiceQuestionStatusData(error = "Resource file not exists!"))
        }
    }

    private val _exercisesResultData = MutableLiveData<ChoiceQuestionResultStatusData>()
    fun getExercisesResultData(): LiveData<ChoiceQuestionResultStatusData> = _exercisesResultData

    /**
     * Uses the same lookup and checks as the practice path, but options keep file order and the
     * whole response is kept as logData.
     */
    fun transExercisesResponseToResult(response: BusPreviewExerciseLogResponse) {
        val logInfo = response.info
        val path = HwPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH(
            "choice_question", logInfo.resource_code
        )
        val jsonFile = File(path + "/" + logInfo.resource_code + ".json")
        if (jsonFile.exists()) {
            val json = jsonFile.readText()
            val entity = runCatching { mGson.fromJson<ChoiceQuestionFileJsonEntity>(json, object : TypeToken<ChoiceQuestionFileJsonEntity?>() {}.getType()) }.getOrNull()
                ?: run {
                    // The error text puts the whole file contents ahead of the message.
                    _exercisesResultData.postValue(ChoiceQuestionResultStatusData(error = "json:" + json + " \n parse json failed"))
                    return
                }
            if (true == entity?.items?.isNotEmpty() && entity.items.size == response.items.size) {
                val questions = arrayListOf<CommonResultEntity<CommonChoiceQuestionEntity>>()
                response.items.forEachIndexed { index, it ->
                    val copy = entity.items[index]
                    val question = CommonChoiceQuestionEntity(
                        copy.question_description,
                        contentWord = copy.content_word,
                        contentSentence = copy.content_sentence,
                        answers = copy.answers
                    )
                    question.id = copy.index
                    // Wraps each question with the log item at the same position as its itemInfo.
                    questions.add(
                        CommonResultEntity(
                            item = question,
                            itemInfo = it
                        )
                    )
                }
                _exercisesResultData.postValue(
                    ChoiceQuestionResultStatusData(
                        success = CommonResultEntityWrap(
                            logData = response,
                            entities = questions,
                        )
                    )
                )
            } else {
                _exercisesResultData.postValue(ChoiceQuestionResultStatusData(error = "Resource list index is not equals to log data!"))
            }
        } else {
            _exercisesResultData.postValue(ChoiceQuestionResultStatusData(error = "Resource file not exists!"))
        }
    }
}
