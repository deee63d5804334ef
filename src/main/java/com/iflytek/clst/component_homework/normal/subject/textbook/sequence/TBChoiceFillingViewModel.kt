/*
 * Converts an exercise log response into screen data by reading a local JSON resource file, found
 * by the response's resource_code under a sequencing_sentences folder, and pairing its items with
 * the log items by position. transExercisesResponseToWrap feeds the answering screen: it splits
 * each sentence into fixed words and blanks and shuffles the choices.
 * transExercisesResponseToResult feeds the result view: it keeps only the description, topic and
 * answer of each item and attaches the matching log record. Each method writes only to its own
 * LiveData through postValue, setting either success or error, so the two flows share no state and
 * need no call order.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sequence

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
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

    //试题答题数据
    private val _exercisesDataWrap = MutableLiveData<ChoiceFillingStatusData>()
    /**
     * Each call to transExercisesResponseToWrap that returns normally posts exactly one value
     * here, with either success or error set.
     */
    val exercisesDataWrap: LiveData<ChoiceFillingStatusData> = _exercisesDataWrap
    /**
     * Reads the local resource JSON for info.resource_code and pairs its items with the log items
     * by position. A missing file, a null or failed parse or a count mismatch posts an error.
     */
    fun transExercisesResponseToWrap(response: BusExerciseLogResponse) {
        val info = response.info
        // The resource code names both the folder and the file, so code "R1" resolves to
        // "<folder>/R1.json".
        val folderPath =
            HwPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH("sequencing_sentences", info.resource_code)
        val filePath = "${folderPath}/${info.resource_code}.json"
        val file = File(filePath)
        if (file.exists()) {
            val json = file.readText()
            // Gson returns null for empty input. That case is posted as an error with the raw JSON.
            val parseBean: ChoiceFillingFileJsonEntity = runCatching { mGson.fromJson<ChoiceFillingFileJsonEntity>(
                json,
                object : TypeToken<ChoiceFillingFileJsonEntity>() {}.type
            ) }.getOrNull() ?: run {
                // runCatching also turns a Gson exception on malformed JSON into this same error,
                // and the whole file text goes into the message.
                _exercisesDataWrap.postValue(ChoiceFillingStatusData(error = "json:$json \n parse json failed"))
                return
            }
            //题目数量校验
            if (parseBean.items.isEmpty() || parseBean.items.size != response.items.size) {
                _exercisesDataWrap.postValue(
                    ChoiceFillingStatusData(
                        error = "Resource list index is not equals to log data!"
                    )
                )
                return
            }
            val list = mutableListOf<CommonSequenceSentenceEntity>()
            // Only the position of each log item is used here; its content is ignored in this
            // flow.
            for ((index, _) in response.items.withIndex()) {
                val parseItem = parseBean.items[index]
                //处理题目
                val questionList = mutableListOf<CommonFillingBlankQuestionEntity>()
                // Each space-separated token becomes one slot, and the lambda's index (the token
                // position) shadows the loop index. For example, "I __ apples" gives text "I" at
                // 0, a blank at 1 and text "apples" at 2. Doubled spaces yield empty tokens that
                // become empty text slots of type 2.
                parseItem.screen_text.split(" ").forEachIndexed { index, s ->
                    questionList.add(
                        CommonFillingBlankQuestionEntity(
                            type = if (s == "__") 0 else 2,
                            content = if (s == "__") "" else s,
                            index = index
                        )
                    )
                }
                //处理答案
                val answerList = mutableListOf<CommonFillingBlankAnswerEntity>()
                // id keeps the choice's own index from the file, while index records its position
                // in file order.
                parseItem.choose.forEachIndexed { index, choose ->
                    answerList.add(
                        CommonFillingBlankAnswerEntity(
                            id = choose.index,
                            content = choose.content,
                            index = index,
                            correct = choose.correct
                        )
                    )
                }
                // The shuffle runs after index is assigned, so index still holds the file order
                // while the display order changes on every call.
                answerList.shuffle()
                // In this flow questionAudio is filled with the screen text, whereas the result
                // flow passes an empty string.
                list.add(
                    CommonSequenceSentenceEntity(
                        questionDescription = parseItem.question_description,
                        questionAudio = parseItem.screen_text,
                        topic = parseItem.topic,
                        answer = parseItem.answer,
                        questionList = questionList,
                        answerList = answerList
                    ).apply {
                        id = parseItem.index//使用原本的索引数据
                    }
                )
            }
            //解析完成
            _exercisesDataWrap.postValue(
                ChoiceFillingStatusData(
                    CommonSequenceSentenceEntityWrapper(list).apply {
                        this.guid = checkGUID(response.guid)
                        this.resourceId = info.resource_id
                        this.resourceCode = info.resource_code
                        // Only a value of exactly 1 counts as practiced; 0 or any other value
                        // gives false.
                        this.practiced = response.is_completed == 1//是否答过题
                        // current_index is copied as is and is not checked against the size of the
                        // list.
                        this.currentIndex = response.current_index
                    }
                )
            )
            return
        }
        // Reached only when the resource file does not exist, because every other path returns
        // earlier.
        _exercisesDataWrap.postValue(ChoiceFillingStatusData(error = "Resource file not exists!"))
    }

    //试题答题数据
    private val _exercisesResultData = MutableLiveData<ChoiceFillingResultStatusData>()
    /**
     * Each call to transExercisesResponseToResult that returns normally posts exactly one value
     * here, with either success or error set.
     */
    val exercisesResultData: LiveData<ChoiceFillingResultStatusData> = _exercisesResultData
    /**
     * Uses the same file lookup, parse and count checks as transExercisesResponseToWrap, but
     * builds no blanks or choices; each resource item is paired with the log record at the same
     * position.
     */
    fun transExercisesResponseToResult(response: BusPreviewExerciseLogResponse) {
        val info = response.info
        val folderPath =
            HwPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH("sequencing_sentences", info.resource_code)
        val filePath = "${folderPath}/${info.resource_code}.json"
        val file = File(filePath)
        if (file.exists()) {
            val json = file.readText()
            val parseBean: ChoiceFillingFileJsonEntity = runCatching { mGson.fromJson<ChoiceFillingFileJsonEntity>(
                json,
                object : TypeToken<ChoiceFillingFileJsonEntity>() {}.type
            ) }.getOrNull() ?: run {
                _exercisesResultData.postValue(ChoiceFillingResultStatusData(error = "json:$json \n parse json failed"))
                return
            }
            //题目数量校验
            if (parseBean.items.isEmpty() || parseBean.items.size != response.items.size) {
                _exercisesResultData.postValue(
                    ChoiceFillingResultStatusData(
                        error = "Resource list index is not equals to log data!"
                    )
                )
                return
            }
            val list = mutableListOf<CommonResultEntity<CommonSequenceSentenceEntity>>()
            // oneItem is the log record at the same position, so the resource order must match the
            // log order for results to line up.
            for ((index, oneItem) in response.items.withIndex()) {
                val parseItem = parseBean.items[index]
                // Only description, topic, answer and id are filled; the audio and both lists are
                // left empty for the result view.
                list.add(
                    CommonResultEntity(
                        CommonSequenceSentenceEntity(
                            questionDescription = parseItem.question_description,
                            questionAudio = "",
                            topic = parseItem.topic,
                            answer = parseItem.answer,
                            questionList = listOf(),
                            answerList = listOf()
                        ).apply {
                            id = parseItem.index//使用原本的索引数据
                        },
                        oneItem
                    )
                )
            }
            //解析完成
            _exercisesResultData.postValue(
                ChoiceFillingResultStatusData(
                    CommonResultEntityWrap(
                        logData = response,
                        entities = list
                    )
                )
            )
            return
        }
        // Reached only when the resource file does not exist.
        _exercisesResultData.postValue(ChoiceFillingResultStatusData(error = "Resource file not exists!"))
    }
}
