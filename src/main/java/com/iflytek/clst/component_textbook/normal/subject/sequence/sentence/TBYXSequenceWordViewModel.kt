/*
 * Turns an exercise log from the server into display entities for sentence-ordering questions by
 * pairing each log item, by index, with the item at the same index in a local JSON resource file.
 * The file path comes from resource_code. The exercise page and the result page each have their
 * own converter and LiveData. Each converter posts exactly one state object: either a success
 * payload or an error string when the file is missing, cannot be parsed, or has no items or a
 * different item count from the log. Because postValue is used, the converters may run off the
 * main thread.
 */
package com.iflytek.clst.component_textbook.normal.subject.sequence.sentence

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_textbook.normal.utils.TbPathUtils
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.base.BusViewModel
import com.iflytek.library_business.card.CommonYXFillingBlankOptionEntity
import com.iflytek.library_business.card.CommonYXFillingBlankQuestionEntity
import com.iflytek.library_business.card.CommonYXSequenceWordEntity
import com.iflytek.library_business.card.CommonYXSequenceWordEntityWrapper
import com.iflytek.library_business.constants.SequenceSentenceFileJsonEntity
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.utils.checkGUID
import com.iflytek.library_business.utils.getMultiLanguageFieldStr
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap
import java.io.File

class TBYXSequenceWordViewModel : BusViewModel() {

    /**
     * Written only by transExercisesResponseToWrap and read by the exercise page.
     */
    private val _exercisesDataWrap = MutableLiveData<ChoiceFillingStatusData>()
    val exercisesDataWrap: LiveData<ChoiceFillingStatusData> = _exercisesDataWrap

    /**
     * Written only by transExercisesResponseToResult. The result activity observes it and shows
     * either the list or an error.
     */
    private val _exercisesResultData = MutableLiveData<ChoiceFillingResultStatusData>()
    val exercisesResultData: LiveData<ChoiceFillingResultStatusData> = _exercisesResultData

    /**
     * Builds the question cards and option lists the exercise page needs to let the user fill
     * blanks, and attaches the session's progress fields.
     */
    fun transExercisesResponseToWrap(response: BusExerciseLogResponse) {
        val resourceContent = response.info
        // The JSON file is named after resource_code and sits in that code's resource folder for
        // this question type, so the path is a pure function of resource_code.
        val resourcePath =
            "${
                TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH(
                    "sequencing_sentences_yx",
                    resourceContent.resource_code
                )
            }/${resourceContent.resource_code}.json"

        val resourceFile = File(resourcePath)
        if (resourceFile.exists()) {
            val resourceJsonStr = resourceFile.readText()
            // A null or failed parse, like a missing file, is posted as an error.
            val dataFile = runCatching { mGson.fromJson<SequenceSentenceFileJsonEntity>(
                resourceJsonStr,
                object : TypeToken<SequenceSentenceFileJsonEntity>() {}.type
            ) }.getOrNull() ?: run {
                _exercisesDataWrap.postValue(ChoiceFillingStatusData(error = "json:$resourceJsonStr \n parse json failed"))
                return
            }
            // Items are matched by position, so a count mismatch would pair the wrong question
            // with a log entry or go out of bounds. It is rejected instead.
            if (dataFile.items.isEmpty() || dataFile.items.size != response.items.size) {
                _exercisesDataWrap.postValue(
                    ChoiceFillingStatusData(
                        error = "Resource list index is not equals to log data!"
                    )
                )
                return
            }
            val entityList = mutableListOf<CommonYXSequenceWordEntity>()
            // Item i of the log always uses item i of the resource file. The log item itself is
            // not read here.
            response.items.forEachIndexed { index, logItem ->
                run {
                    val resourceItem = dataFile.items[index]
                    val chineseContent =
                        resourceItem.getMultiLanguageFieldStr(
                            "question_description",
                            resourceItem.question_description,
                            false
                        )
                    val pinyinCardList = mutableListOf<CommonYXFillingBlankQuestionEntity>()
                    // "__" marks a blank slot in the sentence
                    resourceItem.screen_text.split(" ").forEachIndexed { iIndex, s ->
                        run {
                            // Example: screen_text "A __ B" gives three cards of type 2, 0 and 2
                            // at positions 0, 1 and 2. The blank card converts an empty string,
                            // and the others carry the word's converted text.
                            pinyinCardList.add(
                                CommonYXFillingBlankQuestionEntity(
                                    if (s == "__") 0 else 2,
                                    PinyinTextHelper.convert(if (s == "__") "" else s),
                                    position = iIndex
                                )
                            )
                        }
                    }

                    // Each option keeps its resource index, content and flag, plus its order
                    // within choose as position.
                    val optionList = mutableListOf<CommonYXFillingBlankOptionEntity>()
                    resourceItem.choose.forEachIndexed { iIndex, choose ->
                        run {
                            optionList.add(
                                CommonYXFillingBlankOptionEntity(
                                    choose.index,
                                    PinyinTextHelper.convert(choose.content),
                                    choose.content,
                                    flag = choose.flag,
                                    position = iIndex
                                )
                            )
                        }
                    }


                    // The correct answers and their flags come from the same answers list, so the
                    // two lists stay aligned one to one.
                    val wordEntity = CommonYXSequenceWordEntity(
                        chineseContent,
                        resourceItem.screen_text,
                        resourceItem.answers.map { it.answer },
                        mutableListOf(),
                        resourceItem.answers.map { it.answer_flag },
                        pinyinCardList,
                        optionList
                    )
                    wordEntity.apply {
                        // The entity id is the resource item's own index field, not the loop
                        // index.
                        this.id = resourceItem.index
                    }
                    entityList.add(wordEntity)
                }

            }
            _exercisesDataWrap.postValue(
                ChoiceFillingStatusData(
                    success = CommonYXSequenceWordEntityWrapper(entityList).apply {
                        // The guid is passed through checkGUID before it is stored on the wrapper.
                        guid = response.guid.checkGUID()
                        resourceId = resourceContent.resource_id
                        resourceCode = resourceContent.resource_code
                        // Only is_completed equal to 1 marks the set as practiced. Any other value
                        // counts as not practiced.
                        practiced = response.is_completed == 1
                        currentIndex = response.current_index
                    }
                )
            )
        } else {
            _exercisesDataWrap.postValue(
                ChoiceFillingStatusData(
                    error = "Resource file not exists!"
                )
            )
        }
    }

    /**
     * Builds result-page entries that pair each question's options and answer flags with the
     * user's log item. It follows the same file, parse and count checks as
     * transExercisesResponseToWrap, but posts to exercisesResultData.
     */
    fun transExercisesResponseToResult(response: BusPreviewExerciseLogResponse) {
        val resourceContent = response.info
        val resourcePath =
            "${
                TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH(
                    "sequencing_sentences_yx",
                    resourceContent.resource_code
                )
            }/${resourceContent.resource_code}.json"
        val resourceFile = File(resourcePath)
        if (resourceFile.exists()) {
            val resourceJsonStr = resourceFile.readText()
            val dataFile = runCatching { mGson.fromJson<SequenceSentenceFileJsonEntity>(
                resourceJsonStr,
                object : TypeToken<SequenceSentenceFileJsonEntity>() {}.type
            ) }.getOrNull() ?: run {
                // The error text embeds the whole file content ahead of the parse-failure note.
                _exercisesResultData.postValue(ChoiceFillingResultStatusData(error = "json:$resourceJsonStr \n parse json failed"))
                return
            }
            // The check is the same as on the exercise path, so a result is never shown for a log
            // that does not line up with the resource file.
            if (dataFile.items.isEmpty() || dataFile.items.size != response.items.size) {
                _exercisesResultData.postValue(
                    ChoiceFillingResultStatusData(
                        error = "Resource list index is not equals to log data!"
                    )
                )
                return
            }
            val entityList = mutableListOf<CommonResultEntity<CommonYXSequenceWordEntity>>()
            response.items.forEachIndexed { index, logItem ->
                run {
                    val resourceItem = dataFile.items[index]
                    // Only the answer flags are kept for grading display. The answer texts are not
                    // used on this path.
                    val answerOptionList = resourceItem.answers.map { it.answer_flag }

                    // Inside this lambda, index is the option's position within choose, not the
                    // question index used outside it.
                    val optionList = resourceItem.choose.mapIndexed { index, choose ->
                        CommonYXFillingBlankOptionEntity(
                            choose.index,
                            PinyinTextHelper.convert(choose.content),
                            choose.content,
                            flag = choose.flag,
                            position = index
                        )
                    }

                    val chineseContent =
                        resourceItem.getMultiLanguageFieldStr(
                            "question_description",
                            resourceItem.question_description,
                            false
                        )
                    // Screen text, answer texts, the fourth list and the pinyin cards are left
                    // empty here. The result page gets only the description, answer flags and
                    // options.
                    val wordEntity = CommonYXSequenceWordEntity(
                        chineseContent,
                        "",
                        emptyList(),
                        emptyList(),
                        answerOptionList,
                        emptyList(),
                        optionList
                    )
                    wordEntity.apply {
                        this.id = resourceItem.index
                    }
                    // Each entry pairs the built entity with log item i, which carries what the
                    // user answered for that question.
                    entityList.add(CommonResultEntity(wordEntity, logItem))
                }
            }
            // The whole response travels with the entries, so the page also has the session-level
            // fields alongside the per-question pairs.
            _exercisesResultData.postValue(
                ChoiceFillingResultStatusData(success = CommonResultEntityWrap(response, entityList))
            )
        } else {
            _exercisesResultData.postValue(
                ChoiceFillingResultStatusData(
                    error = "Resource file not exists!"
                )
            )
        }
    }

}
