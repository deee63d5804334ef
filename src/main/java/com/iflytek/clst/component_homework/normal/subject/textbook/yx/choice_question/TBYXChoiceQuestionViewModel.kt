/*
 * Builds screen state for a choice-question topic from a server exercise log and the topic's local
 * JSON resource, which `read` loads. `transExercisesResponseToWrap` feeds the exercise screen
 * through `exercisesDataWrap`. `transExercisesResponseToResult` feeds the result screen through
 * `exercisesResultData`. Both methods reject a missing file, an empty item list or a count
 * mismatch before building anything, and each post sets either a payload or an error message.
 * Because they post with `postValue`, callers may run them on a background thread.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.yx.choice_question

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_homework.normal.subject.HwExerciseConverters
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

/**
 * State for the exercise screen; the view model sets either success or error, and the other stays
 * null.
 */
data class YXChoiceQuestionStatusData(
    val success: CommonChoiceQuestionEntityWrapper? = null,
    val error: String? = null
)

/**
 * State for the result screen, filled the same way: success or error.
 */
data class YXChoiceQuestionResultStatusData(
    val success: CommonResultEntityWrap<CommonChoiceQuestionEntity>? = null,
    val error: String? = null
)

/**
 * 作业-YX 选择题：questions from the topic's resource (textbook folder of homework) paired by
 * index with the server's log; options are shuffled on the exercise page and kept in file order on
 * the result page.
 */
class TBYXChoiceQuestionViewModel : BusViewModel() {

    private val _exercisesDataWrap = MutableLiveData<YXChoiceQuestionStatusData>()
    val exercisesDataWrap: LiveData<YXChoiceQuestionStatusData> = _exercisesDataWrap

    private val _exercisesResultData = MutableLiveData<YXChoiceQuestionResultStatusData>()
    val exercisesResultData: LiveData<YXChoiceQuestionResultStatusData> = _exercisesResultData

    /**
     * Resolves textbook/<code> and asks the converter to parse it as
     * `ChoiceQuestionFileJsonEntity`. The `TypeToken` object supplies that target Type, and both
     * callers treat a null result as a missing file.
     */
    private fun read(code: String): ChoiceQuestionFileJsonEntity? = HwExerciseConverters.read(
        HwPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH("choice_question", code), code,
        object : TypeToken<ChoiceQuestionFileJsonEntity>() {}.type
    )

    fun transExercisesResponseToWrap(response: BusExerciseLogResponse) {
        val info = response.info
        val file = read(info.resource_code)
            ?: return _exercisesDataWrap.postValue(YXChoiceQuestionStatusData(error = "Resource file not exists!"))
        // The counts must match before pairing: 4 file items against 4 log items passes, while 4
        // against 5, or 0 against 0, posts the error and returns.
        if (file.items.isEmpty() || file.items.size != response.items.size) {
            return _exercisesDataWrap.postValue(YXChoiceQuestionStatusData(error = "Resource list index is not equals to log data!"))
        }
        // `shuffled()` gives a fresh order on each call, so every delivered response reshuffles
        // the options. The `id` comes from the file's index field, not from the list position.
        val questions = file.items.map { item ->
            CommonChoiceQuestionEntity(
                item.question_description,
                contentWord = item.content_word,
                contentSentence = item.content_sentence,
                answers = item.answers.shuffled().toMutableList()
            ).apply { id = item.index }
        }
        _exercisesDataWrap.postValue(
            YXChoiceQuestionStatusData(
                CommonChoiceQuestionEntityWrapper(questions.toMutableList()).apply {
                    guid = checkGUID(response.guid)
                    resourceId = info.resource_id
                    resourceCode = info.resource_code
                    // Only an `is_completed` of 1 marks the run as practiced.
                    isPracticed = response.is_completed == 1
                    // The log's `current_index` is stored one lower, so 3 becomes position 2.
                    currentIndex = response.current_index - 1
                }
            )
        )
    }

    fun transExercisesResponseToResult(response: BusPreviewExerciseLogResponse) {
        val file = read(response.info.resource_code)
            ?: return _exercisesResultData.postValue(YXChoiceQuestionResultStatusData(error = "Resource file not exists!"))
        if (file.items.isEmpty() || file.items.size != response.items.size) {
            return _exercisesResultData.postValue(
                YXChoiceQuestionResultStatusData(error = "Resource list index is not equals to log data!")
            )
        }
        // Walks the log items and takes the file item at the same position; the count check above
        // keeps that index within bounds.
        val rows = response.items.mapIndexed { index, log ->
            val item = file.items[index]
            CommonResultEntity(
                CommonChoiceQuestionEntity(
                    item.question_description,
                    contentWord = item.content_word,
                    contentSentence = item.content_sentence,
                    answers = item.answers
                ).apply { id = item.index },
                log
            )
        }
        // The wrap carries the whole response alongside the rows, in log order.
        _exercisesResultData.postValue(YXChoiceQuestionResultStatusData(CommonResultEntityWrap(response, rows.toMutableList())))
    }
}
