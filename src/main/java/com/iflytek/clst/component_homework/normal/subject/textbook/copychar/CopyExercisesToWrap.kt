/*
 * Builds the practice card list for a copy_char exercise log from the same local resource JSON
 * that the result builder uses, keyed by resource_code. Card order and ids come from the resource
 * file. Guid, completion state, resource fields and current index come from the log response.
 * Unlike the result builder, this one does not compare item counts with the log.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.copychar

import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.card.CommonCopyCharCardEntity
import com.iflytek.library_business.card.CommonCopyCharEntityWrapper
import com.iflytek.library_business.constants.CopyCharFileJsonEntity
import com.iflytek.library_business.utils.checkGUID

import java.io.File

/**
 * Builds practice cards from the local copy_char resource file. A missing file, or JSON that
 * parses to null or not at all, posts a message status.
 */
internal fun TBCopyCharViewModel.copyExercisesToWrap(
    response: BusExerciseLogResponse,
) {
    val info = response.info
    val resourceDir =
        HwPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH(
            "copy_char",
            info.resource_code
        )
    val jsonFile = File(resourceDir, "${info.resource_code}.json")
    if (!jsonFile.exists()) {
        _exercisesDataWrap.postValue(
            CopyCharStatusData(
                error = "Resource file not exists!"
            )
        )
        return
    }
    val json = jsonFile.readText()
    // A thrown parse error and a null result are handled alike, and both post the raw JSON in the
    // error.
    val jsonEntity: CopyCharFileJsonEntity = runCatching { mGson.fromJson<CopyCharFileJsonEntity>(
        json,
        object : TypeToken<CopyCharFileJsonEntity>() {}.type
    ) }.getOrNull() ?: run {
        _exercisesDataWrap.postValue(CopyCharStatusData(error = "json:$json \n parse json failed"))
        return
    }

    val list = mutableListOf<CommonCopyCharCardEntity>()
    // Each resource item becomes one card whose id is the resource's index, in file order. An
    // empty items list still posts a wrapper, just with no cards.
    jsonEntity.items.forEachIndexed { _, it ->
        val item = CommonCopyCharCardEntity(it.evaluate_text)
        item.id = it.index
        list.add(item)
    }
    _exercisesDataWrap.postValue(
        CopyCharStatusData(
            CommonCopyCharEntityWrapper(list).apply {
                guid = response.guid.checkGUID()
                resourceId = info.resource_id
                resourceCode = info.resource_code
                // Only is_completed equal to 1 marks the set as practiced, so 0 or 2 both give
                // false.
                practiced = response.is_completed == 1
                resourceId = info.resource_id
                currentIndex = response.current_index
            }
        )
    )
}
