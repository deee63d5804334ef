/*
 * Builds the data for pinyin practice cards and for their result page by joining a server exercise
 * log with a local JSON resource file that describes each item. Both public methods follow the
 * same path: they find the resource directory from the log's resource code, read and parse
 * <code>.json into PinyinEntity, and check that its item list lines up one-to-one with the log's
 * items. They then merge each pair into a display entity. Outcomes, including the handled
 * failures, are posted as status objects to LiveData: exercisesDataWrap for cards and
 * exercisesResult for results. Observers therefore receive either content or an errorMsg.
 */
package com.iflytek.clst.component_pinyin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_pinyin.utils.PyPathUtils
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.api.LogInfo
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntity
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntityWrapper
import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.utils.checkGUID
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

import java.io.File

class PinyinViewModel : ViewModel() {

    /**
     * A single Gson instance serves both transformation methods.
     */
    private val mGson = Gson()

    /**
     * Starts false; the hosting activity observes it to show or hide its right title button.
     */
    val rightTitleStatus: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * 练习卡片相关数据
     */
    private val _exercisesDataWrap: MutableLiveData<PinyinPracticeStatusData> = MutableLiveData()

    /**
     * Read-only view for observers; only this class posts to the backing field.
     */
    val exercisesDataWrap: LiveData<PinyinPracticeStatusData> = _exercisesDataWrap


    /**
     * 转换练习卡片数据，显示练习卡片要用到的数据
     * @param response
     * @param renderScreenText 是否渲染评测文本
     */
    fun transExercisesResponseToWrap(
        response: BusExerciseLogResponse,
        renderScreenText: Boolean = true
    ) {
        val resourceInfo: LogInfo = response.info
        // The directory comes from the log's resource_code, and the same directory prefixes the
        // JSON path and both audio paths built below.
        val resourcePath =
            PyPathUtils.PINYIN_MAIN_MODULE_RES_PATH("pinyin", resourceInfo.resource_code)
        // For example, a resource_code of "abc" gives <dir>/abc.json.
        val path = "$resourcePath/${resourceInfo.resource_code}.json"
        val file = File(path)
        if (file.exists()) {
            // readText is outside runCatching, so an I/O error while reading propagates to the
            // caller instead of posting an error.
            val json = file.readText()
            val type = object : TypeToken<PinyinEntity>() {}.type
            // Gson returns null for empty input and malformed JSON does not parse; both post an
            // error like a missing file.
            val jsonEntity: PinyinEntity = runCatching { mGson.fromJson<PinyinEntity>(json, type) }.getOrNull() ?: run {
                _exercisesDataWrap.postValue(PinyinPracticeStatusData(errorMsg = "json:${json} \n parse json failed"))
                return
            }
            // Config items and log items are paired by position, so the counts must match exactly
            // and be non-zero; for example, 5 config items against 4 log items posts this error
            // and builds no cards.
            if (jsonEntity.items.isEmpty() || jsonEntity.items.size != response.items.size) {
                _exercisesDataWrap.postValue(
                    PinyinPracticeStatusData(
                        errorMsg = "Resource list index is not equals to log data!",
                    )
                )
            } else {//数据存在，且比对无问题
                val dataList = mutableListOf<CommonPinyinSpeakingCardEntity>()
                //只解析json配置文件,配置文件项数要和log数据项数是一样的
                response.items.forEachIndexed { index, item ->
                    val configItem = jsonEntity.items[index]
                    val pinyinText =
                        PinyinTextHelper.convert(configItem.screen_cn_text)//显示拼音的文字
                    // When renderScreenText is true, the server's evaluate_html drives the
                    // evaluated pinyin; when false, the config screen text is used instead.
                    val evaluatePinyinText =//评测拼音的文字
                        if (renderScreenText) item.evaluate_html else configItem.screen_cn_text
                    // If the chosen text is empty, the already converted pinyinText is reused
                    // rather than converting empty text.
                    val evaluatePinyinTextConverted = if (evaluatePinyinText.isEmpty()) {//在评分结果中也会用到这个字段
                        pinyinText
                    } else {
                        PinyinTextHelper.convert(evaluatePinyinText)
                    }

                    // evaluateCnText falls back to the screen text whenever evaluate_html is
                    // empty, regardless of renderScreenText; practiced and isCollected treat only
                    // the value 1 as true, and canListen starts false on this path.
                    dataList.add(
                        CommonPinyinSpeakingCardEntity(
                            screenCnText = configItem.screen_cn_text,
                            evaluateCnText =
                            if (item.evaluate_html.isEmpty()) configItem.screen_cn_text else item.evaluate_html,
                            pinyinText = pinyinText,
                            evaluatePinyinText = evaluatePinyinTextConverted,
                            evaluateText = configItem.evaluate_text,
                            category = configItem.category,
                            accuracyScore = item.accuracy_score,
                            fluencyScore = item.fluency_score,
                            integrityScore = item.integrity_score,
                            totalScore = item.total_score,
                            maxRecordTime = configItem.record_max_time,
                            practiced = item.practiced == 1,
                            isCollected = item.is_collected == 1,
                            canListen = false,
                            practicedCount = item.learn_count,
                            bestScore = item.best_score,

                            )
                            .apply {
                                // Both content audio files resolve against the same resource
                                // directory, while recordAudioPath is taken from the log item.
                                id = configItem.index
                                contentAudioPath = "$resourcePath/${configItem.audio_file1}"
                                contentAudioPathOther = "$resourcePath/${configItem.audio_file2}"
                                recordAudioPath = item.record_file
                            }
                    )
                }
                // A single post is made after every item is merged, so observers never see a
                // partial list.
                _exercisesDataWrap.postValue(
                    PinyinPracticeStatusData(
                        CommonPinyinSpeakingCardEntityWrapper(
                            list = dataList
                        ).apply {
                            guid = response.guid.checkGUID()
                            resourceId = resourceInfo.resource_id
                            resourceCode = resourceInfo.resource_code
                            // An is_completed of 1 marks the whole set as practiced.
                            practiced = response.is_completed == 1
                            // For example, a log current_index of 3 becomes currentIndex 2.
                            currentIndex = response.current_index - 1//记录中的序号从1开始
                        }
                    )
                )

            }
        } else {
            // A missing resource file posts this error without touching the log items.
            _exercisesDataWrap.postValue(
                PinyinPracticeStatusData(
                    errorMsg = "Resource file not exists!",
                )
            )
        }


    }


    /**
     * 练习结果相关
     */
    private val _exercisesResult: MutableLiveData<PinyinResultStatusData> = MutableLiveData()

    /**
     * Read-only view of the result data posted by transExercisesResponseToResult.
     */
    val exercisesResult: LiveData<PinyinResultStatusData> = _exercisesResult


    /**
     * 转换评测结果，显示评测结果要用到的数据
     * @param response
     */
    fun transExercisesResponseToResult(response: BusPreviewExerciseLogResponse) {
        // Uses the same lookup, parsing and count check as transExercisesResponseToWrap, but posts
        // to exercisesResult and has no renderScreenText option.
        val resourceInfo = response.info
        val resourcePath =
            PyPathUtils.PINYIN_MAIN_MODULE_RES_PATH("pinyin", resourceInfo.resource_code)
        val path = "$resourcePath/${resourceInfo.resource_code}.json"
        val file = File(path)
        if (file.exists()) {
            val json = file.readText()
            val type = object : TypeToken<PinyinEntity>() {}.type
            // A null or unparsable entity posts an error and returns before any result item is
            // built.
            val jsonEntity: PinyinEntity = runCatching { mGson.fromJson<PinyinEntity>(json, type) }.getOrNull() ?: run {
                _exercisesResult.postValue(PinyinResultStatusData(errorMsg = "json:${json} \n parse json failed"))
                return
            }
            if (jsonEntity.items.isEmpty() || jsonEntity.items.size != response.items.size) {
                _exercisesResult.postValue(
                    PinyinResultStatusData(
                        errorMsg = "Resource list index is not equals to log data!",
                    )
                )
            } else {//数据存在，且比对无问题
                val dataList = mutableListOf<CommonResultEntity<CommonWordSentenceItemEntity>>()
                //只解析json配置文件,配置文件项数要和log数据项数是一样的
                response.items.forEachIndexed { index, item ->
                    val configItem = jsonEntity.items[index]
                    val pinyinText =
                        PinyinTextHelper.convert(configItem.screen_cn_text)//显示拼音的文字
                    // Here evaluate_html is always the evaluated source; if it is empty,
                    // pinyinText is reused.
                    val evaluatePinyinText =//评测拼音的文字
                        if (item.evaluate_html.isEmpty()) {//在评分结果中也会用到这个字段
                            pinyinText
                        } else {
                            PinyinTextHelper.convert(item.evaluate_html)
                        }

                    // Each result pairs the display entity with the raw log item; canListen is
                    // true here, unlike the card path, and only the first audio file is attached.
                    dataList.add(
                        CommonResultEntity(
                            CommonWordSentenceItemEntity(
                                pinyinText = pinyinText,
                                evaluatePinyinText = evaluatePinyinText,
                                screenCnText = configItem.screen_cn_text,
                                evaluateText = configItem.evaluate_text,
                                category = configItem.category,
                                accuracyScore = item.accuracy_score,
                                fluencyScore = item.fluency_score,
                                integrityScore = item.integrity_score,
                                totalScore = item.total_score,
                                maxRecordTime = configItem.record_max_time,
                                practiced = item.practiced == 1,
                                isCollected = item.is_collected == 1,
                                canListen = true,
                            )
                                .apply {
                                    id = configItem.index
                                    contentAudioPath = "$resourcePath/${configItem.audio_file1}"
                                    recordAudioPath = item.record_file
                                }, item
                        )
                    )
                }
                // The wrap keeps the whole response alongside the merged list.
                _exercisesResult.postValue(
                    PinyinResultStatusData(
                        CommonResultEntityWrap(response, dataList)
                    )
                )
            }
        } else {
            _exercisesResult.postValue(
                PinyinResultStatusData(
                    errorMsg = "Resource file not exists!",
                )
            )
        }
    }


}
