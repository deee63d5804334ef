/*
 * Turns a preview exercise log into a pinyin passage result. It loads the local passage JSON for
 * the log's resource_code and checks its items against the log's items. It then builds one result
 * from the first pair, with the title and content taken from evaluate_html when present. Each
 * return path posts exactly one status value, either success or an error string. Because it uses
 * postValue, the conversion can run off the main thread.
 */
package com.iflytek.clst.component_textbook.normal.subject.passage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_textbook.normal.subject.PassagePracticeResultStatusData
import com.iflytek.clst.component_textbook.normal.utils.TbPathUtils
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.constants.PassageFileJsonEntity
import com.iflytek.library_business.evaluate.chinese.CommonPinyinContentEntity
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.widget.result.CommonPinyinPassageResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap
import java.io.File

class TBPinyinPassageViewModel : ViewModel() {

    /**
     * One Gson instance, reused for every conversion.
     */
    private val mGson = Gson()
    /**
     * Written only inside this class; observers see the read-only view below.
     */
    private val _passageExercisesResultData = MutableLiveData<PassagePracticeResultStatusData>()
    val passageExercisesResultData: LiveData<PassagePracticeResultStatusData> =
        _passageExercisesResultData

    fun transPassageExercisesResponseToResult(logResponse: BusPreviewExerciseLogResponse) {
        val info = logResponse.info
        // The same directory is later used as the base for the passage audio path.
        val resPath = TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH(
            "passage",
            info.resource_code
        )
        // Expects a file named after the resource code, e.g. code "P01" gives
        // "<resPath>/P01.json".
        val file = File("$resPath/${info.resource_code}.json")
        if (file.exists()) {
            val string = file.readText()
            val dataInfo = try {
                // A caught JsonParseException becomes null, so it is handled by the same branch as
                // an empty parse.
                mGson.fromJson<PassageFileJsonEntity>(
                    string,
                    object : TypeToken<PassageFileJsonEntity>() {}.type
                )
            } catch (e: JsonParseException) {
                null
            }
            if (dataInfo == null) {
                // The raw JSON is included in the error text to help debugging.
                _passageExercisesResultData.postValue(
                    PassagePracticeResultStatusData(
                        error = "json:$string \n parse json failed"
                    )
                )
                return
            }
            // The counts must match and be non-zero. For example, 3 resource items against 2 log
            // items is an error, even though only index 0 is used below.
            if (dataInfo.items.isEmpty() || dataInfo.items.size != logResponse.items.size) {
                _passageExercisesResultData.postValue(
                    PassagePracticeResultStatusData(
                        error = "Resource list index is not equals to log data!"
                    )
                )
                return
            }
            val resultItemList = mutableListOf<CommonResultEntity<CommonPinyinPassageResultEntity>>()
            // Only the first resource/log pair is converted, so resultItemList ends up with a
            // single entry.
            val resItem = dataInfo.items[0]
            val data = logResponse.items[0]
            var title = resItem.title
            var content = resItem.screen_cn_text
            // The evaluated html carries the title before "[<title>]" when one is present
            if (data.evaluate_html.isNotBlank()) {
                // For example, "Title[<title>]Body" gives title "Title" and content "Body".
                // Without the marker, the whole html becomes the content and the resource title is
                // kept. Parts after a second marker are dropped.
                val items = data.evaluate_html.split("[<title>]")
                if (items.size > 1) {
                    title = items[0]
                    content = items[1]
                } else {
                    content = items[0]
                }
            }
            // Both conversions supply the pinyinText and colorList that fill the two content
            // entities.
            val preConvertText = PinyinTextHelper.convert(content)
            val postConvertTitle = PinyinTextHelper.convert(title)
            // Reference audio resolves under the resource directory, while the user's recording
            // path comes straight from the log.
            val result = CommonPinyinPassageResultEntity(
                data.accuracy_score,
                data.fluency_score,
                data.integrity_score,
                data.total_score,
                CommonPinyinContentEntity(
                    postConvertTitle.pinyinText,
                    postConvertTitle.colorList
                ),
                CommonPinyinContentEntity(
                    preConvertText.pinyinText,
                    preConvertText.colorList
                ),
                "${resPath}/${resItem.audio_file1}",
                data.record_file,
                resItem.only_pinyin == true,
                data.study_report ?: ""
            )
            resultItemList.add(
                CommonResultEntity(result, data)
            )
            // The wrap keeps the whole log response alongside the converted items.
            _passageExercisesResultData.postValue(
                PassagePracticeResultStatusData(
                    success = CommonResultEntityWrap(
                        logResponse,
                        resultItemList
                    )
                )
            )
        } else {
            // A missing resource file is reported as an error rather than producing a partial
            // result.
            _passageExercisesResultData.postValue(
                PassagePracticeResultStatusData(
                    error = "Resource file not exists!"
                )
            )
        }
    }


}
