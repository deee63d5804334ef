/*
 * Builds the sequence-word exercise data for the screens by pairing a per-resource JSON file on
 * disk with the server's answer log, item by item in list order. Both public methods build the
 * same file path from the log's resource code, parse it with mGson, and continue only when the
 * file has items and exactly as many as the log. transExercisesResponseToWrap builds playable
 * items (screen segments, shuffled options, answers) for exercisesDataWrap.
 * transExercisesResponseToResult builds result items that keep only the correct answers next to
 * each log item, for exercisesResultData. Each failure posts an error string and returns normally.
 */
package com.iflytek.clst.component_textbook.normal.subject.sequence.word

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.iflytek.clst.component_textbook.normal.utils.TbPathUtils
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.base.BusViewModel
import com.iflytek.library_business.card.CommonYXFillingBlankOptionEntity
import com.iflytek.library_business.card.CommonYXFillingBlankQuestionEntity
import com.iflytek.library_business.card.CommonYXSequenceWordEntity
import com.iflytek.library_business.card.CommonYXSequenceWordEntityWrapper
import com.iflytek.library_business.constants.SequenceWordFileJsonEntity
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.evaluate.chinese.CommonPinyinContentEntity
import com.iflytek.library_business.utils.checkGUID
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

import java.io.File

class TBYXSequenceWordViewModel : BusViewModel() {
    /**
     * Written with postValue, so the two conversion methods can run on a background thread and
     * observers still get the value on the main thread.
     */
    private val _exercisesDataWrap = MutableLiveData<ChoiceFillingStatusData>()
    private val _exercisesResultData = MutableLiveData<ChoiceFillingResultStatusData>()

    val exercisesDataWrap: LiveData<ChoiceFillingStatusData> = _exercisesDataWrap

    /**
     * Checks in order: file missing, then parse failure or null result, then an empty or
     * differently sized item list; each posts its own error. Example: a resource file with 3 items
     * and a log with 3 items gives three entities, item i of the log paired with item i of the
     * file. A log with 2 items gives the mismatch error.
     */
    fun transExercisesResponseToWrap(response: BusExerciseLogResponse) {
        val logInfo = response.info

        //读取资源文件
        val jsonPath = "${TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH(
            "sequencing_word_yx",
            logInfo.resource_code
        )}/${logInfo.resource_code}.json"

        // The existence check comes first because readText on a missing file would throw instead
        // of posting an error.
        val resourceFile = File(jsonPath)
        if (resourceFile.exists()) {
            // Read with readText's default UTF-8 charset; the whole text is kept so it can be
            // attached to the parse error.
            val jsonStr = File(jsonPath).readText()
            // A null or failed parse is posted as an error with the raw JSON attached.
            val answerResource = runCatching { mGson.fromJson(
                jsonStr, SequenceWordFileJsonEntity::class.java
            ) }.getOrNull() ?: run {
                _exercisesDataWrap.postValue(ChoiceFillingStatusData(error = "json:$jsonStr \n parse json failed"))
                return
            }

            // Items are matched by position, not by id. An empty resource list is rejected even
            // when the log is empty too, so 0 and 0 also gives the mismatch error.
            if (answerResource.items.isNotEmpty() && answerResource.items.size == response.items.size) {
                //填空集合
                val blankList = mutableListOf<CommonYXSequenceWordEntity>()

                //循环所有答题记录
                response.items.forEachIndexed { index, item ->
                    val blankInfo = answerResource.items[index]

                    //填空题集合
                    val blankQuestions = mutableListOf<CommonYXFillingBlankQuestionEntity>()
                    // screen_text is split on "||". Each "__" segment becomes a blank (type 0,
                    // empty text) and any other segment a fixed piece (type 2), and tempIndex
                    // numbers them. Example: "A||__||B" gives positions 0, 1 and 2, with the blank
                    // at 1.
                    var tempIndex = 0 //tempIndex 不能乱用，仅仅用于题干

                    //生成空格
                    blankInfo.screen_text.split("||").forEach { item ->
                        blankQuestions.add(
                            CommonYXFillingBlankQuestionEntity(
                                type = if (item == "__") 0 else 2,
                                text = PinyinTextHelper.convert(if (item == "__") "" else item),
                                position = tempIndex++
                            )
                        )
                    }

                    //选词集合
                    val blankOptions = mutableListOf<CommonYXFillingBlankOptionEntity>()
                    // Reset so option positions count from 0 no matter how many screen segments
                    // there were. Each option keeps the resource's index as its id and the raw
                    // content as originText, next to the pinyin-converted text.
                    tempIndex = 0   //tempIndex 不能乱用，仅仅用于选词

                    //生成选项
                    blankInfo.choose.forEach {
                        blankOptions.add(
                            CommonYXFillingBlankOptionEntity(
                                id = it.index,
                                text = PinyinTextHelper.convert(it.content),
                                originText = it.content,
                                position = tempIndex++
                            )
                        )
                    }

                    //正确答案
                    val answers = mutableListOf<CommonPinyinContentEntity>()
                    // answersLetter takes each answer's answer field and answers takes its
                    // converted answer_text, both in resource order, so index i in both lists is
                    // the same answer.
                    val answersLetter = mutableListOf<String>()
                    blankInfo.answers.forEach {
                        //保存答案记录
                        answers.add(PinyinTextHelper.convert(it.answer_text))
                        answersLetter.add(it.answer)
                    }

                    // Shuffled after positions are assigned, so position still records the
                    // resource order while the list order changes on each call.
                    blankOptions.shuffle()

                    //保存填空题
                    blankList.add(
                        CommonYXSequenceWordEntity(
                            originText = blankInfo.question_description ?: "",
                            pinyinText = blankInfo.screen_text,
                            answers = answersLetter,
                            correctAnswers = answers,
                            screenItems = blankQuestions,
                            options = blankOptions,
                        ).apply {
                            // The entity id comes from the resource entry's index, not from the
                            // log position.
                            this.id = blankInfo.index
                        }
                    )
                }

                //翻译结果
                _exercisesDataWrap.postValue(
                    ChoiceFillingStatusData(
                        success = CommonYXSequenceWordEntityWrapper(blankList).also {
                            it.guid = response.guid.checkGUID()
                            it.resourceId = logInfo.resource_id
                            it.resourceCode = logInfo.resource_code
                            // Counts as practiced only when is_completed is exactly 1; any other
                            // value gives false.
                            it.practiced = response.is_completed == 1
                            // current_index is copied from the log unchanged.
                            it.currentIndex = response.current_index
                        }
                    )
                )
            } else {
                // The same message covers both an empty resource list and a count mismatch.
                _exercisesDataWrap.postValue(
                    ChoiceFillingStatusData(
                        error = "Resource list index is not equals to log data!"
                    )
                )
            }
        } else {
            _exercisesDataWrap.postValue(
                ChoiceFillingStatusData(
                    error = "Resource file not exists!"
                )
            )
        }
    }

    /**
     * Observers of the result screen read this stream, which only transExercisesResponseToResult
     * writes.
     */
    val exercisesResultData: LiveData<ChoiceFillingResultStatusData> = _exercisesResultData

    /**
     * @param response 作答结果
     */
    fun transExercisesResponseToResult(response: BusPreviewExerciseLogResponse) {
        // Uses the same path, parse and count checks as transExercisesResponseToWrap. Each result
        // pairs the log item (itemInfo) with a reduced entity that has empty pinyin text, answers,
        // screen items and options. It keeps only the description, the resource index as id and
        // the converted correct answers.
        val logInfo = response.info
        //获取资源目录
        val jsonPath = "${TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH(
            "sequencing_word_yx",
            logInfo.resource_code
        )}/${logInfo.resource_code}.json"
        //读取资源文件
        val resourceFile = File(jsonPath)
        if (resourceFile.exists()) {
            val resourceStr = resourceFile.readText()
            val answerResource = runCatching { mGson.fromJson(
                resourceStr, SequenceWordFileJsonEntity::class.java
            ) }.getOrNull() ?: run {
                _exercisesResultData.postValue(ChoiceFillingResultStatusData(error = "json:$resourceStr \n parse json failed"))
                return
            }

            // Log item i is again paired with resource item i, so the order of both lists must
            // match.
            if (answerResource.items.isNotEmpty() && answerResource.items.size == response.items.size) {
                //结果集合
                val resultList = mutableListOf<CommonResultEntity<CommonYXSequenceWordEntity>>()

                //循环所有答题记录
                response.items.forEachIndexed { index, item ->
                    //获取资源记录
                    val rItem = answerResource.items[index]

                    //正确答案
                    val answers = mutableListOf<CommonPinyinContentEntity>()
                    rItem.answers.forEach {
                        //保存答案记录
                        answers.add(PinyinTextHelper.convert(it.answer_text))
                    }
                    //保存填空题
                    resultList.add(
                        CommonResultEntity(
                            item = CommonYXSequenceWordEntity(
                                originText = rItem.question_description ?: "",
                                pinyinText = "",
                                answers = listOf(),
                                correctAnswers = answers,
                                screenItems = listOf(),
                                options = listOf()
                            ).apply {
                                this.id = rItem.index
                            },
                            itemInfo = item
                        )
                    )
                }
                // The whole response is wrapped together with the list, so the result consumer
                // gets both the log and the per-item results.
                _exercisesResultData.postValue(
                    ChoiceFillingResultStatusData(
                        success = CommonResultEntityWrap(
                            response,
                            resultList
                        )
                    )
                )
            } else {
                _exercisesResultData.postValue(
                    ChoiceFillingResultStatusData(
                        error = "Resource list index is not equals to log data!"
                    )
                )
            }
        } else {
            _exercisesResultData.postValue(
                ChoiceFillingResultStatusData(
                    error = "Resource file not exists!"
                )
            )
        }
    }
}
