/*
 * Loads a choice-question resource JSON file from local storage and merges it, item by item, with
 * a server log response. The result is posted as success or error status data on one of two
 * LiveData streams. transExercisesResponseToWrap builds the practice model with shuffled answers
 * and a resume position. transExercisesResponseToResult pairs each question with its log item for
 * a result view. Both paths fail the same way on a missing file, an unparsable file, an empty item
 * list, or an item count that differs from the log's.
 */
package com.iflytek.clst.component_textbook.normal.subject.choice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_textbook.normal.utils.TbPathUtils
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.api.LogItem
import com.iflytek.library_business.base.BusViewModel
import com.iflytek.library_business.card.CommonChoiceQuestionEntity
import com.iflytek.library_business.card.CommonChoiceQuestionEntityWrapper
import com.iflytek.library_business.constants.ChoiceQuestionFileJsonEntity
import com.iflytek.library_business.utils.checkGUID
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

import java.io.File

class TBChoiceQuestionViewModel : BusViewModel() {

    /**
     * Holds the practice model or an error message from the latest transExercisesResponseToWrap
     * call; postValue lets that call run on any thread.
     */
    private val _exercisesDataWrap = MutableLiveData<ChoiceQuestionStatusData>()
    val exercisesDataWrap: LiveData<ChoiceQuestionStatusData>
        get() = _exercisesDataWrap

    /**
     * 练习数据合并后的业务实体
     */
    fun transExercisesResponseToWrap(response: BusExerciseLogResponse) {
        val info = response.info
        val path =
            TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH("choice_question", info.resource_code)
        // The file is named after the resource code inside a directory that is also derived from
        // that code, so both the path and the file name change together.
        val file = File("${path}/${info.resource_code}.json")
        if (file.exists()) {
            val jsonText = file.readText()
            // A parse that yields null or another type posts an error state, like the missing-file
            // and size-mismatch cases.
            val json = runCatching { mGson.fromJson(
                jsonText, object : TypeToken<ChoiceQuestionFileJsonEntity>() {}.type
            ) as? ChoiceQuestionFileJsonEntity }.getOrNull() ?: run {
                _exercisesDataWrap.postValue(ChoiceQuestionStatusData(error = "json:${jsonText} \n parse json failed"))
                return
            }
            // The loop below reads json.items by the log's indices, so the two lists must be the
            // same length. For example, 5 file items against 4 log items posts this error instead
            // of building a partial list.
            if (json.items.isEmpty() || json.items.size != response.items.size) {
                _exercisesDataWrap.postValue(
                    ChoiceQuestionStatusData(
                        error = "Resource list index is not equals to log data!"
                    )
                )
                return
            }
            val itemsList = mutableListOf<CommonChoiceQuestionEntity>()
            for (index in response.items.indices) {
                val itemJson = json.items[index]
                itemsList.add(
                    CommonChoiceQuestionEntity(
                        questionDescription = itemJson.question_description,
                        contentWord = itemJson.content_word,
                        contentSentence = itemJson.content_sentence,
                        answers = itemJson.answers.apply {
                            // Shuffles the parsed answers list in place, so the answer order can
                            // differ on each call for the same file.
                            shuffle()
                        }
                    ).apply {
                        id = itemJson.index
                    }
                )
            }
            val commonChoiceQuestionEntityWrapper = CommonChoiceQuestionEntityWrapper(
                entity = itemsList
            ).apply {
                this.guid = response.guid.checkGUID()
                this.resourceId = info.resource_id
                this.resourceCode = info.resource_code
                this.practiced = response.is_completed == 1
                // Subtracts one from the log's current_index. For example, 3 becomes 2, and a
                // value of 0 gives -1.
                this.currentIndex = response.current_index - 1
            }
            _exercisesDataWrap.postValue(ChoiceQuestionStatusData(success = commonChoiceQuestionEntityWrapper))
        } else {
            _exercisesDataWrap.postValue(ChoiceQuestionStatusData(error = "Resource file not exists!"))
        }
    }

    /**
     * Holds the result model or an error message from the latest transExercisesResponseToResult
     * call, kept apart from the practice stream.
     */
    private val _exercisesResultData = MutableLiveData<ChoiceQuestionResultStatusData>()
    val exercisesResultData: LiveData<ChoiceQuestionResultStatusData>
        get() = _exercisesResultData

    /**
     * 练习数据合并后的业务实体
     */
    fun transExercisesResponseToResult(response: BusPreviewExerciseLogResponse) {
        val info = response.info
        val path =
            TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH("choice_question", info.resource_code)
        val file = File("${path}/${info.resource_code}.json")
        if (file.exists()) {
            val jsonText = file.readText()
            val json = runCatching { mGson.fromJson(
                jsonText, object : TypeToken<ChoiceQuestionFileJsonEntity>() {}.type
            ) as? ChoiceQuestionFileJsonEntity }.getOrNull() ?: run {
                _exercisesResultData.postValue(ChoiceQuestionResultStatusData(error = "json:${jsonText} \n parse json failed"))
                return
            }
            if (json.items.isEmpty() || json.items.size != response.items.size) {
                _exercisesResultData.postValue(
                    ChoiceQuestionResultStatusData(
                        error = "Resource list index is not equals to log data!"
                    )
                )
                return
            }
            // Answers are kept in file order here, unlike the practice path, and each question is
            // paired with the log item at the same position.
            val commonResultEntityList = mutableListOf<CommonResultEntity<CommonChoiceQuestionEntity>>()

            response.items.forEachIndexed { index, logItem ->
                val itemJson = json.items[index]
                commonResultEntityList.add(
                    CommonResultEntity(
                        item = CommonChoiceQuestionEntity(
                            questionDescription = itemJson.question_description,
                            contentWord = itemJson.content_word,
                            contentSentence = itemJson.content_sentence,
                            answers = itemJson.answers
                        ).apply {
                            id = itemJson.index
                        },
                        itemInfo = logItem
                    )
                )
            }
            // The whole response is passed along as logData, next to the per-item entities.
            _exercisesResultData.postValue(
                ChoiceQuestionResultStatusData(
                    success = CommonResultEntityWrap(
                        logData = response,
                        entities = commonResultEntityList
                    )
                )
            )
        } else {
            _exercisesResultData.postValue(
                ChoiceQuestionResultStatusData(
                    error = "Resource file not exists!"
                )
            )
        }
    }

}
