/*
 * Loads a per-resource JSON file from the textbook "compare_word" resource directory, parses it
 * into a WordSentenceFileJsonEntity, and turns its items into display data. getPreviewData emits a
 * simple preview list through a liveData builder. The two trans methods pair the file's items by
 * position with the items of a practice-log response: transExercisesResponseToWrap builds speaking
 * cards on the IO dispatcher, and transExercisesResponseToResult builds result entries on the
 * caller's thread. Each trans method posts a success or an error status to its own LiveData, which
 * is read through the matching getter.
 */
package com.iflytek.clst.component_textbook.normal.subject.literacy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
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
import com.iflytek.library_business.evaluate.chinese.CommonPinyinContentEntity
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.utils.checkGUID
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

import java.io.File
import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The two trans methods feed separate streams, so a call to one never changes what observers of
 * the other see; each call replaces the last value on its own stream.
 */
class LiteracyViewModel : BusViewModel() {

    /**
     * Written only with postValue from an IO coroutine, so observers receive the value on the main
     * thread, and only the latest value if several posts land before delivery.
     */
    private val _literacyExercisesDataWrap = MutableLiveData<LiteracyPracticeStatusData>()

    /**
     * Each call returns a new LiveData whose block runs once it gains an active observer; it reads
     * "<base>/<resourceCode>.json", so resourceCode "abc" reads "<base>/abc.json".
     */
    fun getPreviewData(resourceCode: String): LiveData<List<LiteracyPreviewData>> {
        return liveData {
            val dataList = arrayListOf<LiteracyPreviewData>()
            val literacyBasePath =
                TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH("compare_word", resourceCode)
            val literacyJsonFile = File("$literacyBasePath/$resourceCode.json")
            if (literacyJsonFile.exists()) {
                val literacyJsonText = literacyJsonFile.readText()
                // Gson returns null for empty JSON text and a malformed file does not parse, so either,
                // like a missing file, gives an empty list.
                val literacyFileEntity = runCatching { Gson().fromJson<WordSentenceFileJsonEntity>(
                    literacyJsonText, object : TypeToken<WordSentenceFileJsonEntity>() {}.type
                ) }.getOrNull()
                // A null entity or a null items list skips the loop; otherwise each item gives one
                // preview entry whose audio path is resolved against the base directory, e.g.
                // audio_file1 "a.mp3" becomes "<base>/a.mp3".
                literacyFileEntity?.items?.forEach {
                    val pinyinHtmlText =
                        PinyinTextHelper.convert(it.screen_cn_text)
                    dataList.add(
                        LiteracyPreviewData(
                            CommonPinyinContentEntity(
                                pinyinHtmlText.pinyinText,
                                pinyinHtmlText.colorList
                            ), "$literacyBasePath/${it.audio_file1}"
                        )
                    )
                }
            }
            // Emitted even when the file is absent, so an observer always gets exactly one list
            // from this block.
            emit(dataList)
        }
    }


    /**
     * Exposes the mutable backing field as a read-only LiveData so only this class can post to it.
     */
    fun getLiteracyExercisesDataWrap(): LiveData<LiteracyPracticeStatusData> {
        return _literacyExercisesDataWrap
    }

    /**
     * Returns at once; the outcome arrives later through getLiteracyExercisesDataWrap as a
     * missing-file error, a parse error, a size-mismatch error or a success wrapper.
     */
    fun transExercisesResponseToWrap(response: BusExerciseLogResponse) {
        viewModelScope.launch(Dispatchers.IO) {
            val literacyBasePath =
                TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH(
                    "compare_word",
                    response.info.resource_code
                )
            val literacyJsonFile = File(
                "$literacyBasePath/${response.info.resource_code}.json"
            )
            if (literacyJsonFile.exists()) {
                // The try covers both the read and the parse, and a null parse result (empty text)
                // is turned into an exception, so all three failures reach the same catch; the
                // thrown message is discarded because the posted error is fixed text.
                val literacyFileEntity = try {
                    val literacyJsonText = literacyJsonFile.readText()
                    mGson.fromJson<WordSentenceFileJsonEntity>(
                        literacyJsonText, object : TypeToken<WordSentenceFileJsonEntity>() {}.type
                    ) ?: throw Exception("json:$literacyJsonText \n parse json failed")
                } catch (e: Exception) {
                    _literacyExercisesDataWrap.postValue(
                        LiteracyPracticeStatusData(error = "Resource file parse failed!")
                    )
                    // Ends the coroutine so that nothing further is posted after the parse error.
                    return@launch
                }
                // File items and log items are paired by index, so both lists must have the same
                // length; e.g. 5 file items against 4 log items posts the mismatch error, and an
                // empty file list is an error even when the log list is also empty.
                if (
                    literacyFileEntity.items.isNotEmpty()
                    &&
                    literacyFileEntity.items.size == response.items.size
                ) {
                    val evaluateCardList =
                        ArrayList<CommonPinyinSpeakingCardEntity>()
                    // Indexing into the file items cannot go out of range here because the size
                    // check above has already passed.
                    response.items.forEachIndexed { index, logItem ->
                        val literacyFileItem = literacyFileEntity.items[index]

                        val screenCnTextHtml =
                            PinyinTextHelper.convert(literacyFileItem.screen_cn_text)

                        //ex：
                        //<font color="black">bā yòu</font>
                        //<font color="black"> </font>
                        //<font color="black">fú zuǒ</font>

                        val sampleWordsHtmlText: String
                        val sampleSentencesHtmlText: String

                        //存在解析拓展文本，则使用，不存在，再以TTS标记解析
                        sampleWordsHtmlText = literacyFileItem.sample_words_expand?.joinToString(
                            separator = ""
                        ) {
                            it.content
                        }?.replace("""</span><span>""", """<font color="black"> </font>""")
                            ?: PhoneticConverter.convertTextToXml(
                                literacyFileItem.sample_words?.joinToString(
                                    separator = ""
                                ) ?: ""
                            )
                        // Built like the sample words, except that the seam becomes a font tag
                        // with break="true" instead of a space, so sentences are separated by
                        // breaks where words are separated by spaces.
                        sampleSentencesHtmlText =
                            literacyFileItem.sample_sentences_expand?.joinToString(
                                separator = ""
                            ) {
                                it.content
                            }?.replace(
                                """</span><span>""",
                                """<font color="black" break="true"></font>"""
                            ) ?: PhoneticConverter.convertTextToXml(
                                literacyFileItem.sample_sentences?.joinToString(
                                    separator = ""
                                ) ?: ""
                            )

                        // Both strings go through the same PinyinTextHelper.convert as the screen
                        // text, whichever source they came from.
                        val sampleWordsHtml = PinyinTextHelper.convert(sampleWordsHtmlText)
                        val sampleSentencesHtml =
                            PinyinTextHelper.convert(sampleSentencesHtmlText)

                        // Arguments are positional; the trailing comments give the parameter each
                        // one fills. The audio-path arguments are null here and are set in apply
                        // below, while practiced is always false for cards built by this method.
                        evaluateCardList.add(
                            CommonPinyinSpeakingCardEntity(
                                0,
                                literacyFileItem.screen_cn_text, //content
                                literacyFileItem.screen_cn_text,
                                screenCnTextHtml, //screenHtmlString
                                screenCnTextHtml, //contentHtmlString
                                null, //recAudioPinPath
                                null, //contentAudioPath
                                literacyFileItem.evaluate_text, //dialectText
                                literacyFileItem.category, //etScore
                                logItem.accuracy_score, // accuracyScore
                                logItem.fluency_score, //fluencyScore
                                logItem.integrity_score, //integrityScore
                                logItem.total_score, //totalScore
                                literacyFileItem.record_max_time, //durationMillsTime
                                false, //practiced
                                false, //ignore
                                null, //contentAudioPathOther
                                logItem.is_collected == 1, //isFavorite
                                true,  //isAddToCard
                                logItem.learn_count, //learnCount
                                logItem.best_score, //bestScore
                                "$literacyBasePath/${literacyFileItem.stem_image}", //stemImagePath
                                sampleWordsHtml, //stemExtendWholeWords
                                sampleSentencesHtml, //stemExtendSentences
                                false,
                                false,
                                null,
                                null
                            ).apply {
                                // contentAudioPath is always resolved against the base directory;
                                // contentAudioPathOther becomes "" when audio_file2 is null or
                                // empty, rather than a path to the directory itself. id comes from
                                // the file item's own index field, not from its position in the
                                // list.
                                contentAudioPath = "$literacyBasePath/${literacyFileItem.audio_file1}"
                                contentAudioPathOther = if (!literacyFileItem.audio_file2.isNullOrEmpty()) {
                                    "$literacyBasePath/${literacyFileItem.audio_file2}"
                                } else {
                                    ""
                                }
                                recordAudioPath = logItem.record_file
                                id = literacyFileItem.index
                            }
                        )
                    }
                    // A null multi_audio is read as 0, so the wrapper flag is true only when the
                    // file sets it to exactly 1.
                    _literacyExercisesDataWrap.postValue(
                        LiteracyPracticeStatusData(
                            success = CommonPinyinSpeakingCardEntityWrapper(
                                (literacyFileEntity.multi_audio
                                    ?: 0) == 1, evaluateCardList).also { wrap ->
                                wrap.guid = response.guid.checkGUID()
                                wrap.resourceId = response.info.resource_id
                                wrap.resourceCode = response.info.resource_code
                                wrap.practiced = response.is_completed == 1
                                // The response value is lowered by one before it is stored, e.g.
                                // current_index 3 gives currentIndex 2, and 0 gives -1.
                                wrap.currentIndex = response.current_index - 1
                            }
                        )
                    )
                } else {
                    // Posted when the file has no items or its item count differs from the log's.
                    _literacyExercisesDataWrap.postValue(
                        LiteracyPracticeStatusData(
                            error = "Resource list index is not equals to log data!"
                        )
                    )
                }
            } else {
                // Posted only when the JSON file is absent; a file that exists but fails to parse
                // posts its own error.
                _literacyExercisesDataWrap.postValue(
                    LiteracyPracticeStatusData(error = "Resource file not exists!")
                )
            }
        }
    }


    /**
     * Backing field for the result stream; it is separate from the card stream above.
     */
    private val _literacyExercisesResult = MutableLiveData<LiteracyResultStatusData>()

    fun getLiteracyExercisesResult(): LiveData<LiteracyResultStatusData> {
        return _literacyExercisesResult
    }

    /**
     * Unlike transExercisesResponseToWrap, this method does its file reading and building
     * synchronously on the calling thread; postValue lets it deliver from any thread, and every
     * path ends in exactly one post or a propagated exception.
     */
    fun transExercisesResponseToResult(response: BusPreviewExerciseLogResponse) {
        val literacyBasePath =
            TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH("compare_word", response.info.resource_code)
        val literacyJsonFile =
            File("$literacyBasePath/${response.info.resource_code}.json")
        if (literacyJsonFile.exists()) {
            val literacyJsonText = literacyJsonFile.readText()
            // runCatching turns a syntax error into null, and the elvis also catches Gson's null
            // for empty text, so both post the parse error and return early.
            val literacyFileEntity = runCatching { mGson.fromJson<WordSentenceFileJsonEntity>(
                literacyJsonText, object : TypeToken<WordSentenceFileJsonEntity>() {}.type
            ) }.getOrNull() ?: run {
                // Unlike the wrap method's fixed text, this error message embeds the whole raw
                // file text.
                _literacyExercisesResult.postValue(LiteracyResultStatusData(error = "json:$literacyJsonText \n parse json failed"))
                return
            }
            // Same pairing rule as the card method: non-empty and equal in size, or the mismatch
            // error is posted.
            if (
                literacyFileEntity.items.isNotEmpty()
                &&
                literacyFileEntity.items.size == response.items.size
            ) {
                val evaluateResultList =
                    arrayListOf<CommonResultEntity<CommonWordSentenceItemEntity>>()
                response.items.forEachIndexed { index, logItem ->
                    val literacyFileItem = literacyFileEntity.items[index]

                    val screenCnTextHtml = PinyinTextHelper.convert(literacyFileItem.screen_cn_text)
                    // The log's evaluate_html is converted as well; if its pinyin text comes out
                    // empty, the item falls back to the file's screen text for both
                    // contentHtmlString and evaluateContent.
                    val evaluateCnTextHtml = PinyinTextHelper.convert(logItem.evaluate_html)

                    //ex：
                    //<font color="black">bā yòu</font>
                    //<font color="black"> </font>
                    //<font color="black">fú zuǒ</font>

                    val sampleWordsHtmlText: String
                    val sampleSentencesHtmlText: String

                    //存在解析拓展文本，则使用，不存在，再以TTS标记解析
                    sampleWordsHtmlText = literacyFileItem.sample_words_expand?.joinToString(
                        separator = ""
                    ) {
                        it.content
                    }?.replace("""</span><span>""", """<font color="black"> </font>""")
                        ?: PhoneticConverter.convertTextToXml(
                            literacyFileItem.sample_words?.joinToString(
                                separator = ""
                            ) ?: ""
                        )
                    sampleSentencesHtmlText =
                        literacyFileItem.sample_sentences_expand?.joinToString(
                            separator = ""
                        ) {
                            it.content
                        }?.replace(
                            """</span><span>""",
                            """<font color="black" break="true"></font>"""
                        ) ?: PhoneticConverter.convertTextToXml(
                            literacyFileItem.sample_sentences?.joinToString(
                                separator = ""
                            ) ?: ""
                        )
                    val sampleWordsHtml = PinyinTextHelper.convert(sampleWordsHtmlText)
                    val sampleSentencesHtml = PinyinTextHelper.convert(sampleSentencesHtmlText)

                    // Each result pairs the built item with its raw log item. practiced is taken
                    // here from the log (value 1 means true), while the card method always sets it
                    // to false.
                    evaluateResultList.add(
                        CommonResultEntity(
                            CommonWordSentenceItemEntity(
                                screenCnTextHtml, //screenHtmlString
                                if (evaluateCnTextHtml.pinyinText.isEmpty()){
                                    screenCnTextHtml
                                }else{
                                    evaluateCnTextHtml
                                }, //contentHtmlString
                                literacyFileItem.screen_cn_text, //content
                                if (evaluateCnTextHtml.pinyinText.isEmpty()){
                                    literacyFileItem.screen_cn_text
                                }else{
                                    logItem.evaluate_html
                                }, //evaluateContent
                                null, //recAudioPinPath
                                literacyFileItem.evaluate_text, //dialectText
                                literacyFileItem.category, //etScore
                                logItem.accuracy_score, // accuracyScore
                                logItem.fluency_score, //fluencyScore
                                logItem.integrity_score, //integrityScore
                                logItem.total_score, //totalScore
                                literacyFileItem.record_max_time, //durationMillsTime
                                logItem.practiced == 1, //practiced
                                logItem.is_collected == 1, //isFavorite
                                true,  //isAddToCard
                                false, //isSpecialPratice
                                false, //isShowDialect
                                false, //isAudioVisible
                                sampleWordsHtml, //stemExtendWholeWords
                                sampleSentencesHtml, //stemExtendSentences
                            ).apply {
                                // Sets the same audio paths and id as the card method, with "" for
                                // a missing or empty second audio file.
                                contentAudioPath = "$literacyBasePath/${literacyFileItem.audio_file1}"
                                contentAudioPathOther = if (!literacyFileItem.audio_file2.isNullOrEmpty()) {
                                    "$literacyBasePath/${literacyFileItem.audio_file2}"
                                } else {
                                    ""
                                }
                                recordAudioPath = logItem.record_file
                                id = literacyFileItem.index
                            }, logItem
                        )
                    )
                }

                // The success wrapper carries the whole response along with the built list, whose
                // order follows the log items.
                _literacyExercisesResult.postValue(
                    LiteracyResultStatusData(
                        success = CommonResultEntityWrap(
                            response, evaluateResultList
                        )
                    )
                )

            } else {
                // Posted when the file has no items or the two item counts differ; nothing is
                // built in that case.
                _literacyExercisesResult.postValue(
                    LiteracyResultStatusData(
                        error =
                        "Resource list index is not equals to log data!"
                    )
                )
            }
        } else {
            // Only a missing file posts this; a parse failure posts its own error.
            _literacyExercisesResult.postValue(
                LiteracyResultStatusData(
                    error =
                    "Resource file not exists!"
                )
            )
        }


    }
}
