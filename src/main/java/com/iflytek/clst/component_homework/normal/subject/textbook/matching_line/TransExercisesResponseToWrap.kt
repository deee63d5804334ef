/*
 * Turns an exercise log into the matching-line exercises to be shown. It reads the local resource
 * JSON named by the log's resource code and builds, per resource item, the left stems, the choices
 * paired with them by position and the correct links taken from the answers. Unlike the result
 * path, it ignores each log item's answer and only checks the item count. It then wraps the list
 * with the log's guid, resource fields, completion flag and current index. Each outcome is posted
 * to the view model's _exercisesDataWrap as a success or an error text.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.matching_line

import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.card.CommonMatchingLineEntity
import com.iflytek.library_business.card.CommonMatchingLineEntityWrapper
import com.iflytek.library_business.constants.MatchingLineFileJsonEntity
import com.iflytek.library_business.utils.checkGUID
import com.iflytek.library_business.utils.getMultiLanguageFieldStr
import com.iflytek.library_business.widget.matchingLine.LeftItemEntity
import com.iflytek.library_business.widget.matchingLine.MatchLineEntity
import com.iflytek.library_business.widget.matchingLine.RightItemEntity
import java.io.File

internal class TransExercisesResponseToWrap(
    private val response: BusExerciseLogResponse,
    private val model: TBMatchingLineViewModel
) {

    /**
     * Works on the calling thread and posts one status per call, except when reading the file or a
     * toLong conversion throws, which is left uncaught.
     */
    fun execute() {
        // 1. 读取json文件
        val info = response.info
        val resourceCode = info.resource_code
        val resourcePath =
            HwPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH("matching_line", resourceCode)
        val fileResource = File("$resourcePath/$resourceCode${".json"}")
        // Assigned only on the success branch; the error branches post without it.
        val result: CommonMatchingLineEntityWrapper
        if (fileResource.exists()) {
            // 2. 解析json文件
            val text = fileResource.readText()
            // A null or failed parse posts an error message.
            val entityFile = runCatching { model.mGson.fromJson<MatchingLineFileJsonEntity?>(
                text,
                object : TypeToken<MatchingLineFileJsonEntity?>() {}.type
            ) }.getOrNull() ?: run {
                model._exercisesDataWrap.postValue(ExerciseResponseStatusData(error = "json:${text} \n parse json failed"))
                return
            }
            val itemsFile = entityFile.items
            // Resource items pair with log items by position only; the log items supply the count,
            // but none of their content is read below.
            if (itemsFile.isNotEmpty() && itemsFile.size == response.items.size) {
                val itemList = mutableListOf<CommonMatchingLineEntity>()
                response.items.forEachIndexed { index, logItem ->
                    val itemFile = itemsFile[index]
                    val combinationList = mutableListOf<MatchLineEntity>()
                    val answerHashMap = LinkedHashMap<Long, Long>()
                    // Each "leftIndex-flag" answer maps the left index to the index of the choice
                    // with that flag, e.g. "2-B" with {flag "B", index 11} gives 2→11. Pairs not
                    // split into two parts, or with an unknown flag, are skipped.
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
                    itemFile.screen_text.forEachIndexed { index, leftItem ->
                        val leftItemEntity = LeftItemEntity(
                            index = leftItem.index,
                            type = leftItem.type,
                            content = leftItem.content,
                            rightIndex = answerHashMap[leftItem.index] ?: 0L
                        )
                        // The i-th stem pairs with the i-th choice, and stems beyond the choice
                        // list are dropped, so a stem and its correct choice may sit in different
                        // pairs.
                        val choose = itemFile.choose.getOrNull(index)
                        if (choose != null) {
                            // The LinkedHashMap keeps answer order, so if two answers point at one
                            // choice, the earlier answer's left index wins. A choice that no
                            // answer names gets 0, as does a stem without a correct choice.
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
                    itemList.add(resultItemEntity)
                }
                result = CommonMatchingLineEntityWrapper(itemList).apply {
                    guid = response.guid.checkGUID()
                    resourceId = response.info.resource_id
                    this.resourceCode = response.info.resource_code
                    // Only is_completed equal to 1 counts as practiced; any other value, such as 0
                    // or 2, does not.
                    practiced = response.is_completed == 1
                    currentIndex = response.current_index
                }
                model._exercisesDataWrap.postValue(
                    ExerciseResponseStatusData(
                        success = result
                    )
                )
            } else {
                model._exercisesDataWrap.postValue(
                    ExerciseResponseStatusData(
                        error = "Resource list index is not equals to log data!"
                    )
                )
            }
        } else {
            model._exercisesDataWrap.postValue(
                ExerciseResponseStatusData(
                    error = "Resource file not exists!"
                )
            )
        }
    }
}
