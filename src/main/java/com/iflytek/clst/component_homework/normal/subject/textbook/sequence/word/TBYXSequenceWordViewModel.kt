/*
 * Builds display data for a pinyin word-ordering exercise by pairing a server exercise log with a
 * local JSON resource file whose folder and name both come from the log's resource_code.
 * transExercisesResponseToWrap feeds the practice screen and transExercisesResponseToResult feeds
 * the result page. Both read the same file, parse it with the inherited mGson, require the file's
 * item count to equal the log's, and pair items by index. Each outcome, success or an error
 * string, is posted to that method's own LiveData, so callers observe exercisesDataWrap or
 * exercisesResultData instead of reading a return value.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sequence.word

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.library_business.evaluate.chinese.CommonPinyinContentEntity
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.base.BusViewModel
import com.iflytek.library_business.card.CommonYXFillingBlankOptionEntity
import com.iflytek.library_business.card.CommonYXFillingBlankQuestionEntity
import com.iflytek.library_business.card.CommonYXSequenceWordEntity
import com.iflytek.library_business.card.CommonYXSequenceWordEntityWrapper
import com.iflytek.library_business.constants.SequenceWordFileJsonEntity
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.utils.checkGUID
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

import java.io.File

class TBYXSequenceWordViewModel : BusViewModel() {
    /**
     * Written only with postValue, so the transform methods may run off the main thread; if
     * several values are posted before dispatch, observers see only the last one.
     */
    private val _exercisesDataWrap = MutableLiveData<ChoiceFillingStatusData>()
    val exercisesDataWrap: LiveData<ChoiceFillingStatusData>
        get() = _exercisesDataWrap

    /**
     * 解析练习数据
     */
    fun transExercisesResponseToWrap(response: BusExerciseLogResponse) {
        val info = response.info
        val resPath =
            HwPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH("sequencing_word_yx", info.resource_code)
        // For resource_code X the file read is X.json inside the folder that HwPathUtils builds
        // from "sequencing_word_yx" and X.
        val file = File("$resPath/${info.resource_code}.json")
        if (file.exists()) {
            // 读取本地json文件
            val jsonText = file.readText()
            // Gson returns null for empty input, so the elvis posts a blank file as an error.
            val jsonEntity = runCatching { mGson.fromJson<SequenceWordFileJsonEntity>(
                jsonText,
                object : TypeToken<SequenceWordFileJsonEntity>() {}.type
            ) }.getOrNull() ?: run {
                // The raw file text is put into the error string, so the observer can see what
                // failed to parse.
                _exercisesDataWrap.postValue(ChoiceFillingStatusData(error = "json:$jsonText \n parse json failed"))
                return
            }
            // Items are paired by position, so a null, empty or differently sized resource list is
            // rejected; for example 5 log items against 4 resource items posts this error instead
            // of indexing past the end.
            if (jsonEntity.items.isNullOrEmpty() || jsonEntity.items.size != response.items.size) {
                _exercisesDataWrap.postValue(ChoiceFillingStatusData(
                    null,
                    "Resource list index is not equals to log data!"
                ))
                return
            }
            // 转化数据格式
            val list = arrayListOf<CommonYXSequenceWordEntity>()
            response.items.forEachIndexed { index, itemsBean ->
                val resourceEntity = jsonEntity.items[index]
                val questionList = arrayListOf<CommonYXFillingBlankQuestionEntity>()
                // 题
                resourceEntity.screen_text.split("||").forEachIndexed { index, item ->
                    val type = if (item == "__") 0 else 2
                    val content = if (item == "__") "" else item
                    questionList.add(
                        CommonYXFillingBlankQuestionEntity(
                            type,
                            PinyinTextHelper.convert(content),
                            content,
                            index
                        )
                    )
                }
                // Each option keeps its resource index and records its place in the resource list
                // as position, taken before the shuffle below.
                val optionList = arrayListOf<CommonYXFillingBlankOptionEntity>()
                // 选项
                resourceEntity.choose.forEachIndexed { index, it ->
                    optionList.add(
                        CommonYXFillingBlankOptionEntity(
                            it.index,
                            PinyinTextHelper.convert(it.content),
                            it.content,
                            position = index
                        )
                    )
                }
                // 答案
                val answerPinyinList = arrayListOf<CommonPinyinContentEntity>()
                val answerList = arrayListOf<String>()
                // Answer strings and their pinyin are filled in the same loop, so both lists share
                // order and length.
                resourceEntity.answers.forEachIndexed { index, it ->
                    answerPinyinList.add(PinyinTextHelper.convert(it.answer_text))
                    answerList.add(it.answer)
                }

                // 题目说明文案
                val questionDescriptionString = resourceEntity.question_description ?: ""

                // optionList is shuffled in place as it is passed, so option order can differ on
                // each parse while position still holds the unshuffled index; the entity id is the
                // resource item's index.
                list.add(
                    CommonYXSequenceWordEntity(
                        questionDescriptionString,
                        resourceEntity.screen_text,
                        answerList,
                        answerPinyinList,
                        null,
                        questionList,
                        optionList.also { it.shuffle() }
                    ).also { it.id = resourceEntity.index })
            }

            // 回调数据
            _exercisesDataWrap.postValue(
                ChoiceFillingStatusData(
                    CommonYXSequenceWordEntityWrapper(list).also {
                        it.guid = checkGUID(response.guid)
                        it.resourceId = info.resource_id
                        it.resourceCode = info.resource_code

                        // Only is_completed == 1 marks the set as practiced; current_index is
                        // copied as-is.
                        it.isPracticed = response.is_completed == 1
                        it.currentIndex = response.current_index
                    }
                )
            )
        } else {
            // A missing resource file posts an error with no data.
            _exercisesDataWrap.postValue(ChoiceFillingStatusData(null, "Resource file not exists!"))
        }
    }

    /// ---------------------- 结果页 --------------------------
    private val _exercisesResultData = MutableLiveData<ChoiceFillingResultStatusData>()
    /**
     * Result-page counterpart of exercisesDataWrap, fed by transExercisesResponseToResult in the
     * same way.
     */
    val exercisesResultData: LiveData<ChoiceFillingResultStatusData>
        get() = _exercisesResultData

    /**
     * 解析结果页
     */
    fun transExercisesResponseToResult(response: BusPreviewExerciseLogResponse) {
        val info = response.info
        val resPath =
            HwPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH("sequencing_word_yx", info.resource_code)
        val file = File("$resPath/${info.resource_code}.json")
        if (file.exists()) {
            // 读取本地json文件
            val jsonText = file.readText()
            // Same parse as the practice path, but failure goes to the result LiveData.
            val jsonEntity = runCatching { mGson.fromJson<SequenceWordFileJsonEntity>(
                jsonText,
                object : TypeToken<SequenceWordFileJsonEntity>() {}.type
            ) }.getOrNull() ?: run {
                _exercisesResultData.postValue(ChoiceFillingResultStatusData(error = "json:$jsonText \n parse json failed"))
                return
            }
            // The same count check applies, since result items are also paired with log items by
            // index.
            if (jsonEntity.items.isNullOrEmpty() || jsonEntity.items.size != response.items.size) {
                _exercisesResultData.postValue(ChoiceFillingResultStatusData(
                    null,
                    "Resource list index is not equals to log data!"
                ))
                return
            }
            // 转化数据格式
            val list = arrayListOf<CommonResultEntity<CommonYXSequenceWordEntity>>()
            // The result page needs only the description and answer pinyin, so screen text,
            // answers, questions and options are left empty; each entity is paired with its log
            // item, and the whole response goes into the wrapper.
            response.items.forEachIndexed { index, itemBean ->
                val resourceEntity = jsonEntity.items[index]
                // 答案
                val answerPinyinList = arrayListOf<CommonPinyinContentEntity>()
                resourceEntity.answers.forEachIndexed { _, it ->
                    answerPinyinList.add(PinyinTextHelper.convert(it.answer_text))
                }

                // 题目说明文案
                val questionDescriptionString = resourceEntity.question_description ?: ""

                list.add(
                    CommonResultEntity(
                        CommonYXSequenceWordEntity(
                            questionDescriptionString,
                            "",
                            emptyList(),
                            answerPinyinList,
                            null,
                            emptyList(),
                            emptyList()
                        ).also { it.id = resourceEntity.index },
                        itemBean
                    )
                )
            }

            // 回调数据
            _exercisesResultData.postValue(
                ChoiceFillingResultStatusData(
                    CommonResultEntityWrap(response, list)
                )
            )
        } else {
            // A missing resource file posts an error with no result data.
            _exercisesResultData.postValue(ChoiceFillingResultStatusData(
                null,
                "Resource file not exists!"
            ))
        }
    }
}
