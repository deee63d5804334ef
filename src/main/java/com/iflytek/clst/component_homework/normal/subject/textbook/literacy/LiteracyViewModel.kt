/*
 * Loads a literacy lesson's local JSON resource and turns it into data for three screens: a
 * preview list, practice cards merged with an exercise log, and result cards merged with a preview
 * log. Every path builds the resource folder from the "compare_word" module and the resource code,
 * reads "<code>.json" there and parses it with Gson. The practice and result paths pair resource
 * items with log items by position. Preview data is emitted from a liveData builder, practice
 * cards are posted from an IO coroutine, and results are built on the caller's thread and posted.
 * A missing file, unparsable JSON or a count mismatch makes those two paths post a status object
 * that carries an error string instead of data.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.literacy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.ksf.component.phonetic.PhoneticConverter
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.base.BusViewModel
import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntity
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntityWrapper
import com.iflytek.library_business.constants.WordSentenceFileJsonEntity
import com.iflytek.library_business.evaluate.chinese.CommonPinyinContentEntity
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.utils.checkGUID
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Description: 识字的 ViewModel
 */
class LiteracyViewModel : BusViewModel() {

    /**
     * 获取预览数据
     */
    fun getPreviewData(resourceCode: String): LiveData<List<LiteracyPreviewData>> = liveData {
        // The list starts empty, so a missing resource file still emits an empty list rather than
        // nothing.
        val list = mutableListOf<LiteracyPreviewData>()

        val resourceItemPath =
            HwPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH("compare_word", resourceCode)
        // The resource JSON sits inside its own folder and is named after the resource code, so
        // code X resolves to "<folder>/X.json".
        val localFile = File("$resourceItemPath/$resourceCode.json")
        if (localFile.exists()) {
            val fileJson = localFile.readText()
            // An empty file (Gson returns null) or a malformed one emits the empty list, as a missing
            // file does.
            val jsonEntity = runCatching { Gson().fromJson<WordSentenceFileJsonEntity>(
                fileJson,
                object : TypeToken<WordSentenceFileJsonEntity>() {}.type
            ) }.getOrNull() ?: run {
                emit(list)
                // Returning here skips the final emit below, so observers receive exactly one
                // empty list on a parse failure.
                return@liveData
            }

            // Each item's screen_cn_text is converted into pinyin text plus a colour list, which
            // together form the displayed word.
            jsonEntity.items.forEach {
                val pinyinResult = PinyinTextHelper.convert(it.screen_cn_text)
                val wordEntity = CommonPinyinContentEntity(pinyinResult.pinyinText, pinyinResult.colorList)

                // Preview entries keep the JSON item order, and audio_file1 is resolved relative
                // to the resource folder.
                list.add(
                    LiteracyPreviewData(
                        wordEntity,
                        "$resourceItemPath/${it.audio_file1}"
                    )
                )
            }
        }

        // The liveData builder runs when the LiveData becomes active, and this block emits once
        // per run.
        emit(list)
    }

    /**
     * 记录练习数据
     */
    private val _literacyExercisesDataWrap = MutableLiveData<LiteracyPracticeStatusData>()

    /**
     * Read-only view for observers; only transExercisesResponseToWrap posts to the backing field.
     */
    val literacyExercisesDataWrap: LiveData<LiteracyPracticeStatusData> = _literacyExercisesDataWrap

    /**
     * 将练习记录数据转为 UI 层要的卡片数据体
     */
    fun transExercisesResponseToWrap(response: BusExerciseLogResponse) {
        // File reading and parsing run on the IO dispatcher, which is why every update below uses
        // postValue rather than setValue.
        viewModelScope.launch(Dispatchers.IO) {

            val practiceCards = mutableListOf<CommonPinyinSpeakingCardEntity>()
            val logInfo = response.info
            val resourceItemPath =
                HwPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH("compare_word", logInfo.resource_code)
            val localFile = File("$resourceItemPath/${logInfo.resource_code}.json")
            if (localFile.exists()) {
                val fileJson = localFile.readText()
                // A null or failed parse posts an error status.
                val jsonEntity = runCatching { mGson.fromJson<WordSentenceFileJsonEntity>(
                    fileJson,
                    object : TypeToken<WordSentenceFileJsonEntity>() {}.type
                ) }.getOrNull() ?: run {
                    _literacyExercisesDataWrap.postValue(LiteracyPracticeStatusData(error = "json:$fileJson \n parse json failed"))
                    return@launch
                }

                // Resource and log items are matched by index, so the counts must agree. For
                // example, 5 resource items against 4 log items posts the mismatch error, and an
                // empty resource list is rejected the same way.
                if (jsonEntity.items.isNotEmpty() && jsonEntity.items.size == response.items.size) {
                    // The log item at each index supplies scores, the collection flag, practice
                    // count, best score and recording; the resource item at the same index
                    // supplies text, audio, image and time limit.
                    response.items.forEachIndexed { index, item ->
                        val resourceItem = jsonEntity.items[index]

                        // 汉字内容转为带拼音的格式
                        val keyPinyinResultEntity = PinyinTextHelper.convert(resourceItem.screen_cn_text)
                        // 组词(空格)
                        val spaceText = resourceItem.sample_words_expand?.joinToString("") {
                            // Expanded sample-word pieces are joined, and each span boundary
                            // becomes a black space tag so the words read as separated. Without
                            // expanded data, the plain sample words go through PhoneticConverter
                            // instead, and an empty string is converted when both are absent.
                            it.content
                        }?.replace("</span><span>", "<font color=\"black\"> </font>")
                            ?: PhoneticConverter.convertTextToXml(resourceItem.sample_words?.joinToString("") ?: "")
                        // 组句(换行)
                        val lineText = resourceItem.sample_sentences_expand?.joinToString("") {
                            // Same joining as the sample words, but the inserted tag carries
                            // break="true" so each sample sentence starts on its own line.
                            it.content
                        }?.replace("</span><span>", "<font color=\"black\" break=\"true\"></font>")
                            ?: PhoneticConverter.convertTextToXml(resourceItem.sample_sentences?.joinToString("") ?: "")

                        // 内容文本中增加拼音
                        val spaceTextEntity: CommonPinyinContentEntity = PinyinTextHelper.convert(spaceText)
                        // Both sample texts pass through the same pinyin conversion as the key
                        // text, so word, words and sentences render alike.
                        val lineTextEntity: CommonPinyinContentEntity = PinyinTextHelper.convert(lineText)
                        // Practice cards set isPracticed to false here, while the result path
                        // reads it from the log item.
                        practiceCards.add(
                            CommonPinyinSpeakingCardEntity(
                                originXmlContent = resourceItem.screen_cn_text,
                                displayXmlContent = resourceItem.screen_cn_text,
                                originContent = keyPinyinResultEntity,
                                displayContent = keyPinyinResultEntity,
                                originalEvaluatingText = resourceItem.evaluate_text,
                                category = resourceItem.category,
                                accuracyScore = item.accuracy_score,
                                fluencyScore = item.fluency_score,
                                integrityScore = item.integrity_score,
                                totalScore = item.total_score,
                                limitTime = resourceItem.record_max_time,
                                isPracticed = false,
                                isCollected = item.is_collected == 1,
                                showCollectionIcon = true,
                                practiceCount = item.learn_count,
                                bestScore = item.best_score,
                                picture = "$resourceItemPath/${resourceItem.stem_image}",
                                sampleWord = spaceTextEntity,
                                sampleSentence = lineTextEntity
                            ).apply {
                                // 内容音频
                                contentAudioPath = "$resourceItemPath/${resourceItem.audio_file1}"
                                // A missing second audio file yields an empty string rather than a
                                // path that points at the folder itself.
                                contentAudioPathOther =
                                    if (resourceItem.audio_file2.isNullOrEmpty()) "" else "$resourceItemPath/${resourceItem.audio_file2}"
                                // 录音文件
                                recordAudioPath = item.record_file
                                // The card id comes from the resource item's own index field, not
                                // from its position in the list.
                                id = resourceItem.index
                            }
                        )
                    }

                    // An absent multi_audio counts as 0, so the multi-audio flag is true only when
                    // the resource declares exactly 1.
                    _literacyExercisesDataWrap.postValue(
                        LiteracyPracticeStatusData(
                            CommonPinyinSpeakingCardEntityWrapper(
                                (jsonEntity.multi_audio ?: 0) == 1,
                                practiceCards
                            ).apply {
                                // The guid from the log passes through checkGUID before it is
                                // stored on the wrapper.
                                guid = response.guid.checkGUID()
                                resourceId = logInfo.resource_id
                                resourceCode = logInfo.resource_code
                                // is_completed equal to 1 marks the whole exercise as already
                                // practiced; any other value counts as not practiced.
                                practiced = response.is_completed == 1
                                // The log's current_index is reduced by 1 before use, so a log
                                // value of 3 selects the card at list position 2.
                                currentIndex = response.current_index - 1
                            }
                        )
                    )
                } else {
                    // A count mismatch posts no cards, only the error text, so observers must
                    // check the error before using the data.
                    _literacyExercisesDataWrap.postValue(
                        LiteracyPracticeStatusData(
                            null,
                            "Resource list index is not equals to log data!"
                        )
                    )
                }
            } else {
                // Without the resource JSON nothing can be built, so only the error text is
                // posted.
                _literacyExercisesDataWrap.postValue(
                    LiteracyPracticeStatusData(
                        null,
                        "Resource file not exists!"
                    )
                )
            }
        }
    }

    /**
     * 记录一个用于展示结果的数据，包括结果卡片列表
     */
    private val _literacyExercisesResult = MutableLiveData<LiteracyResultStatusData>()

    /**
     * Read-only view for observers; only transExercisesResponseToResult posts to the backing
     * field.
     */
    val literacyExercisesResult: LiveData<LiteracyResultStatusData> = _literacyExercisesResult

    /**
     * Unlike the practice path, this method launches no coroutine: the file read and JSON parse
     * run on whatever thread calls it, and the result is still delivered through postValue.
     */
    fun transExercisesResponseToResult(response: BusPreviewExerciseLogResponse) {
        val logInfo = response.info
        val resourceItemPath =
            HwPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH("compare_word", logInfo.resource_code)
        val localFile = File("$resourceItemPath/${logInfo.resource_code}.json")
        if (localFile.exists()) {
            val fileJson = localFile.readText()
            val jsonEntity = runCatching { mGson.fromJson<WordSentenceFileJsonEntity>(
                fileJson,
                object : TypeToken<WordSentenceFileJsonEntity>() {}.type
            ) }.getOrNull() ?: run {
                _literacyExercisesResult.postValue(LiteracyResultStatusData(error = "json:$fileJson \n parse json failed"))
                // A plain return ends the method, because this path runs outside any coroutine.
                return
            }

            // The same index-pairing rule as in the practice path applies here: the counts must
            // match and must not be zero.
            if (jsonEntity.items.isNotEmpty() && jsonEntity.items.size == response.items.size) {
                val cards = mutableListOf<CommonResultEntity<CommonWordSentenceItemEntity>>()
                response.items.forEachIndexed { index, item ->
                    val resourceItem = jsonEntity.items[index]

                    // 汉字内容转为带拼音的格式
                    val keyPinyinResultEntity = PinyinTextHelper.convert(resourceItem.screen_cn_text)

                    // 评测文本带拼音
                    val contentPinyinResultEntity = PinyinTextHelper.convert(item.evaluate_html)
                    // The displayed content prefers the log's evaluate_html and falls back to the
                    // resource's key text whenever converting evaluate_html gives empty
                    // pinyinText.
                    val contentText =
                        if (contentPinyinResultEntity.pinyinText.isEmpty()) keyPinyinResultEntity else contentPinyinResultEntity
                    // The same emptiness test picks the matching XML, so the displayed pinyin and
                    // the displayed XML always come from the same source.
                    val originText = if (contentPinyinResultEntity.pinyinText.isEmpty()) resourceItem.screen_cn_text else item.evaluate_html

                    // 组词(空格)
                    val spaceText = resourceItem.sample_words_expand?.joinToString("") {
                        it.content
                    }?.replace("</span><span>", "<font color=\"black\"> </font>")
                        ?: PhoneticConverter.convertTextToXml(resourceItem.sample_words?.joinToString("") ?: "")
                    // 组句(换行)
                    val lineText = resourceItem.sample_sentences_expand?.joinToString("") {
                        it.content
                    }?.replace("</span><span>", "<font color=\"black\" break=\"true\"></font>")
                        ?: PhoneticConverter.convertTextToXml(resourceItem.sample_sentences?.joinToString("") ?: "")

                    // 内容文本中增加拼音
                    val spaceTextEntity: CommonPinyinContentEntity = PinyinTextHelper.convert(spaceText)
                    val lineTextEntity: CommonPinyinContentEntity = PinyinTextHelper.convert(lineText)
                    // Each result card pairs the built word entity with its raw log item, so the
                    // card keeps the original log data beside the display model.
                    cards.add(
                        CommonResultEntity(
                            CommonWordSentenceItemEntity(
                                originContent = keyPinyinResultEntity,
                                displayContent = contentText,
                                originXmlContent = resourceItem.screen_cn_text,
                                displayXmlContent = originText,
                                originalEvaluatingText = resourceItem.evaluate_text,
                                category = resourceItem.category,
                                accuracyScore = item.accuracy_score,
                                fluencyScore = item.fluency_score,
                                integrityScore = item.integrity_score,
                                totalScore = item.total_score,
                                limitTime = resourceItem.record_max_time,
                                isPracticed = item.practiced == 1,
                                isCollected = item.is_collected == 1,
                                showCollectionIcon = true,
                                sampleWords = spaceTextEntity,
                                sampleSentences = lineTextEntity
                            ).apply {
                                // 内容音频
                                contentAudioPath = "$resourceItemPath/${resourceItem.audio_file1}"
                                contentAudioPathOther =
                                    if (resourceItem.audio_file2.isNullOrEmpty()) "" else "$resourceItemPath/${resourceItem.audio_file2}"
                                // 录音文件
                                recordAudioPath = item.record_file
                                id = resourceItem.index
                            }, item
                        )
                    )
                }

                // The wrapper holds the whole preview response next to the cards, leaving
                // response-level fields available to the result screen.
                _literacyExercisesResult.postValue(
                    LiteracyResultStatusData(
                        CommonResultEntityWrap(
                            response, cards
                        )
                    )
                )
            } else {
                // A count mismatch posts no cards, only the error text.
                _literacyExercisesResult.postValue(
                    LiteracyResultStatusData(
                        null,
                        "Resource list index is not equals to log data!"
                    )
                )
            }
        } else {
            // Without the resource JSON no result cards can be built, so only the error text is
            // posted.
            _literacyExercisesResult.postValue(
                LiteracyResultStatusData(
                    null,
                    "Resource file not exists!"
                )
            )
        }
    }
}
