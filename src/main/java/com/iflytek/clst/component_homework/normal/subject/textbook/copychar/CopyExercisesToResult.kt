/*
 * Builds per-character copy results for a previewed exercise log. It reads the copy_char JSON
 * resource stored locally under the log's resource_code and pairs each resource item with the log
 * item at the same index. Each failed check posts an error status and returns before the next step
 * runs. Results therefore appear only when the file exists, parses, and has as many items as the
 * log.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.copychar

import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.card.copychar.StrokeInfoEntity
import com.iflytek.library_business.constants.CopyCharFileJsonEntity
import com.iflytek.library_business.utils.parseJson
import com.iflytek.library_business.widget.result.CommonCopyCharResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

import java.io.File

/**
 * Builds the result list from an exercise log and the local copy_char resource file. It posts one
 * status to _exercisesResultData, an error one if the JSON parses to null or not at all.
 */
internal fun TBCopyCharViewModel.copyExercisesToResult(
    response: BusPreviewExerciseLogResponse
) {
    val info = response.info
    // The directory comes from the module resource path helper for "copy_char" and the
    // resource_code. The file inside it is named after the code, so resource_code "abc" reads
    // "abc.json".
    val resourceDir =
        HwPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH(
            "copy_char",
            info.resource_code
        )
    val jsonFile = File(resourceDir, "${info.resource_code}.json")
    if (!jsonFile.exists()) {
        _exercisesResultData.postValue(
            CopyCharResultStatusData(
                error = "Resource file not exists!"
            )
        )
        return
    }
    val json = jsonFile.readText()
    // runCatching turns a Gson exception into null, so a thrown parse error and a null result both
    // reach the run block. The error message carries the raw JSON text.
    val jsonEntity: CopyCharFileJsonEntity = runCatching { mGson.fromJson<CopyCharFileJsonEntity>(
        json,
        object : TypeToken<CopyCharFileJsonEntity>() {}.type
    ) }.getOrNull() ?: run {
        _exercisesResultData.postValue(CopyCharResultStatusData(error = "json:$json \n parse json failed"))
        return
    }
    // Resource items and log items are paired by position
    if (jsonEntity.items.isEmpty() || jsonEntity.items.size != response.items.size) {
        // An empty resource list is rejected even when the log is also empty. For example, 3
        // resource items against 2 log items posts this error.
        _exercisesResultData.postValue(
            CopyCharResultStatusData(
                error = "Resource list index is not equals to log data!"
            )
        )
        return
    }
    val resultList = mutableListOf<CommonResultEntity<CommonCopyCharResultEntity>>()
    response.items.forEachIndexed { index, item ->
        val cardEntity = jsonEntity.items[index]
        // totalMistakes and totalStrokes are parsed as text. toIntOrNull maps a non-numeric value
        // such as "x" to 0, while "3" gives 3.
        val answerResult = parseJson(item.answer_result, StrokeInfoEntity::class.java)
        // Index and evaluate_text come from the resource item, while the score comes from the log
        // item.
        val resultEntity = CommonCopyCharResultEntity(
            cardEntity.index,
            cardEntity.evaluate_text,
            answerResult.totalMistakes.toIntOrNull() ?: 0,
            item.total_score,
            answerResult.totalStrokes.toIntOrNull() ?: 0,
        )
        // Each result keeps its source log item next to the computed entity.
        val entityWrap = CommonResultEntity(resultEntity, item)
        resultList.add(entityWrap)
    }

    // The list follows log order and is wrapped together with the whole response.
    _exercisesResultData.postValue(
        CopyCharResultStatusData(
            CommonResultEntityWrap(response, resultList)
        )
    )
}
