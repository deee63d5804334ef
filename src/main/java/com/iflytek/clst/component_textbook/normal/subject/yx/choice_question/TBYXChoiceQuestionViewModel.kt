/*
 * Builds the exercise page's questions and the result page's rows from a choice-question resource
 * file and the server's run. Both paths read the items of `<code>.json` from the folder
 * mappingDir(20) gives. They post an error when the file is missing, does not parse, is empty, or
 * differs in length from the log. Items pair with log items by position and become entities
 * through toEntity, which shuffles options only on the exercise path. The two LiveData hold either
 * success or error.
 */
package com.iflytek.clst.component_textbook.normal.subject.yx.choice_question

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_textbook.normal.utils.TbPathUtils
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.base.BusViewModel
import com.iflytek.library_business.card.CommonChoiceQuestionEntity
import com.iflytek.library_business.card.CommonChoiceQuestionEntityWrapper
import com.iflytek.library_business.constants.ChoiceQuestionFileJsonEntity
import com.iflytek.library_business.constants.ChoiceQuestionJsonItem
import com.iflytek.library_business.constants.mappingDir
import com.iflytek.library_business.utils.checkGUID
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap
import java.io.File

/** The exercise page's questions, or why they could not be made. */
data class YXChoiceQuestionStatusData(
    val success: CommonChoiceQuestionEntityWrapper? = null,
    val error: String? = null
)

/** The result page's rows, or why they could not be made. */
data class YXChoiceQuestionResultStatusData(
    val success: CommonResultEntityWrap<CommonChoiceQuestionEntity>? = null,
    val error: String? = null
)

/**
 * 课本-YX 选择题 (types 20 and 26): the questions of the resource's `<code>.json` (the choice file
 * format, kept in the folder mappingDir gives the type) paired by index with the server's run;
 * options are shuffled on the exercise page and kept in file order on the result page.
 */
class TBYXChoiceQuestionViewModel : BusViewModel() {

    /**
     * The exercise page's questions, or an error.
     */
    private val _exercisesDataWrap = MutableLiveData<YXChoiceQuestionStatusData>()
    val exercisesDataWrap: LiveData<YXChoiceQuestionStatusData> = _exercisesDataWrap

    /**
     * The result page's rows, or an error.
     */
    private val _exercisesResultData = MutableLiveData<YXChoiceQuestionResultStatusData>()
    val exercisesResultData: LiveData<YXChoiceQuestionResultStatusData> = _exercisesResultData

    /** The resource's items, or null when its file is not there or does not parse. */
    private fun read(code: String): List<ChoiceQuestionJsonItem>? {
        val file = File(TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH(mappingDir(20), code), "$code.json")
        if (!file.exists()) return null
        // A Gson failure and a JSON null both give null, and the callers report either one as a
        // missing file.
        val json: ChoiceQuestionFileJsonEntity? =
            runCatching { mGson.fromJson<ChoiceQuestionFileJsonEntity?>(file.readText(), object : TypeToken<ChoiceQuestionFileJsonEntity>() {}.type) }.getOrNull()
        return json?.items
    }

    /**
     * shuffled() returns a new list, so the file item's own option order stays intact; without
     * shuffling, the entity gets the item's own list. The file's index becomes the id, which ties
     * answers to the question whatever order the options show in.
     */
    private fun ChoiceQuestionJsonItem.toEntity(shuffle: Boolean) = CommonChoiceQuestionEntity(
        questionDescription = question_description,
        contentWord = content_word,
        contentSentence = content_sentence,
        answers = if (shuffle) answers.shuffled().toMutableList() else answers
    ).apply { id = index }

    /**
     * Questions keep file order; only their options are shuffled.
     */
    fun transExercisesResponseToWrap(response: BusExerciseLogResponse) {
        val info = response.info
        val items = read(info.resource_code)
            ?: return _exercisesDataWrap.postValue(YXChoiceQuestionStatusData(error = "Resource file not exists!"))
        // For example, 10 file items against 9 log items posts this error instead of pairing
        // questions with the wrong logs.
        if (items.isEmpty() || items.size != response.items.size) {
            return _exercisesDataWrap.postValue(YXChoiceQuestionStatusData(error = "Resource list index is not equals to log data!"))
        }
        val wrapper = CommonChoiceQuestionEntityWrapper(items.map { it.toEntity(true) }.toMutableList()).apply {
            guid = checkGUID(response.guid)
            resourceId = info.resource_id
            resourceCode = info.resource_code
            isPracticed = response.is_completed == 1
            // Subtracts one from the server's 1-based index; for example, current_index 3 gives 2,
            // and a run not started (0) gives -1.
            currentIndex = response.current_index - 1
        }
        _exercisesDataWrap.postValue(YXChoiceQuestionStatusData(success = wrapper))
    }

    /**
     * Runs the same checks as the exercise path, but options stay in file order.
     */
    fun transExercisesResponseToResult(response: BusPreviewExerciseLogResponse) {
        val items = read(response.info.resource_code)
            ?: return _exercisesResultData.postValue(YXChoiceQuestionResultStatusData(error = "Resource file not exists!"))
        if (items.isEmpty() || items.size != response.items.size) {
            return _exercisesResultData.postValue(
                YXChoiceQuestionResultStatusData(error = "Resource list index is not equals to log data!")
            )
        }
        // Row i pairs file item i, unshuffled, with log item i, kept whole.
        val rows = response.items.mapIndexed { index, log -> CommonResultEntity(items[index].toEntity(false), log) }
        _exercisesResultData.postValue(YXChoiceQuestionResultStatusData(success = CommonResultEntityWrap(response, rows.toMutableList())))
    }
}
