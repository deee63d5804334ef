/*
 * Builds a matching exercise for practice from a local resource JSON and an exercise log, and
 * posts a CommonMatchingLineEntityWrapper to _exercisesDataWrap. The steps mirror the result
 * conversion: locate the file by resource code, parse it, check that the item counts agree, then
 * build position-paired left/right entities with the correct answers. Unlike that conversion, it
 * reads no learner answers and draws no links. Instead, the wrapper carries session fields from
 * the response: guid, resource id and code, completion flag and current index.
 */
package com.iflytek.clst.component_textbook.normal.subject.matching_line

import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_textbook.normal.utils.TbPathUtils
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

internal fun TBMatchingLineViewModel.transExercisesResponseToWrap(response: BusExerciseLogResponse) {
    val info = response.info
    val resourcePath = TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH(
        "matching_line", info.resource_code
    )
    val fileJsonPath = "${resourcePath}/${info.resource_code}.json"
    val fileJson = File(fileJsonPath)
    var jsonString = ""
    if (fileJson.exists()) {
        jsonString = fileJson.readText()
        // A null or failed parse, such as from blank or truncated text, posts an error status.
        val fileJsonEntity = runCatching { mGson.fromJson<MatchingLineFileJsonEntity>(
            jsonString,
            object : TypeToken<MatchingLineFileJsonEntity>() {}.type
        ) }.getOrNull() ?: run {
            _exercisesDataWrap.postValue(ExerciseResponseStatusData(error = "json:$jsonString \n parse json failed"))
            return
        }
        // File items and log items are paired by index, so a null, empty or different-length list
        // ends here with an error.
        if (fileJsonEntity.items.isNullOrEmpty() || fileJsonEntity.items.size != response.items.size) {
            _exercisesDataWrap.postValue(
                ExerciseResponseStatusData(null, "Resource list index is not equals to log data!")
            )
            return
        }

        val data = mutableListOf<CommonMatchingLineEntity>()
        // Only the count and order of response.items matter here; item itself is never read.
        response.items.forEachIndexed { index, item ->
            val itemData = fileJsonEntity.items[index]
            val entityList = mutableListOf<MatchLineEntity>()
            val answerMap: MutableMap<Long, Long> = mutableMapOf()
            // answerMap maps the numeric left part of each "left-flag" answer to the index of the
            // choice carrying that flag. For example, "1-B" maps 1 to the index of the choice with
            // flag "B". Malformed or unmatched entries are skipped.
            for (i in itemData.answers.indices) {
                val indexes = itemData.answers[i].split("-")
                if (indexes.size == 2) {
                    val rightIndex = indexes.last()
                    val chooseEntity = itemData.choose.firstOrNull {
                        it.flag == rightIndex
                    }
                    if (chooseEntity != null)
                        answerMap[indexes.first().toLong()] = chooseEntity.index
                }
            }

            // Pairing is by position. A left item past the end of choose gets no pair and is
            // dropped.
            for (index in itemData.screen_text.indices) {
                val st = itemData.screen_text[index]
                val lEntity = LeftItemEntity(
                    index = st.index,
                    leftType = st.type,
                    leftContent = st.content,
                    answer = answerMap[st.index] ?: 0L
                )
                // A choice's answer is the first left index mapped to it, or 0 when no left item
                // maps to it.
                val rEntity = itemData.choose.getOrNull(index)?.let {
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
            val dataItem = CommonMatchingLineEntity(
                questionDescription = itemData.getMultiLanguageFieldStr(
                    "question_description",
                    itemData.question_description_zh,
                    false
                ),
                mDisruptRightSequence = itemData.answers,
                matchingData = entityList
            )
            dataItem.id = itemData.index
            data.add(dataItem)
        }
        val dataWrap = CommonMatchingLineEntityWrapper(data)
        // The guid passes through checkGUID before it is stored.
        dataWrap.guid = response.guid.checkGUID()
        dataWrap.resourceId = info.resource_id
        dataWrap.resourceCode = info.resource_code
        // Only is_completed equal to 1 counts as practiced; any other value reads as not
        // practiced.
        dataWrap.practiced = response.is_completed == 1
        dataWrap.currentIndex = response.current_index
        // The success status carries the wrapper and no error message.
        _exercisesDataWrap.postValue(ExerciseResponseStatusData(dataWrap))
    } else {
        // When the resource file is missing, nothing is parsed, and an error status is posted
        // instead of the wrapper.
        _exercisesDataWrap.postValue(
            ExerciseResponseStatusData(
                null,
                "Resource file not exists!"
            )
        )
    }
}
