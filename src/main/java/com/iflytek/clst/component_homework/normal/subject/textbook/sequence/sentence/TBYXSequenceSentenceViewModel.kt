/*
 * Converts a server practice log plus a local JSON resource into display entities for
 * sequencing-sentence questions. There are two paths: one for the exercise screen, which posts to
 * exercisesDataWrap, and one for the result screen, which posts to exercisesResultData. Each path
 * finds "<resource path>/<resource_code>.json", parses it with mGson, requires the local item
 * count to equal the log item count, and pairs local and log items by index. Each call posts
 * exactly one value, either data or an error string. Because it uses postValue, it can run off the
 * main thread.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sequence.sentence

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.base.BusViewModel
import com.iflytek.library_business.card.CommonYXFillingBlankOptionEntity
import com.iflytek.library_business.card.CommonYXFillingBlankQuestionEntity
import com.iflytek.library_business.card.CommonYXSequenceWordEntity
import com.iflytek.library_business.card.CommonYXSequenceWordEntityWrapper
import com.iflytek.library_business.constants.SequenceSentenceFileJsonEntity
import com.iflytek.library_business.evaluate.chinese.CommonPinyinContentEntity
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.utils.checkGUID
import com.iflytek.library_business.utils.getMultiLanguageFieldStr
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap
import java.io.File

class TBYXSequenceSentenceViewModel : BusViewModel() {

    /**
     * Only this class writes the exercise-screen stream; observers see it read-only through
     * exercisesDataWrap.
     */
    private val _exercisesDataWrap = MutableLiveData<ChoiceFillingStatusData>()
    val exercisesDataWrap: LiveData<ChoiceFillingStatusData> = _exercisesDataWrap
    fun transExercisesResponseToWrap(response: BusExerciseLogResponse) {
        val targetPath =
            HwPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH(
                "sequencing_sentences_yx",
                response.info.resource_code
            )
        // For example, a resource code of "S01" resolves to "<targetPath>/S01.json". The code
        // names both the folder and the file.
        val rawJsonPath = File("$targetPath/${response.info.resource_code}.json")
        if (rawJsonPath.exists()) {
            // A parse that yields null or fails (an empty or truncated file) posts an error value, so the
            // caller sees a ChoiceFillingStatusData rather than an exception.
            val itemResource = runCatching { mGson.fromJson<SequenceSentenceFileJsonEntity>(
                rawJsonPath.readText(),
                object : TypeToken<SequenceSentenceFileJsonEntity>() {}.type
            ) }.getOrNull() ?: run {
                _exercisesDataWrap.postValue(
                    ChoiceFillingStatusData(
                        error = "json:${rawJsonPath.readText()} \n parse json failed"
                    )
                )
                return
            }

            // Pairing by index needs equal sizes. For example, 5 local items against 4 log items
            // posts an error, with no partial list. An empty local list is also rejected, even
            // when the log is empty too.
            if (itemResource.items.isEmpty() || itemResource.items.size != response.items.size) {
                _exercisesDataWrap.postValue(
                    ChoiceFillingStatusData(
                        error = "Resource list index is not equals to log data!"
                    )
                )
                return
            }

            val localItems = itemResource.items
            // Only the position of each log item is used here. All question content comes from the
            // local item at the same index.
            val questionItems = response.items.mapIndexed { index, item ->

                val remoteItem = localItems[index]

                val questions = ArrayList<CommonYXFillingBlankQuestionEntity>()
                // screen_text is split on single spaces. Each "__" token becomes a blank slot of
                // type 0 with empty text, and every other token becomes type 2 with
                // pinyin-converted text. For example, "A __ B" gives three entries at positions 0,
                // 1 and 2, with the middle one blank.
                val split = remoteItem.screen_text.split(" ")

                split.forEachIndexed { i, s ->
                    questions.add(
                        CommonYXFillingBlankQuestionEntity(
                            if (s == "__") 0 else 2,
                            text = PinyinTextHelper.convert(
                                if (s == "__") "" else s
                            ),
                            position = i
                        )
                    )
                }

                val options = ArrayList<CommonYXFillingBlankOptionEntity>()
                // Each option keeps its own c.index and raw content, while position records its
                // order in the choose list.
                remoteItem.choose.forEachIndexed { i, c ->
                    options.add(
                        CommonYXFillingBlankOptionEntity(
                            c.index,
                            text = PinyinTextHelper.convert(c.content),
                            originText = c.content,
                            flag = c.flag,
                            position = i
                        )
                    )
                }
                // answers takes each answer's text and correctPinyinAnswers takes its answer_flag,
                // both in the same order. correctAnswers starts empty, and the entity id is the
                // local item's index.
                CommonYXSequenceWordEntity(
                    originText = getMultiLanguageFieldStr(
                        remoteItem,
                        "question_description",
                        remoteItem.question_description,
                        false
                    ),
                    pinyinText = remoteItem.screen_text,
                    answers = remoteItem.answers.map {
                        it.answer
                    },
                    correctAnswers = arrayListOf<CommonPinyinContentEntity>(),
                    correctPinyinAnswers = remoteItem.answers.map {
                        it.answer_flag
                    },
                    screenItems = questions,
                    options = options

                ).apply { this.id = remoteItem.index }


            }

            // The guid is normalised by checkGUID. practiced is true only when is_completed equals
            // 1, and current_index is carried over unchanged.
            _exercisesDataWrap.postValue(
                ChoiceFillingStatusData(
                    CommonYXSequenceWordEntityWrapper(questionItems.toMutableList()).apply {
                        this.guid = response.guid.checkGUID()
                        this.resourceId = response.info.resource_id
                        this.resourceCode = response.info.resource_code
                    }.apply {
                        practiced = response.is_completed == 1
                        currentIndex = response.current_index
                    }
                )
            )

        } else {
            // A missing resource file is reported as an error value, like a failed parse.
            _exercisesDataWrap.postValue(
                ChoiceFillingStatusData(
                    error = "Resource file not exists!"
                )
            )
        }
    }


    /**
     * This is the result-screen counterpart of exercisesDataWrap, filled only by
     * transExercisesResponseToResult.
     */
    private val _exercisesResultData = MutableLiveData<ChoiceFillingResultStatusData>()
    val exercisesResultData: LiveData<ChoiceFillingResultStatusData> = _exercisesResultData
    /**
     * Runs the same file, parse and size checks as transExercisesResponseToWrap, but each entry
     * pairs a reduced question entity with its log item.
     */
    fun transExercisesResponseToResult(response: BusPreviewExerciseLogResponse) {
        val targetPath =
            HwPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH(
                "sequencing_sentences_yx",
                response.info.resource_code
            )

        val rawJsonPath = File("$targetPath/${response.info.resource_code}.json")
        if (rawJsonPath.exists()) {

            val itemResource = runCatching { mGson.fromJson<SequenceSentenceFileJsonEntity>(
                rawJsonPath.readText(),
                object : TypeToken<SequenceSentenceFileJsonEntity>() {}.type
            ) }.getOrNull() ?: run {
                // On a failed or null parse, the raw file text is embedded in the error message.
                _exercisesResultData.postValue(
                    ChoiceFillingResultStatusData(
                        error = "json:${rawJsonPath.readText()} \n parse json failed"
                    )
                )
                return
            }

            if (itemResource.items.isEmpty() || itemResource.items.size != response.items.size) {
                _exercisesResultData.postValue(
                    ChoiceFillingResultStatusData(
                        error = "Resource list index is not equals to log data!"
                    )
                )
                return
            }
            val localItems = itemResource.items
            // Here each log item is kept: it becomes the second half of its CommonResultEntity,
            // next to the local question at the same index.
            val logItems = response.items.mapIndexed { index, item ->

                val remoteItem = localItems[index]

                val options = ArrayList<CommonYXFillingBlankOptionEntity>()
                remoteItem.choose.forEachIndexed { i, c ->
                    options.add(
                        CommonYXFillingBlankOptionEntity(
                            c.index,
                            text = PinyinTextHelper.convert(c.content),
                            originText = c.content,
                            flag = c.flag,
                            position = i,
                        )
                    )
                }


                // The result entity carries only the description, the options and the correct
                // flags. Screen items, pinyin text and answers are left empty.
                CommonResultEntity(
                    CommonYXSequenceWordEntity(
                        originText = getMultiLanguageFieldStr(
                            remoteItem,
                            "question_description",
                            remoteItem.question_description,
                            false
                        ),
                        pinyinText = "",
                        answers = emptyList(),
                        correctPinyinAnswers = remoteItem.answers.map {
                            it.answer_flag
                        },
                        options = options,
                        screenItems = emptyList(),
                        correctAnswers = emptyList()
                    ).apply { this.id = remoteItem.index }, item
                )
            }

            // The wrap keeps the whole response together with the paired list, so log-level fields
            // stay available to the result page.
            _exercisesResultData.postValue(
                ChoiceFillingResultStatusData(
                    CommonResultEntityWrap(response, logItems.toMutableList())
                )
            )

        } else {
            // A missing resource file is reported as an error value, the same way a failed parse
            // is.
            _exercisesResultData.postValue(
                ChoiceFillingResultStatusData(
                    error = "Resource file not exists!"
                )
            )
        }
    }
}
