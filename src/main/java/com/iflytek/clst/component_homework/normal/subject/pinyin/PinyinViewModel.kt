/*
 * Turns a server exercise log into display data for pinyin speaking practice and for reviewing its
 * results, by pairing each logged answer with the matching entry in a local resource descriptor
 * JSON. The two conversion methods follow the same path: they build the resource folder from the
 * resource code, read and parse `<folder>/<resource_code>.json` with the shared Gson instance,
 * check that the descriptor has as many items as the log, then join the two lists by position.
 * Each method posts exactly one success or error holder to its own LiveData. Because `postValue`
 * is used, both methods can run off the main thread.
 */
package com.iflytek.clst.component_homework.normal.subject.pinyin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.card.CommonPinyinPassageCardEntityWrapper
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntity
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntityWrapper
import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.constants.WordSentenceFileJsonEntity
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.utils.checkGUID
import com.iflytek.library_business.widget.result.CommonPinyinPassageResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

import java.io.File

/**
 * Holds no state between calls apart from the two LiveData streams, so each conversion call
 * replaces whatever a previous call posted.
 */
class PinyinViewModel : ViewModel() {
    /**
     * Shared by both conversion methods. The TypeToken passed alongside it gives Gson the full
     * target type.
     */
    private val mGson = Gson()

    /**
     * In every post made by `transPinyinExercisesResponseToWrap`, exactly one field is non-null:
     * `success` when the lists line up, `error` otherwise.
     */
    data class PinyinWordPracticeStatusData(
        val success: CommonPinyinSpeakingCardEntityWrapper? = null,
        val error: String? = null
    )

    /**
     * Written only inside this class and exposed read-only through the getter below, so observers
     * cannot push values themselves.
     */
    private val _pinyinExercisesDataWrap = MutableLiveData<PinyinWordPracticeStatusData>()
    val pinyinExercisesDataWrap: LiveData<PinyinWordPracticeStatusData> get() = _pinyinExercisesDataWrap

    /**
     * 转换练习UI数据包装
     * @param response 转换练习的交互数据
     * @param renderScreenText 是否用作答结果渲染拼音
     */
    fun transPinyinExercisesResponseToWrap(
        response: BusExerciseLogResponse,
        renderScreenText: Boolean = true
    ) {
        // Both the folder and the descriptor name come from `resource_code`. For a code X, the
        // descriptor is read from `<folder>/X.json`, and every audio and image name in it is
        // resolved against the same folder.
        val resourceInfo = response.info
        // 资源路径
        val resourcePath =
            HwPathUtils.PY_MAIN_MODULE_RES_PATH("pinyin", resourceInfo.resource_code)
        // 资源描述文件路径
        val resourceFilePath = "$resourcePath/${resourceInfo.resource_code}.json"
        val file = File(resourceFilePath)
        // A missing descriptor file or JSON that parses to null or not at all is reported through the LiveData.
        if (file.exists()) {
            // 文件内容解析成WordSentenceFileJsonEntity
            val wordSentenceFileJsonEntity = runCatching { mGson.fromJson<WordSentenceFileJsonEntity>(
                file.readText(),
                object : TypeToken<WordSentenceFileJsonEntity>() {}.type
            ) }.getOrNull() ?: run {
                // The file is read a second time so the raw text appears in the error message.
                // `return` leaves the whole method, so no success value is posted after this.
                _pinyinExercisesDataWrap.postValue(PinyinWordPracticeStatusData(error = "json:${file.readText()} \n parse json failed"))
                return
            }
            // 确保list的长度相等，list的长度等于词句的长度
            if (wordSentenceFileJsonEntity.items.isEmpty() || wordSentenceFileJsonEntity.items.size != response.items.size) {
                // An empty descriptor fails here even when the log is also empty. A count
                // mismatch, such as 5 descriptor items against 4 log entries, posts only this
                // error and builds no partial list.
                _pinyinExercisesDataWrap.postValue(
                    PinyinWordPracticeStatusData(
                        success = null,
                        error = "Resource list index is not equals to log data!"
                    )
                )
            } else {
                val itemList = ArrayList<CommonPinyinSpeakingCardEntity>()
                // Log entry i is joined with descriptor item i. The size check above guarantees
                // that every index exists in both lists.
                for (sentence in response.items.withIndex()) {
                    val logData = sentence.value
                    val resItem = wordSentenceFileJsonEntity.items[sentence.index]

                    // 拼音内容
                    val pinyinTextList = PinyinTextHelper.convert(resItem.screen_cn_text)
                    // 作答渲染拼音内容
                    val renderText = if (renderScreenText) logData.evaluate_html else resItem.screen_cn_text
                    // When `renderScreenText` is true but `evaluate_html` is still empty,
                    // `renderText` is empty and the pinyin list already built is reused instead of
                    // converting again. When the flag is false, the screen text is converted a
                    // second time.
                    val htmlTextList =
                        if (renderText.isEmpty()) pinyinTextList else PinyinTextHelper.convert(
                            renderText
                        )
                    // 整句评测结果拼音
                    val entityItem = CommonPinyinSpeakingCardEntity(
                        0,
                        resItem.screen_cn_text, // 语文名
                        if (logData.evaluate_html.isEmpty()) resItem.screen_cn_text else logData.evaluate_html, // 语文内容
                        pinyinTextList, // 带拼音的内容
                        htmlTextList, // 带拼音的内容网页标记
                        null,
                        null,
                        resItem.evaluate_text,
                        resItem.category,
                        logData.accuracy_score,
                        logData.fluency_score,
                        logData.integrity_score,
                        logData.total_score,
                        resItem.record_max_time,
                        logData.practiced == 1,
                        false,
                        null,
                        logData.is_collected == 1,
                        showCollectionIcon = false,
                        logData.learn_count,
                        logData.best_score,
                        picture = if (resItem.stem_image.isNullOrEmpty())"" else "$resourcePath/${resItem.stem_image}",
                        onlyPinyin = resItem.only_pinyin==true
                    )

                    // The id comes from the descriptor's own `index` field, not from the loop
                    // position. The second audio path stays an empty string rather than a bare
                    // folder path when `audio_file2` is missing or empty.
                    entityItem.id = resItem.index
                    entityItem.contentAudioPath = "$resourcePath/${resItem.audio_file1}"
                    entityItem.contentAudioPathOther = if (resItem.audio_file2.isNullOrEmpty())"" else"$resourcePath/${resItem.audio_file2}"
                    entityItem.recordAudioPath = logData.record_file

                    itemList.add(entityItem)
                }

                // The server's integer flags become booleans by comparing with 1. `current_index`
                // is turned into a zero-based position: 3 becomes 2, and 0 would become -1.
                _pinyinExercisesDataWrap.postValue(
                    PinyinWordPracticeStatusData(
                        success = CommonPinyinSpeakingCardEntityWrapper(
                           wordSentenceFileJsonEntity.multi_audio == 1,
                            itemList
                        ).apply {
                            this.guid = checkGUID(response.guid)
                            this.resourceId = resourceInfo.resource_id
                            this.resourceCode = resourceInfo.resource_code
                            this.practiced = response.is_completed == 1
                            this.currentIndex = response.current_index - 1
                        }
                    )
                )
            }

        } else {
            _pinyinExercisesDataWrap.postValue(
                PinyinWordPracticeStatusData(
                    success = null, error = "Resource file not exists!"
                )
            )
        }
    }

    /**
     * Same success/error pairing as the practice holder, but with mutable fields and the
     * result-list type.
     */
    data class PinyinResultStatusData(
        var success: CommonResultEntityWrap<CommonWordSentenceItemEntity>? = null,
        var error: String? = null
    )

    private val _pinyinExercisesResult = MutableLiveData<PinyinResultStatusData>()
    val pinyinExercisesResult: LiveData<PinyinResultStatusData> get() = _pinyinExercisesResult

    /**
     * Descriptor parse failures do not propagate. They are caught and posted as an error value,
     * like a missing file or a count mismatch.
     */
    @Throws(Exception::class)
    fun transPinyinExercisesResponseToResult(response: BusPreviewExerciseLogResponse) {
        val resourceInfo = response.info
        // 资源路径
        val resourcePath =
            HwPathUtils.PY_MAIN_MODULE_RES_PATH("pinyin", resourceInfo.resource_code)
        // 资源描述文件路径
        val resourceFilePath = "$resourcePath/${resourceInfo.resource_code}.json"
        val file = File(resourceFilePath)
        // Mirrors the practice method. A missing descriptor, unparseable JSON and a size mismatch
        // each post an error with `success` left null.
        val exists = file.exists()
        if (exists) {
            // 文件内容解析成WordSentenceFileJsonEntity
            val wordSentenceFileJsonEntity = runCatching { mGson.fromJson<WordSentenceFileJsonEntity>(
                file.readText(),
                object : TypeToken<WordSentenceFileJsonEntity>() {}.type
            ) }.getOrNull() ?: run {
                // Returns from the method after posting, so the size check and loop below never
                // run on a failed parse.
                _pinyinExercisesResult.postValue(PinyinResultStatusData(error = "json:${file.readText()} \n parse json failed"))
                return
            }
            // 确保list的长度相等，list的长度等于词句的长度
            if (wordSentenceFileJsonEntity.items.isEmpty() || wordSentenceFileJsonEntity.items.size != response.items.size) {
                // Same rule as in the practice method: an empty descriptor or any count difference
                // rejects the whole log.
                _pinyinExercisesResult.postValue(
                    PinyinResultStatusData(
                        success = null,
                        error = "Resource list index is not equals to log data!"
                    )
                )
            } else {
                val itemList =
                    ArrayList<CommonResultEntity<CommonWordSentenceItemEntity>>()
                // Entries are joined by position, as in the practice method. Here the marked-up
                // text always comes from `evaluate_html` and falls back to the plain pinyin list
                // when that is empty. No `renderScreenText` switch exists for results.
                for (sentence in response.items.withIndex()) {
                    val logData = sentence.value
                    val resItem = wordSentenceFileJsonEntity.items[sentence.index]

                    // 拼音内容
                    val pinyinTextList = PinyinTextHelper.convert(resItem.screen_cn_text)
                    // 作答渲染拼音内容
                    val htmlTextList =
                        if (logData.evaluate_html.isEmpty()) pinyinTextList else PinyinTextHelper.convert(
                            logData.evaluate_html
                        )
                    // 整句评测结果拼音
                    val entityItem = CommonWordSentenceItemEntity(
                        pinyinTextList, // 带拼音的内容
                        htmlTextList, // 带拼音的内容网页标记
                        resItem.screen_cn_text, // 语文内容
                        if (logData.evaluate_html.isEmpty()) resItem.screen_cn_text else logData.evaluate_html, // 语文内容
                        null,
                        resItem.evaluate_text,
                        resItem.category,
                        logData.accuracy_score,
                        logData.fluency_score,
                        logData.integrity_score,
                        logData.total_score,
                        resItem.record_max_time,
                        logData.practiced == 1,
                        logData.is_collected == 1,
                        resItem.only_pinyin != true,
                        onlyPinyin = resItem.only_pinyin == true
                    )

                    // Only the first audio file is attached for results. The stem image path is an
                    // empty string when the descriptor names no image.
                    entityItem.id = resItem.index
                    entityItem.contentAudioPath = "$resourcePath/${resItem.audio_file1}"
                    entityItem.recordAudioPath = logData.record_file
                    entityItem.itemPicPath =if (resItem.stem_image.isNullOrEmpty())"" else "$resourcePath/${resItem.stem_image}"

                    // Each result keeps the untouched log entry next to the built entity, so its
                    // score and record data stay available alongside the display fields.
                    itemList.add(CommonResultEntity(entityItem, logData))
                }

                // The whole response goes into the wrapper together with the list, instead of
                // selected fields being copied as the practice method does.
                _pinyinExercisesResult.postValue(
                    PinyinResultStatusData(
                        success = CommonResultEntityWrap(
                            response,
                            itemList
                        )
                    )
                )
            }

        } else {
            // The error text matches the practice method's, so observers of either stream can
            // treat a missing resource the same way.
            _pinyinExercisesResult.postValue(
                PinyinResultStatusData(
                    success = null, error = "Resource file not exists!"
                )
            )
        }
    }

    /**
     * Same success/error shape as the holders above, typed for the pinyin speaking card wrapper.
     * Neither conversion method in this class posts it.
     */
    data class PinyinPracticeStatusData(
        var success: CommonPinyinSpeakingCardEntityWrapper? = null,
        var error: String? = null
    )

    /**
     * Success/error holder for the passage card wrapper. It has mutable fields and neither is set
     * by default.
     */
    data class PassagePracticeStatusData(
        var success: CommonPinyinPassageCardEntityWrapper? = null,
        var error: String? = null
    )


    /**
     * Success/error holder for passage results, typed with the passage result entity inside the
     * common result wrapper.
     */
    data class PassagePracticeResultStatusData(
        var success: CommonResultEntityWrap<CommonPinyinPassageResultEntity>?  = null,
        var error: String? = null
    )
}
