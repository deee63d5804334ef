/*
 * Builds the choice-sentence sets exercise. It reads the topic's resource JSON into text items
 * with their questions and turns them into set entities. It then posts either the cards for a run
 * or the graded result rows for a preview. In the results, each question gets its log item and a
 * right-or-wrong flag. Both paths post an error when the resource can't be read.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sets_of_question.choice_sentence

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_homework.normal.subject.HwExerciseConverters
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.base.BusViewModel
import com.iflytek.library_business.card.CommonChoiceSentencesSetsEntity
import com.iflytek.library_business.card.CommonChoiceSentencesSetsEntityWrapper
import com.iflytek.library_business.card.CommonChoiceSentencesSetsQuestionEntity
import com.iflytek.library_business.utils.checkGUID
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

/**
 * Cards outcome: either success or an error, with the other left null.
 */
data class ChoiceSentencesSetsStatusData(
    val success: CommonChoiceSentencesSetsEntityWrapper? = null,
    val error: String? = null
)

data class ChoiceSentencesSetsResultStatusData(
    val success: CommonResultEntityWrap<CommonChoiceSentencesSetsEntity>? = null,
    val error: String? = null
)

/**
 * 作业-句子选择题组：each item of the topic's resource is a text with a set of choice questions;
 * a question's log item is the one with its question id.
 */
class TBChoiceSentencesSetsViewModel : BusViewModel() {

    private val _exercisesDataWrap = MutableLiveData<ChoiceSentencesSetsStatusData>()
    val exercisesDataWrap: LiveData<ChoiceSentencesSetsStatusData> = _exercisesDataWrap

    private val _exercisesResultData = MutableLiveData<ChoiceSentencesSetsResultStatusData>()
    val exercisesResultData: LiveData<ChoiceSentencesSetsResultStatusData> = _exercisesResultData

    /** The resource: texts, each with its questions (read as the card's question entities). */
    private data class SetsFile(val items: MutableList<SetsItem> = mutableListOf())

    /**
     * Every field has a default, so the class has a no-argument constructor. Fields absent from
     * the JSON keep these values when the reader uses that constructor.
     */
    private data class SetsItem(
        val index: Int = 0,
        val screen_text: String = "",
        val question_description: String = "",
        val questions: MutableList<CommonChoiceSentencesSetsQuestionEntity> = mutableListOf()
    )

    /**
     * Null when the resource can't be read; both public methods turn that into an error.
     */
    private fun read(code: String): SetsFile? = HwExerciseConverters.read(
        HwPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH("choice_sentences_sets", code), code,
        object : TypeToken<SetsFile>() {}.type
    )

    /**
     * Each resource item becomes one set whose id is the item's index, which the results later
     * match against log ids.
     */
    private fun sets(file: SetsFile) = file.items.map { item ->
        CommonChoiceSentencesSetsEntity(
            questionDescription = item.question_description,
            textContent = item.screen_text,
            questions = item.questions
        ).apply { id = item.index }
    }

    fun transExercisesResponseToWrap(response: BusExerciseLogResponse) {
        val info = response.info
        val file = read(info.resource_code)
            ?: return _exercisesDataWrap.postValue(ChoiceSentencesSetsStatusData(error = "Resource file not exists!"))
        _exercisesDataWrap.postValue(
            ChoiceSentencesSetsStatusData(
                CommonChoiceSentencesSetsEntityWrapper(sets(file).toMutableList()).apply {
                    guid = checkGUID(response.guid)
                    resourceId = info.resource_id
                    resourceCode = info.resource_code
                    isPracticed = response.is_completed == 1
                    // Shifted down by one, so a current_index of 1 opens the first set.
                    currentIndex = response.current_index - 1
                }
            )
        )
    }

    fun transExercisesResponseToResult(response: BusPreviewExerciseLogResponse) {
        val file = read(response.info.resource_code)
            ?: return _exercisesResultData.postValue(ChoiceSentencesSetsResultStatusData(error = "Resource file not exists!"))
        // A set's logs are the ones whose id equals the set id. Within them, a question's log is
        // the first one with its question_id.
        val rows = sets(file).map { set ->
            val logs = response.items.filter { it.id == set.id }
            set.questions.forEach { q ->
                q.resultInfo = logs.firstOrNull { it.question_id == q.index }
                // Any positive total_score counts as right, 0 or less as wrong, and a missing log
                // leaves the flag null.
                q.isAnswerRight = q.resultInfo?.let { it.total_score > 0 }
                q.checkAnswerNow = true
            }
            // A null flag counts as not right, so one unanswered question fails the set, while a
            // set with no questions counts as right. With scores 80, 0 and 60, the set is wrong.
            set.isAnswerRight = set.questions.all { it.isAnswerRight == true }
            // The row's log is a copy of the set's first log, with total_score forced to 100 or 0.
            // If the set has no log, the row's log is null.
            CommonResultEntity(set, logs.firstOrNull()?.copy(total_score = if (set.isAnswerRight == true) 100 else 0))
        }
        _exercisesResultData.postValue(ChoiceSentencesSetsResultStatusData(CommonResultEntityWrap(response, rows.toMutableList())))
    }
}
