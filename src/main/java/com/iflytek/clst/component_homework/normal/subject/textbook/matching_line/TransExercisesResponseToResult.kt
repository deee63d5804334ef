/*
 * Turns a preview exercise log into per-item matching-line results. It reads the local resource
 * JSON named by the log's resource code and pairs each resource item with the log item at the same
 * position. For each item it rebuilds both the correct links and the user's links between left
 * stems and right choices. The resource file supplies the stems, choices and correct answers, and
 * the log supplies each item's answer string. Every outcome goes to the view model's
 * _exercisesResultData, either as a success wrapping the response and item list or as an error
 * text.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.matching_line

import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.card.CommonMatchingLineEntity
import com.iflytek.library_business.constants.MatchingLineFileJsonEntity
import com.iflytek.library_business.utils.getMultiLanguageFieldStr
import com.iflytek.library_business.widget.matchingLine.LeftItemEntity
import com.iflytek.library_business.widget.matchingLine.MatchLineEntity
import com.iflytek.library_business.widget.matchingLine.RightItemEntity
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap
import java.io.File

internal class TransExercisesResponseToResult(
    private val response: BusPreviewExerciseLogResponse,
    private val model: TBMatchingLineViewModel
) {
    /**
     * Reads and parses on the calling thread and posts one status per call, unless reading the
     * file or a toLong conversion throws, which is left uncaught here.
     */
    fun execute() {
        // 1. 读取json文件
        val info = response.info
        val resourceCode = info.resource_code
        val resourcePath =
            HwPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH("matching_line", resourceCode)
        val fileResource = File("$resourcePath/$resourceCode${".json"}")
        if (fileResource.exists()) {
            // 2. 解析json文件
            val text = fileResource.readText()
            // A null or failed parse posts a message.
            val entityFile = runCatching { model.mGson.fromJson<MatchingLineFileJsonEntity?>(
                text,
                object : TypeToken<MatchingLineFileJsonEntity?>() {}.type
            ) }.getOrNull() ?: run {
                model._exercisesResultData.postValue(ExerciseResponseResultStatusData(error = "json:${text} \n parse json failed"))
                return
            }
            val itemsFile = entityFile.items
            // Items are matched purely by position, so both lists must have the same non-zero
            // length; an empty resource list gets the same mismatch error.
            if (itemsFile.isNotEmpty() && itemsFile.size == response.items.size) {
                val itemList = mutableListOf<CommonResultEntity<CommonMatchingLineEntity>>()
                response.items.forEachIndexed { index, logItem ->
                    val itemFile = itemsFile[index]
                    val combinationList = mutableListOf<MatchLineEntity>()

                    // 正确答案整理
                    val answerHashMap = LinkedHashMap<Long, Long>()
                    // Each correct answer has the form "leftIndex-flag", e.g. "1-A" with the
                    // choice {flag "A", index 10} gives 1→10. Strings not split into exactly two
                    // parts, or whose flag matches no choice, are skipped, and the left part must
                    // parse as a Long.
                    for (answer in itemFile.answers.indices) {
                        val ans = itemFile.answers[answer].split("-")
                        if (ans.size == 2) {
                            val rightItem = itemFile.choose.find { it.flag == ans.last() }
                            if (rightItem != null) {
                                answerHashMap[ans.first().toLong()] = rightItem.index
                            }
                        }
                    }
                    // 答案是题面+choose的组合  正确答案是 左侧题干的index-右侧choose的flag
                    // 作答结果是  1-ser.flag 解析出ser.flag用choose的index精确定位right选项
                    itemFile.screen_text.forEachIndexed { index, leftItem ->
                        val leftItemEntity = LeftItemEntity(
                            index = leftItem.index,
                            type = leftItem.type,
                            content = leftItem.content,
                            rightIndex = answerHashMap[leftItem.index] ?: 0L
                        )
                        // Stems and choices are paired by list position, not by answer, so a stem
                        // with no choice at its position is dropped from combinationList.
                        val choose = itemFile.choose.getOrNull(index)
                        if (choose != null) {
                            // leftColumnIndex is the first answer key, in answer order kept by the
                            // LinkedHashMap, whose value equals this choice's index, else 0; with
                            // {1→10, 2→11} the choice with index 11 gets 2.
                            val rightItemEntity = RightItemEntity(
                                index = choose.index,
                                type = choose.type,
                                flag = choose.flag,
                                content = choose.content,
                                leftColumnIndex = answerHashMap.entries.find { it.value == choose.index }?.key
                                    ?: 0L
                            )
                            combinationList.add(
                                MatchLineEntity(
                                    leftEntity = leftItemEntity,
                                    rightEntity = rightItemEntity
                                )
                            )
                        }
                    }
                    // 用户作答答案整理
                    val answerHashMapResult = HashMap<Long, Long>()
                    // User answers arrive as comma-separated "leftIndex-flag" pairs, e.g.
                    // "1-B,2-A" gives {1→11, 2→10} with choices A→10 and B→11. A repeated left
                    // index keeps its last pair, and malformed or unknown-flag pairs are ignored.
                    for (answer in logItem.answer_result.split(",")) {
                        val ans = answer.split("-")
                        if (ans.size == 2) {
                            val choose = itemFile.choose.find { it.flag == ans.last() }
                            if (choose != null) {
                                answerHashMapResult[ans.first().toLong()] = choose.index
                            }
                        }
                    }
                    // 用户作答放进去
                    combinationList.forEach {
                        val leftEntity = it.leftEntity
                        val answerRightIndex = answerHashMapResult[it.leftEntity.index]
                        // The chosen right entry is searched across all pairs, so a stem can link
                        // to a choice held in another pair.
                        val rightEntity = combinationList.find { combineEntity ->
                            answerRightIndex != null && combineEntity.rightEntity.index == answerRightIndex
                        }?.rightEntity
                        rightEntity?.linkedEntity = it.leftEntity
                        // A stem with no user answer gets a null link; if two stems chose the same
                        // right entry, that entry keeps the link from the later stem.
                        leftEntity.linkedEntity = rightEntity
                    }
                    val resultItemEntity = CommonMatchingLineEntity(
                        tips = getMultiLanguageFieldStr(
                            itemFile,
                            "question_description",
                            itemFile.question_description_zh,
                            false
                        ),
                        answers = itemFile.answers,
                        combinationList = combinationList,
                    ).apply {
                        id = itemFile.index
                    }
                    // Each entity is kept beside the log item it came from, in log order.
                    itemList.add(CommonResultEntity(resultItemEntity, logItem))
                }
                val result = CommonResultEntityWrap(response, itemList)
                model._exercisesResultData.postValue(
                    ExerciseResponseResultStatusData(
                        success = result
                    )
                )
            } else {
                model._exercisesResultData.postValue(
                    ExerciseResponseResultStatusData(
                        error = "Resource list index is not equals to log data!"
                    )
                )
            }
        } else {
            model._exercisesResultData.postValue(
                ExerciseResponseResultStatusData(
                    error = "Resource file not exists!"
                )
            )
        }
    }
}
