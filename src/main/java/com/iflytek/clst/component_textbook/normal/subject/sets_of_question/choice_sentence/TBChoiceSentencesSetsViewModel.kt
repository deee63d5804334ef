package com.iflytek.clst.component_textbook.normal.subject.sets_of_question.choice_sentence

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.iflytek.clst.component_textbook.normal.utils.TbPathUtils
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.base.BusViewModel
import com.iflytek.library_business.card.CommonChoiceSentencesSetsEntity
import com.iflytek.library_business.card.CommonChoiceSentencesSetsEntityWrapper
import com.iflytek.library_business.card.CommonChoiceSentencesSetsQuestionEntity
import com.iflytek.library_business.constants.mappingDir
import com.iflytek.library_business.utils.checkGUID
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap
import java.io.File

/** The sets for the card, or why they could not be made. */
data class ChoiceSentencesSetsStatusData(
    val success: CommonChoiceSentencesSetsEntityWrapper? = null,
    val error: String? = null
)

/** The finished run's sets for the result page, or why they could not be made. */
data class ChoiceSentencesSetsResultStatusData(
    val success: CommonResultEntityWrap<CommonChoiceSentencesSetsEntity>? = null,
    val error: String? = null
)

/**
 * 课本-句子选择题组 (type 24): each item of the resource's `<code>.json` is a text with its choice
 * questions; a set's picks are uploaded as one list of UploadResultDataV2, and the result page
 * shows them per question.
 */
class TBChoiceSentencesSetsViewModel : BusViewModel() {

    private class SetsFile(val items: List<SetsItem> = emptyList())

    private class SetsItem(
        val index: Int = 0,
        val screen_text: String = "",
        val question_description: String = "",
        val questions: MutableList<CommonChoiceSentencesSetsQuestionEntity> = mutableListOf()
    )

    private val _exercisesDataWrap = MutableLiveData<ChoiceSentencesSetsStatusData>()
    val exercisesDataWrap: LiveData<ChoiceSentencesSetsStatusData> = _exercisesDataWrap

    private val _exercisesResultData = MutableLiveData<ChoiceSentencesSetsResultStatusData>()
    val exercisesResultData: LiveData<ChoiceSentencesSetsResultStatusData> = _exercisesResultData

    private fun read(code: String): List<CommonChoiceSentencesSetsEntity>? {
        val file = File(TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH(mappingDir(24), code), "$code.json")
        if (!file.isFile) return null
        val json: SetsFile = runCatching { mGson.fromJson(file.readText(), SetsFile::class.java) }.getOrNull()
            ?: return null
        return json.items.map {
            CommonChoiceSentencesSetsEntity(it.question_description, it.screen_text, it.questions).apply { id = it.index }
        }
    }

    fun transExercisesResponseToWrap(response: BusExerciseLogResponse) {
        val info = response.info
        val sets = read(info.resource_code)
            ?: return _exercisesDataWrap.postValue(ChoiceSentencesSetsStatusData(error = "Resource file not exists!"))
        if (sets.isEmpty() || sets.size != response.items.size) {
            return _exercisesDataWrap.postValue(ChoiceSentencesSetsStatusData(error = "Resource list index is not equals to log data!"))
        }
        _exercisesDataWrap.postValue(
            ChoiceSentencesSetsStatusData(
                CommonChoiceSentencesSetsEntityWrapper(sets.toMutableList()).apply {
                    guid = checkGUID(response.guid)
                    resourceId = info.resource_id
                    resourceCode = info.resource_code
                    isPracticed = response.is_completed == 1
                    // the card counts it from 1
                    currentIndex = response.current_index
                }
            )
        )
    }

    /**
     * The finished run's result has one log item a question (its set's index as id, the question's
     * index as question_id, the option picked as answer_result); a set is right when all its
     * questions are.
     */
    fun transExercisesResponseToResult(response: BusPreviewExerciseLogResponse) {
        val sets = read(response.info.resource_code)
            ?: return _exercisesResultData.postValue(ChoiceSentencesSetsResultStatusData(error = "Resource file not exists!"))
        if (sets.isEmpty()) {
            return _exercisesResultData.postValue(ChoiceSentencesSetsResultStatusData(error = "Resource list index is not equals to log data!"))
        }
        val rows = sets.map { set ->
            val logs = response.items.filter { it.id == set.id }
            set.questions.forEach { q ->
                q.resultInfo = logs.firstOrNull { it.question_id == q.index }
                q.isAnswerRight = q.resultInfo?.let { it.total_score > 0 }
            }
            set.isAnswerRight = set.questions.all { it.isAnswerRight == true }
            CommonResultEntity(set, logs.firstOrNull()?.copy(total_score = if (set.isAnswerRight == true) 100 else 0))
        }
        _exercisesResultData.postValue(ChoiceSentencesSetsResultStatusData(CommonResultEntityWrap(response, rows.toMutableList())))
    }
}
