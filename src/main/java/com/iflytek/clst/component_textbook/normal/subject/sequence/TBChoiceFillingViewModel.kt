/*
 * Turns an exercise log response into sentence-sequencing cards. It reads a per-resource JSON file
 * from local storage and pairs its items with the log items by position. One method builds full
 * practice cards, with word tokens and shuffled answer choices, and posts them through
 * exercisesDataWrap. The other builds bare entities, each paired with its log item, for a result
 * view and posts them through exercisesResultData. Both find and parse the file the same way, and
 * each call posts exactly one value, either a success or an error, never both.
 */
package com.iflytek.clst.component_textbook.normal.subject.sequence

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_textbook.normal.utils.TbPathUtils
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.base.BusViewModel
import com.iflytek.library_business.card.CommonFillingBlankAnswerEntity
import com.iflytek.library_business.card.CommonFillingBlankQuestionEntity
import com.iflytek.library_business.card.CommonSequenceSentenceEntity
import com.iflytek.library_business.card.CommonSequenceSentenceEntityWrapper
import com.iflytek.library_business.constants.ChoiceFillingFileJsonEntity
import com.iflytek.library_business.utils.checkGUID
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

import java.io.File

class TBChoiceFillingViewModel : BusViewModel() {

    /**
     * Only this class posts to this field; observers read it through exercisesDataWrap, and each
     * posted value has either success or error set.
     */
    private val _exercisesDataWrap = MutableLiveData<ChoiceFillingStatusData>()
    val exercisesDataWrap: LiveData<ChoiceFillingStatusData> = _exercisesDataWrap

    /**
     * Pairs each log item with the resource JSON item at the same position to build exercise
     * cards. A missing file, a null or failed parse or a count mismatch posts an error.
     */
    fun transExercisesResponseToWrap(response: BusExerciseLogResponse) {
        val info = response.info
        // The path is the module resource path with the resource code appended as a folder and
        // file name, so resource_code "abc" ends in "abc/abc.json" after the separator.
        val jsonFile = File(
            TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH(
                "sequencing_sentences",
                info.resource_code
            ).plus(File.separatorChar).plus(info.resource_code).plus(".json")
        )
        // A missing file posts an error and stops before any reading or parsing.
        if(!jsonFile.exists()) {
            _exercisesDataWrap.postValue(
                ChoiceFillingStatusData(error = "Resource file not exists!")
            )
            return
        }
        // Reads the whole file into memory as UTF-8, which is Kotlin's default charset for
        // readText.
        val json = jsonFile.readText()
        // Gson returns null for empty content, so an empty file posts an error here.
        val data: ChoiceFillingFileJsonEntity = runCatching { mGson.fromJson<ChoiceFillingFileJsonEntity>(json,
            object: TypeToken<ChoiceFillingFileJsonEntity>(){}.type) }.getOrNull() ?: run {
                // The error text embeds the raw file content, so observers can see what failed to
                // parse.
                _exercisesDataWrap.postValue(ChoiceFillingStatusData(error = "json:$json \n parse json failed"))
                return
            }
        // Equal sizes also keep data.items[i] in range in the loop below, since the loop walks
        // response.items.
        if(data.items.isEmpty() || data.items.size != response.items.size){
            //对应不上
            _exercisesDataWrap.postValue(
                ChoiceFillingStatusData(error = "Resource list index is not equals to log data!")
            )
            return
        }

        val exercisesList = arrayListOf<CommonSequenceSentenceEntity>()
        // Log item i is paired with resource item i, so both lists must share the same order.
        response.items.forEachIndexed { i, it ->
            val itemData = data.items[i]
            val allQuestionList = arrayListOf<CommonFillingBlankQuestionEntity>()
            // Splitting "I __ apples" gives tokens with types 2, 0, 2 at positions 0, 1, 2; the
            // blank token gets empty content, and double spaces yield empty tokens of type 2.
            val split = itemData.screen_text.split(" ")
            split.forEachIndexed { k, content ->
                // "__" marks a blank to fill
                val type =
                    if (content == "__") {
                        0
                    } else {
                        2
                    }
                allQuestionList.add(
                    CommonFillingBlankQuestionEntity(
                        type,
                        if (content == "__") "" else content,
                        k
                    )
                )
            }

            val allAnswerList = arrayListOf<CommonFillingBlankAnswerEntity>()
            // Position j is recorded before the shuffle below, so each choice keeps its position
            // in the file's choose list.
            itemData.choose.forEachIndexed{ j, answerItem ->
                allAnswerList.add(
                    CommonFillingBlankAnswerEntity(answerItem.index,
                        answerItem.content,
                        j,
                    correct = answerItem.correct)
                )
            }
            val entity = CommonSequenceSentenceEntity(
                itemData.question_description,
                itemData.screen_text,
                itemData.topic,
                itemData.answer,
                allQuestionList,
                allAnswerList.also {
                    // Shuffles in place, so choice order differs between calls while each choice
                    // keeps its stored position and correct flag.
                    it.shuffle()
                }
            )
            // The id comes from the resource item's own index, not from the loop position.
            entity.id = itemData.index
            exercisesList.add(entity)
        }
        _exercisesDataWrap.postValue(
            ChoiceFillingStatusData(success = CommonSequenceSentenceEntityWrapper(exercisesList).also {
                it.guid = response.guid.checkGUID()
                it.resourceId = info.resource_id
                it.resourceCode = info.resource_code
                // Practiced is true only when is_completed equals 1; any other value counts as not
                // practiced.
                it.practiced = response.is_completed== 1
                it.currentIndex = response.current_index
            })
        )

    }

    /**
     * Backing state for the result view, written only by transExercisesResponseToResult.
     */
    private val _exercisesResultData = MutableLiveData<ChoiceFillingResultStatusData>()
    val exercisesResultData: LiveData<ChoiceFillingResultStatusData> = _exercisesResultData

    /**
     * Uses the same file lookup, parsing and count checks as transExercisesResponseToWrap, but
     * builds entities that carry only the description, topic and answer.
     */
    fun transExercisesResponseToResult(response: BusPreviewExerciseLogResponse) {
        val info = response.info
        val jsonFile = File(
            TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH(
                "sequencing_sentences",
                info.resource_code
            ).plus(File.separatorChar).plus(info.resource_code).plus(".json")
        )
        if(!jsonFile.exists()) {
            _exercisesResultData.postValue(
                ChoiceFillingResultStatusData(error = "Resource file not exists!")
            )
            return
        }
        val json = jsonFile.readText()
        val data: ChoiceFillingFileJsonEntity = runCatching { mGson.fromJson<ChoiceFillingFileJsonEntity>(json,
            object: TypeToken<ChoiceFillingFileJsonEntity>(){}.type) }.getOrNull() ?: run {
                _exercisesResultData.postValue(ChoiceFillingResultStatusData(error = "json:$json \n parse json failed"))
                return
            }
        if(data.items.isEmpty() || data.items.size != response.items.size){
            //对应不上
            _exercisesResultData.postValue(
                ChoiceFillingResultStatusData(error = "Resource list index is not equals to log data!")
            )
            return
        }

        val exercisesList = arrayListOf<CommonResultEntity<CommonSequenceSentenceEntity>>()
        response.items.forEachIndexed { i, it ->
            val itemData = data.items[i ]

            // Screen text and both token lists are left empty, because the result view relies on
            // the paired log item instead.
            val entity = CommonSequenceSentenceEntity(
                itemData.question_description,
                "",
                itemData.topic,
                itemData.answer,
                emptyList(),
                emptyList()
            )
            entity.id = itemData.index
            // Each entity is paired with the log item at the same position, which holds that
            // item's logged outcome.
            exercisesList.add(
                CommonResultEntity(item = entity, itemInfo = it)
            )
        }
        // The whole response is kept as logData next to the entities, so observers get both
        // together.
        _exercisesResultData.postValue(
            ChoiceFillingResultStatusData(success = CommonResultEntityWrap(logData = response, entities = exercisesList))
        )

    }

}
