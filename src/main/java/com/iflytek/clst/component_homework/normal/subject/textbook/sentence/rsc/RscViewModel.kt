/*
 * Builds practice and result data for a sentence-practice resource by pairing a local JSON
 * description with server practice logs. Both public methods find the resource folder from
 * `resource_code` and read "<code>.json" from it. They parse that file with `mGson` and walk the
 * log items, pairing JSON item i with log item i. They post the outcome as a status object on
 * their own LiveData. `transExercisesResponseToWrap` does this in a coroutine on the IO dispatcher
 * and feeds `exercisesLog`. `transExercisesResponseToResult` runs on the calling thread and feeds
 * `exercisesResult`. A missing file, a failed parse or unequal item counts each post a status with
 * null data and a message.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sentence.rsc

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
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

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RscViewModel : BusViewModel() {

    /**
     * Written only through `postValue`, since `transExercisesResponseToWrap` fills it from an IO
     * thread, not the main thread.
     */
    private val _exercisesLog = MutableLiveData<PracticeStatusData>()
    val exercisesLog: LiveData<PracticeStatusData>
        get() = _exercisesLog


    /**
     * Returns nothing; the speaking cards or an error message reach observers later through
     * `exercisesLog`. Each call launches its own coroutine and posts its own status.
     */
    fun transExercisesResponseToWrap(response: BusExerciseLogResponse) {
        viewModelScope.launch(Dispatchers.IO) {
            val resource = response.info
            val basePath =
                HwPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH("sentence", resource.resource_code)
            // For resource_code "R1" this reads "<basePath>/R1.json"; the image and audio file
            // names inside that JSON are also joined onto basePath below.
            val file = File("$basePath/${resource.resource_code}.json")
            if (file.exists()) {
                val json = file.readText()

                // A null or failed parse, such as from an empty or truncated file, posts an error status with no
                // data and stops here.
                val jsonEntity: WordSentenceFileJsonEntity =
                    runCatching { mGson.fromJson<WordSentenceFileJsonEntity>(
                        json,
                        object : TypeToken<WordSentenceFileJsonEntity>() {}.type
                    ) }.getOrNull()
                        ?: run {
                            _exercisesLog.postValue(
                                PracticeStatusData(null, "json:$json \n parse json failed")
                            )
                            // Ends only this coroutine, after the error status has been posted, so
                            // no second status follows.
                            return@launch
                        }

                // Sentences and logs are matched purely by position, so the counts must be equal;
                // an empty JSON item list is rejected even when the log list is empty too.
                if (jsonEntity.items.isNotEmpty()
                    && jsonEntity.items.size == response.items.size
                ) {
                    val listItems = ArrayList<CommonPinyinSpeakingCardEntity>()
                    val listLog = response.items
                    for ((index, log) in listLog.withIndex()) {
                        // Cannot go out of range because the two lists were checked to have the
                        // same size.
                        val item = jsonEntity.items[index]
                        val contentPinyinLabel = PinyinTextHelper.convert(item.screen_cn_text)
                        // Prefers the expanded sample words. Their content fragments are
                        // concatenated, and each "</span><span>" seam between adjacent fragments
                        // becomes a black font tag holding a space, so neighbouring words stay
                        // apart. Without the expanded list, the plain `sample_words` strings are
                        // joined and converted to XML. If both are null, an empty string is
                        // converted.
                        val textReference1 = item.sample_words_expand
                            ?.joinToString("") { it.content }
                            ?.replace(
                                "</span><span>",
                                "<font color=\"black\"> </font>"
                            )
                            ?: PhoneticConverter.convertTextToXml(
                                item.sample_words?.joinToString("") ?: ""
                            )

                        // Same fallback chain as the sample words, but each fragment seam becomes
                        // an empty black font tag with break="true", so sentences are split by a
                        // break instead of a space.
                        val textReference2 = item.sample_sentences_expand
                            ?.joinToString("") { it.content }
                            ?.replace(
                                "</span><span>",
                                "<font color=\"black\" break=\"true\"></font>"
                            )
                            ?: PhoneticConverter.convertTextToXml(
                                item.sample_sentences?.joinToString("") ?: ""
                            )
                        // Both reference texts, whichever branch produced them, are turned into
                        // pinyin labels for the card.
                        val textReferenceLabel1 = PinyinTextHelper.convert(textReference1)
                        val textReferenceLabel2 = PinyinTextHelper.convert(textReference2)

                        // `isPracticed` always starts false on these cards, whatever the log
                        // holds. `is_collected` counts as collected only when it equals 1, and the
                        // picture path is basePath plus `stem_image`.
                        val newItem = CommonPinyinSpeakingCardEntity(
                            originXmlContent = item.screen_cn_text,
                            displayXmlContent = item.screen_cn_text,
                            originContent = contentPinyinLabel,
                            displayContent = contentPinyinLabel,
                            originalEvaluatingText = item.evaluate_text,
                            category = item.category,
                            accuracyScore = log.accuracy_score,
                            fluencyScore = log.fluency_score,
                            integrityScore = log.integrity_score,
                            totalScore = log.total_score,
                            limitTime = item.record_max_time,
                            isPracticed = false,
                            isCollected = log.is_collected == 1,
                            showCollectionIcon = true,
                            practiceCount = log.learn_count,
                            bestScore = log.best_score,
                            picture = basePath + "/" + item.stem_image,
                            sampleWord = textReferenceLabel1,
                            sampleSentence = textReferenceLabel2
                        ).apply {
                            // `contentAudioPathOther` becomes an empty string, not a path, when
                            // `audio_file2` is null or empty, so callers can test emptiness to
                            // detect a single-audio item.
                            contentAudioPath = "$basePath/${item.audio_file1}"
                            //两个音频的情况
                            contentAudioPathOther =
                                item.audio_file2?.takeIf { it.isNotEmpty() }?.let { "$basePath/$it" } ?: ""
                            // The recording path is taken from the log as is; unlike the resource
                            // files, it is not joined onto basePath.
                            recordAudioPath = log.record_file
                            //从1开始
                            id = item.index
                        }
                        listItems.add(newItem)
                    }
                    // `multi_audio` equal to 1 marks the whole list as having two audio files per
                    // item.
                    _exercisesLog.postValue(
                        PracticeStatusData(
                            CommonPinyinSpeakingCardEntityWrapper(
                                jsonEntity.multi_audio == 1,
                                listItems
                            ).apply {
                                guid = response.guid.checkGUID()
                                resourceId = resource.resource_id
                                resourceCode = resource.resource_code
                                // `is_completed` equal to 1 means completed. The index shift that
                                // follows turns a server `current_index` of 3 into 2, and a 0
                                // would become -1.
                                isPracticed = response.is_completed == 1
                                //记录后台的下标从1开始
                                currentIndex = response.current_index - 1
                            })
                    )

                } else {
                    // Posted when the JSON item count is zero or differs from the number of log
                    // items.
                    _exercisesLog.postValue(
                        PracticeStatusData(
                            null,
                            "Resource list index is not equals to log data!"
                        )
                    )
                }

            } else {
                // Posted when no JSON file exists at basePath for this resource_code.
                _exercisesLog.postValue(
                    PracticeStatusData(null, "Resource file not exists!")
                )
            }
        }


    }

    /**
     * Filled with `postValue`, which works from any thread, so callers need not be on the main
     * thread.
     */
    private val _exercisesResult = MutableLiveData<ResultStatusData>()
    val exercisesResult: LiveData<ResultStatusData>
        get() = _exercisesResult

    /**
     * Unlike `transExercisesResponseToWrap`, it launches nothing: the file read, the parse and the
     * list building all run on the caller's thread before this method returns.
     */
    fun transExercisesResponseToResult(response: BusPreviewExerciseLogResponse) {
        val resource = response.info
        val basePath =
            HwPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH("sentence", resource.resource_code)
        val file = File("$basePath/${resource.resource_code}.json")
        if (file.exists()) {

            val json = file.readText()

            val jsonEntity: WordSentenceFileJsonEntity =
                runCatching { mGson.fromJson<WordSentenceFileJsonEntity>(
                    json,
                    object : TypeToken<WordSentenceFileJsonEntity>() {}.type
                ) }.getOrNull()
                    ?: run {
                        _exercisesResult.postValue(
                            ResultStatusData(null, "json:$json \n parse json failed")
                        )
                        // Leaves the whole method once the parse-failure status has been posted.
                        return
                    }
            if (jsonEntity.items.isNotEmpty()
                && jsonEntity.items.size == response.items.size
            ) {
                val listItems = ArrayList<CommonResultEntity<CommonWordSentenceItemEntity>>()
                val listLog = response.items
                for ((index, log) in listLog.withIndex()) {
                    val item = jsonEntity.items[index]

                    val contentPinyinLabel = PinyinTextHelper.convert(item.screen_cn_text)
                    //评测结果拼音
                    val contentPinyinResultLabel = PinyinTextHelper.convert(log.evaluate_html)
                    // When the evaluation HTML yields no pinyin text, the original sentence's
                    // label is shown instead; for example, an empty `evaluate_html` shows the
                    // unscored `screen_cn_text`.
                    val bestResultXml =
                        if (contentPinyinResultLabel.pinyinText.isEmpty()) contentPinyinLabel else contentPinyinResultLabel
                    // Uses the same emptiness test as above, so the display XML and the display
                    // pinyin label always come from the same source.
                    val contentLabel =
                        if (contentPinyinResultLabel.pinyinText.isEmpty()) item.screen_cn_text else log.evaluate_html

                    // Builds the reference texts with the same fallbacks and seam replacements as
                    // in `transExercisesResponseToWrap`, so both screens show identical sample
                    // words and sentences.
                    val textReference1 = item.sample_words_expand
                        ?.joinToString("") { it.content }
                        ?.replace(
                            "</span><span>",
                            "<font color=\"black\"> </font>"
                        )
                        ?: PhoneticConverter.convertTextToXml(
                            item.sample_words?.joinToString("") ?: ""
                        )

                    val textReference2 = item.sample_sentences_expand
                        ?.joinToString("") { it.content }
                        ?.replace(
                            "</span><span>",
                            "<font color=\"black\" break=\"true\"></font>"
                        )
                        ?: PhoneticConverter.convertTextToXml(
                            item.sample_sentences?.joinToString("") ?: ""
                        )
                    val textReferenceLabel1 = PinyinTextHelper.convert(textReference1)
                    val textReferenceLabel2 = PinyinTextHelper.convert(textReference2)

                    // Here `isPracticed` comes from `log.practiced` equal to 1, instead of the
                    // fixed false used for speaking cards. `practiceCount`, `bestScore` and
                    // `picture` are not set on these entities.
                    val newItem = CommonWordSentenceItemEntity(
                        originContent = contentPinyinLabel,
                        displayContent = bestResultXml,
                        originXmlContent = item.screen_cn_text,
                        displayXmlContent = contentLabel,
                        originalEvaluatingText = item.evaluate_text,
                        category = item.category,
                        accuracyScore = log.accuracy_score,
                        fluencyScore = log.fluency_score,
                        integrityScore = log.integrity_score,
                        totalScore = log.total_score,
                        limitTime = item.record_max_time,
                        isPracticed = log.practiced == 1,
                        isCollected = log.is_collected == 1,
                        showCollectionIcon = true,
                        sampleWords = textReferenceLabel1,
                        sampleSentences = textReferenceLabel2
                    ).apply {
                        // `contentAudioPathOther` gets the same empty-string rule as in the
                        // speaking cards when `audio_file2` is null or empty.
                        contentAudioPath = "$basePath/${item.audio_file1}"
                        //两个音频的情况
                        contentAudioPathOther =
                            item.audio_file2?.takeIf { it.isNotEmpty() }?.let { "$basePath/$it" } ?: ""
                        // The recording path is copied from the log as is, without basePath.
                        recordAudioPath = log.record_file
                        //从1开始
                        id = item.index
                    }
                    // Each entity travels with the raw log it was built from, so a result view can
                    // still read log fields that the entity does not copy.
                    listItems.add(CommonResultEntity(newItem, log))
                }
                // The wrapper is given the whole preview response alongside the per-item results.
                _exercisesResult.postValue(
                    ResultStatusData(
                        CommonResultEntityWrap(
                            response,
                            listItems
                        )
                    )
                )
            } else {
                // Posted when the JSON item count is zero or differs from the number of log items.
                _exercisesResult.postValue(
                    ResultStatusData(
                        null,
                        "Resource list index is not equals to log data!"
                    )
                )
            }
        } else {
            // Posted when no JSON file exists for the resource, before any parsing is tried.
            _exercisesResult.postValue(
                ResultStatusData(
                    null,
                    "Resource file not exists!"
                )
            )
        }
    }
}
