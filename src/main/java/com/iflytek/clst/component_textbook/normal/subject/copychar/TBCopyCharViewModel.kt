/*
 * Builds the exercise cards and the result rows from the resource's local JSON file and the
 * server's run, and posts either data or an error string to LiveData. Both paths read the file
 * first and post an error when it is missing or does not parse. The card path takes its cards only
 * from the file and takes guid, completion and position from the response. The result path pairs
 * file items with log items by position and parses each log's stroke data. postValue lets these
 * methods run off the main thread.
 */
package com.iflytek.clst.component_textbook.normal.subject.copychar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_textbook.normal.utils.TbPathUtils
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.base.BusViewModel
import com.iflytek.library_business.card.CommonCopyCharCardEntity
import com.iflytek.library_business.card.CommonCopyCharEntityWrapper
import com.iflytek.library_business.card.copychar.StrokeInfoEntity
import com.iflytek.library_business.constants.CopyCharFileJsonEntity
import com.iflytek.library_business.utils.checkGUID
import com.iflytek.library_business.utils.parseJson
import com.iflytek.library_business.widget.result.CommonCopyCharResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap
import java.io.File

/**
 * 课本-抄写 (type 13): the characters of the resource's `<code>.json` (copy_char folder) as cards for
 * the server's run; on the result page each character with its log's strokes and mistakes, paired
 * by index.
 */
class TBCopyCharViewModel : BusViewModel() {

    /**
     * The exercise page's cards; this class posts success or error, never both.
     */
    private val _exercisesDataWrap = MutableLiveData<CopyCharStatusData>()
    val exercisesDataWrap: LiveData<CopyCharStatusData> = _exercisesDataWrap

    /**
     * The result page's rows, in the same success-or-error shape.
     */
    private val _exercisesResultData = MutableLiveData<CopyCharResultStatusData>()
    val exercisesResultData: LiveData<CopyCharResultStatusData> = _exercisesResultData

    /** The resource's file, or null when it is not there or parses to null or not at all. */
    private fun read(code: String): CopyCharFileJsonEntity? {
        // The folder is the copy_char resource path for this code, and the file is named after the
        // code; for example, code A1 reads `<A1 folder>/A1.json`.
        val file = File(TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH("copy_char", code), "$code.json")
        if (!file.exists()) return null
        val json = file.readText()
        // A Gson failure and a JSON null both give null, so the callers report a broken file as a
        // missing one.
        return runCatching { mGson.fromJson<CopyCharFileJsonEntity?>(json, object : TypeToken<CopyCharFileJsonEntity>() {}.type) }.getOrNull()
    }

    /**
     * The response's log items are not read here; cards come only from the file.
     */
    fun transExercisesResponseToWrap(response: BusExerciseLogResponse) {
        val info = response.info
        val json = read(info.resource_code)
            ?: return _exercisesDataWrap.postValue(CopyCharStatusData(error = "Resource file not exists!"))
        // Cards keep file order, and each card takes the file's index as its id.
        val cards = json.items.map { CommonCopyCharCardEntity(it.evaluate_text).apply { id = it.index } }
        _exercisesDataWrap.postValue(
            CopyCharStatusData(
                CommonCopyCharEntityWrapper(cards.toMutableList()).apply {
                    guid = response.guid.checkGUID()
                    resourceId = info.resource_id
                    resourceCode = info.resource_code
                    // Only is_completed == 1 counts as practiced; 0 or any other value does not.
                    practiced = response.is_completed == 1
                    currentIndex = response.current_index
                }
            )
        )
    }

    fun transExercisesResponseToResult(response: BusPreviewExerciseLogResponse) {
        val json = read(response.info.resource_code)
            ?: return _exercisesResultData.postValue(CopyCharResultStatusData(error = "Resource file not exists!"))
        // Rows are paired by position, so the counts must match. For example, 5 file items against
        // 4 log items posts the error. An empty file is refused as well.
        if (json.items.isEmpty() || json.items.size != response.items.size) {
            return _exercisesResultData.postValue(
                CopyCharResultStatusData(error = "Resource list index is not equals to log data!")
            )
        }
        val rows = response.items.mapIndexed { index, log ->
            val card = json.items[index]
            // totalMistakes and totalStrokes are strings; any value that is not an integer, for
            // example "3.5", counts as 0.
            val strokes = parseJson(log.answer_result, StrokeInfoEntity::class.java)
            CommonResultEntity(
                CommonCopyCharResultEntity(
                    card.index, card.evaluate_text, strokes.totalMistakes.toIntOrNull() ?: 0,
                    log.total_score, strokes.totalStrokes.toIntOrNull() ?: 0
                ),
                log
            )
        }
        // The wrapper keeps the whole response next to the rows, and each row pairs its display
        // entity with its own log item.
        _exercisesResultData.postValue(CopyCharResultStatusData(CommonResultEntityWrap(response, rows.toMutableList())))
    }
}
