/*
 * Rebuilds a finished matching exercise for review by combining a local resource JSON with a
 * server answer log, then posts the outcome to _exercisesResultData. The file path comes from the
 * log's resource code. After parsing, file items are matched to log items by position. Each item
 * becomes left/right pairs that carry the correct answers from the file and links drawn from the
 * learner's answer_result. Every early exit posts a status with an error message and returns, so
 * observers always get exactly one post per call.
 */
package com.iflytek.clst.component_textbook.normal.subject.matching_line

import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_textbook.normal.utils.TbPathUtils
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

/**
 * The file is read and parsed on the calling thread. Observers only see the result through
 * postValue, which may be called from any thread.
 */
internal fun TBMatchingLineViewModel.transExercisesResponseToResult(
    findAnswerLogResponse: BusPreviewExerciseLogResponse
) {
    val info = findAnswerLogResponse.info
    val resourcePath = TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH(
        "matching_line", info.resource_code
    )
    val fileJsonPath = "${resourcePath}/${info.resource_code}.json"
    val fileJson = File(fileJsonPath)
    var jsonString = ""
    if (fileJson.exists()) {
        jsonString = fileJson.readText()
        // A null or failed parse, such as from blank or truncated text, posts an error status with
        // the raw text in the message.
        val fileJsonEntity = runCatching { mGson.fromJson<MatchingLineFileJsonEntity>(
            jsonString,
            object : TypeToken<MatchingLineFileJsonEntity>() {}.type
        ) }.getOrNull() ?: run {
            _exercisesResultData.postValue(ExerciseResponseResultStatusData(error = "json:$jsonString \n parse json failed"))
            return
        }
        // Items are paired with log items by index, so the counts must be equal. A null or empty
        // items list also stops here.
        if (fileJsonEntity.items.isNullOrEmpty() || fileJsonEntity.items.size != findAnswerLogResponse.items.size) {
            _exercisesResultData.postValue(
                ExerciseResponseResultStatusData(
                    null, "Resource list index is not equals to log data!"
                )
            )
            return
        }

        val data = mutableListOf<CommonResultEntity<CommonMatchingLineEntity>>()
        findAnswerLogResponse.items.forEachIndexed { index, item ->
            val itemData = fileJsonEntity.items[index]
            val entityList = mutableListOf<MatchLineEntity>()
            val answerMap: MutableMap<Long, Long> = mutableMapOf()
            // Each correct answer has the form "left-flag", e.g. "1-B". If the choice whose flag
            // is "B" has index 2, answerMap gets 1 to 2. Entries that do not split into exactly
            // two parts, or whose flag matches no choice, are skipped. The left part must parse as
            // a Long.
            for (i in itemData.answers.indices) {
                val indexes = itemData.answers[i].split("-")
                if (indexes.size == 2) {
                    val rightIndex = indexes.last()
                    val chooseEntity = itemData.choose.firstOrNull {
                        it.flag == rightIndex
                    }
                    if (chooseEntity != null) {
                        answerMap[indexes.first().toLong()] = chooseEntity.index
                    }
                }
            }

            // Left and right columns are paired by list position, not by answer. A left item with
            // no choice at its position is dropped, and choices beyond the number of left items
            // never appear.
            for (index1 in itemData.screen_text.indices) {
                val st = itemData.screen_text[index1]
                // An answer of 0 means the file gives this left item no correct match.
                val lEntity = LeftItemEntity(
                    index = st.index,
                    leftType = st.type,
                    leftContent = st.content,
                    answer = answerMap[st.index] ?: 0L
                )
                // The right answer is the reverse lookup. With answerMap {1 to 2}, the choice with
                // index 2 gets answer 1. If several left items map to it, the first entry in map
                // order wins.
                val rEntity = itemData.choose.getOrNull(index1)?.let {
                    RightItemEntity(
                        index = it.index,
                        rightType = it.type,
                        rightFlag = it.flag,
                        rightContent = it.content,
                        answer = answerMap.entries.firstOrNull { entry -> entry.value == it.index }?.key
                            ?: 0L
                    )
                }
                rEntity?.let {
                    entityList.add(MatchLineEntity(leftEntity = lEntity, rightEntity = it))
                }
            }
            // The learner's answer uses the same "left-flag" form, separated by commas, e.g.
            // "1-B,2-A". Malformed parts and unknown flags are skipped, as with the correct
            // answers.
            val itemAnswerMap: MutableMap<Long, Long> = mutableMapOf()
            item.answer_result.split(",").forEach {
                val indexes = it.split("-")
                if (indexes.size == 2) {
                    val rightIndex = indexes.last()
                    val chooseEntity = itemData.choose.firstOrNull {
                        it.flag == rightIndex
                    }
                    if (chooseEntity != null)
                        itemAnswerMap[indexes.first().toLong()] = chooseEntity.index
                }
            }
            //设置连线
            entityList.forEach {
                val leftEntity = it.leftEntity
                // With no recorded answer, target is null, no right entity matches, and the left
                // entity's link is set to null. If two left items chose the same right, the right
                // keeps the one processed last.
                val target = itemAnswerMap[it.leftEntity.index]
                val right = entityList.firstOrNull { d -> d.rightEntity.index == target }?.rightEntity
                right?.linkedEntity = it.leftEntity
                leftEntity.linkedEntity = right
            }
            val dataItem = CommonMatchingLineEntity(
                questionDescription = itemData.getMultiLanguageFieldStr(
                    "question_description",
                    itemData.question_description_zh,
                    false
                ),
                mDisruptRightSequence = itemData.answers,
                matchingData = entityList
            )
            // The rebuilt item takes the resource item's index as its id.
            dataItem.id = itemData.index
            // Each rebuilt item is wrapped with its own log item, so the output order follows the
            // log.
            data.add(
                CommonResultEntity(
                    dataItem, item
                )
            )
        }
        // The whole log response goes into the wrap alongside the per-item list.
        val dataWrap = CommonResultEntityWrap(findAnswerLogResponse, data)
        _exercisesResultData.postValue(ExerciseResponseResultStatusData(dataWrap))
    } else {
        // A missing resource file posts an error without attempting to read or parse anything.
        _exercisesResultData.postValue(
            ExerciseResponseResultStatusData(
                null,
                "Resource file not exists!"
            )
        )
    }
}
