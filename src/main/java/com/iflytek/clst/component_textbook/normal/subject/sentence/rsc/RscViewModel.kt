/*
 * Converts a server exercise log for a sentence-speaking module into display data by reading a
 * local JSON resource file and pairing its items with the log's items by position. Both public
 * methods start a coroutine on the IO dispatcher. Each builds the file path from the resource
 * code, parses the file with the shared parse helper, and posts either a wrapper of entities or an
 * error string to its own LiveData. One method builds practice cards for exercisesLog. The other
 * builds result entries, each paired with its log item, for exercisesResult.
 */
package com.iflytek.clst.component_textbook.normal.subject.sentence.rsc

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_textbook.normal.utils.TbPathUtils
import com.iflytek.ksf.component.phonetic.PhoneticConverter
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.base.BusViewModel
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntity
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntityWrapper
import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.constants.WordSentenceFileJsonEntity
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.utils.checkGUID
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class RscViewModel : BusViewModel() {
    /**
     * Holds the latest outcome of transExercisesResponseToWrap, either a card wrapper or an error
     * message, posted from the background coroutine.
     */
    private val _exercisesLog = MutableLiveData<PracticeStatusData>()
    val exercisesLog: LiveData<PracticeStatusData> get() = _exercisesLog
    /**
     * Posts a wrapper only when the resource file exists, parses, and has a non-empty item list of
     * the same length as the log. Every other case posts one error and builds nothing.
     */
    fun transExercisesResponseToWrap(response: BusExerciseLogResponse) {
        viewModelScope.launch(Dispatchers.IO) {
            val resInfo = response.info
            // Image and audio file names from the JSON are joined onto this directory, so those
            // names are relative to it.
            val rootPath = TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH("sentence", resInfo.resource_code)
            val resFilePath = File("${rootPath}/${resInfo.resource_code}.json")
            if (resFilePath.exists()) {
                val text = resFilePath.readText()
                // Gson returns null for an empty file, and that case, like an unparsable file,
                // posts a message.
                val jsonList = parse(text) ?: run {
                    _exercisesLog.postValue(PracticeStatusData(error = "json:$text \n parse json failed"))
                    return@launch
                }
                // File items and log items are matched by index, not by id. A length mismatch is
                // therefore rejected before the loop; for example, 3 file items against 2 log
                // items posts the error. An empty file list is rejected even when the log is empty
                // too.
                if (
                    jsonList.items.isEmpty()
                    || jsonList.items.size != response.items.size
                ) {
                    _exercisesLog.postValue(PracticeStatusData(error = "Resource list index is not equals to log data!"))
                } else {
                    val cardItems: MutableList<CommonPinyinSpeakingCardEntity> = mutableListOf()
                    response.items.forEachIndexed { index, logItem ->
                        val fileItem = jsonList.items[index]
                        val pinyinScreen = PinyinTextHelper.convert(fileItem.screen_cn_text)

                        // Prefers the expanded fragments, joined, with each span boundary replaced
                        // by a black space tag, so "<span>a</span><span>b</span>" becomes
                        // "<span>a<font color="black"> </font>b</span>". When sample_words_expand
                        // is null, the plain sample_words are joined and converted to XML instead,
                        // or an empty string is converted if both are null.
                        val sampleWordsText = fileItem.sample_words_expand?.joinToString("") { it.content }
                            ?.replace("</span><span>", "<font color=\"black\"> </font>")
                            ?: run { PhoneticConverter.convertTextToXml(fileItem.sample_words?.joinToString("") ?: "") }
                        // Follows the same fallback as the sample words, but the separator tag
                        // carries break="true" and no space.
                        val standardWordsText =
                            fileItem.sample_sentences_expand?.joinToString("") { it.content }
                                ?.replace("</span><span>", "<font color=\"black\" break=\"true\"></font>")
                                ?: run { PhoneticConverter.convertTextToXml(fileItem.sample_sentences?.joinToString("") ?: "") }

                        val sampleWordsEntity = PinyinTextHelper.convert(sampleWordsText)
                        val standardWordsEntity = PinyinTextHelper.convert(standardWordsText)
                        // The second audio path stays an empty string when audio_file2 is null or
                        // empty. The first audio file and the stem image are joined onto rootPath
                        // unconditionally.
                        val contentAudioPathOther = fileItem.audio_file2.isNullOrEmpty().let {
                            if (it) "" else "$rootPath/${fileItem.audio_file2}"
                        }
                        // The arguments are positional. The screen text and its pinyin are each
                        // passed twice. The scores, learn count, best score and collected flag
                        // come from the log item, while the evaluate text, category and record
                        // limit come from the file item.
                        val cardEntity = CommonPinyinSpeakingCardEntity(
                            0,
                            fileItem.screen_cn_text,
                            fileItem.screen_cn_text,
                            pinyinScreen,
                            pinyinScreen,
                            null,
                            null,
                            fileItem.evaluate_text,
                            fileItem.category,
                            logItem.accuracy_score,
                            logItem.fluency_score,
                            logItem.integrity_score,
                            logItem.total_score,
                            fileItem.record_max_time,
                            false,
                            false,
                            null,
                            logItem.is_collected == 1,
                            true,
                            logItem.learn_count,
                            logItem.best_score,
                            "$rootPath/${fileItem.stem_image}",
                            sampleWordsEntity,
                            standardWordsEntity
                        ).apply {
                            contentAudioPath = "$rootPath/${fileItem.audio_file1}"
                            this.contentAudioPathOther = contentAudioPathOther
                            recordAudioPath = logItem.record_file
                            // The id is the file item's own index field, not the loop position.
                            id = fileItem.index
                        }
                        cardItems.add(cardEntity)
                    }
                    val wrap = CommonPinyinSpeakingCardEntityWrapper(
                        jsonList.multi_audio == 1,
                        cardItems
                    ).apply {
                        guid = response.guid.checkGUID()
                        resourceId = resInfo.resource_id
                        resourceCode = resInfo.resource_code
                        // Only a value of exactly 1 counts as completed; any other value gives
                        // false.
                        isPracticed = response.is_completed == 1
                        // The server index is shifted down by one before use, so a current_index
                        // of 1 selects card 0.
                        currentIndex = response.current_index - 1
                    }
                    _exercisesLog.postValue(PracticeStatusData(wrap))
                }
            } else {
                // A missing file posts this error without reading or parsing anything.
                _exercisesLog.postValue(PracticeStatusData(error = "Resource file not exists!"))
            }
        }
    }

    /** The resource file's items, or null when its text parses to nothing or can't be parsed. */
    private fun parse(text: String): WordSentenceFileJsonEntity? = runCatching {
        mGson.fromJson<WordSentenceFileJsonEntity?>(
            text,
            object : TypeToken<WordSentenceFileJsonEntity?>() {}.type
        )
    }.getOrNull()

    /**
     * Holds the latest outcome of transExercisesResponseToResult, either a result wrapper or an
     * error message.
     */
    private val _exercisesResult = MutableLiveData<ResultStatusData>()
    val exercisesResult: LiveData<ResultStatusData> get() = _exercisesResult
    /**
     * Like the log conversion, this reads and parses on the IO dispatcher. postValue
     * delivers the result to observers on the main thread.
     */
    fun transExercisesResponseToResult(response: BusPreviewExerciseLogResponse) {
        viewModelScope.launch(Dispatchers.IO) {
            val resInfo = response.info
            val rootPath = TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH("sentence", resInfo.resource_code)
            val resFilePath = File("${rootPath}/${resInfo.resource_code}.json")
            if (resFilePath.exists()) {
                val text = resFilePath.readText()
                val jsonList = parse(text) ?: run {
                    _exercisesResult.postValue(ResultStatusData(error = "json:$text \n parse json failed"))
                    return@launch
                }
                if (
                    jsonList.items.isEmpty()
                    || jsonList.items.size != response.items.size
                ) {
                    _exercisesResult.postValue(ResultStatusData(error = "Resource list index is not equals to log data!"))
                } else {
                    val cardItems: MutableList<CommonResultEntity<CommonWordSentenceItemEntity>> = mutableListOf()
                    response.items.forEachIndexed { index, logItem ->
                        val fileItem = jsonList.items[index]
                        // The file's screen entity is kept as the first argument regardless. The
                        // displayed screen may instead come from the log's evaluate_html.
                        val fileScreenEntity = PinyinTextHelper.convert(fileItem.screen_cn_text)
                        val logScreenEntity = PinyinTextHelper.convert(logItem.evaluate_html)
                        // The log's evaluate_html wins only when its conversion yields non-empty
                        // pinyin text. The entity here and the text below switch together, so they
                        // always come from the same source.
                        val screen = if (logScreenEntity.pinyinText.isEmpty()) fileScreenEntity else logScreenEntity
                        val screenCnText = if (logScreenEntity.pinyinText.isEmpty()) fileItem.screen_cn_text else logItem.evaluate_html

                        // Uses the same sample-word text rules as the practice card path.
                        val sampleWordsText = fileItem.sample_words_expand?.joinToString("") { it.content }
                            ?.replace("</span><span>", "<font color=\"black\"> </font>")
                            ?: run { PhoneticConverter.convertTextToXml(fileItem.sample_words?.joinToString("") ?: "") }
                        val standardWordsText =
                            fileItem.sample_sentences_expand?.joinToString("") { it.content }
                                ?.replace("</span><span>", "<font color=\"black\" break=\"true\"></font>")
                                ?: run { PhoneticConverter.convertTextToXml(fileItem.sample_sentences?.joinToString("") ?: "") }

                        val sampleWordsEntity = PinyinTextHelper.convert(sampleWordsText)
                        val standardWordsEntity = PinyinTextHelper.convert(standardWordsText)
                        val contentAudioPathOther = fileItem.audio_file2.isNullOrEmpty().let {
                            if (it) "" else "$rootPath/${fileItem.audio_file2}"
                        }

                        // Unlike the practice card, this entity takes its practiced flag from the
                        // log item, true only when it equals 1.
                        val cardEntity = CommonWordSentenceItemEntity(
                            fileScreenEntity,
                            screen,
                            fileItem.screen_cn_text,
                            screenCnText,
                            null,
                            fileItem.evaluate_text,
                            fileItem.category,
                            logItem.accuracy_score,
                            logItem.fluency_score,
                            logItem.integrity_score,
                            logItem.total_score,
                            fileItem.record_max_time,
                            logItem.practiced == 1,
                            logItem.is_collected == 1,
                            true,
                            false,
                            false,
                            false,
                            sampleWordsEntity,
                            standardWordsEntity,
                        ).apply {
                            contentAudioPath = "$rootPath/${fileItem.audio_file1}"
                            this.contentAudioPathOther = contentAudioPathOther
                            recordAudioPath = logItem.record_file
                            id = fileItem.index
                        }
                        // Each entity is stored together with its raw log item, and the wrapper
                        // below keeps the whole response.
                        cardItems.add(CommonResultEntity(cardEntity, logItem))
                    }
                    val wrap = CommonResultEntityWrap(response, cardItems)
                    _exercisesResult.postValue(ResultStatusData(wrap))
                }
            } else {
                // A missing file posts this error without reading or parsing anything.
                _exercisesResult.postValue(ResultStatusData(error = "Resource file not exists!"))
            }
        }
    }
}
