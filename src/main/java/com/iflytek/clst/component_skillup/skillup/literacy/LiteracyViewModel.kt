/*
 * Turns a literacy resource's local JSON file and its exercise log into screen state published as
 * LiveData. Setting homeData rebuilds previewData, a list read from the resource file on the IO
 * dispatcher. Each of the three trans methods reads the file `<resource dir>/<resource_code>.json`
 * and pairs each file item with the log item at the same index. Each then posts one status object
 * to its own LiveData, holding either the wrapped cards or an error text. A missing file, a failed
 * parse, an empty item list and a count mismatch each end in an error post instead of cards.
 */
package com.iflytek.clst.component_skillup.skillup.literacy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_skillup.utils.SuPathUtils
import com.iflytek.ksf.component.phonetic.PhoneticConverter
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.card.CommonCharacterChoiceCardEntity
import com.iflytek.library_business.card.CommonCharacterChoiceCardEntityWrapper
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntity
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntityWrapper
import com.iflytek.library_business.evaluate.chinese.CommonPinyinContentEntity
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.utils.checkGUID
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

import java.io.File
import java.util.ArrayList
import java.util.Collections

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The four plain MutableLiveData fields are public and can be written by any caller, while the
 * three status streams can only be set through the trans methods below.
 */
class LiteracyViewModel : ViewModel() {
    /**
     * 右标题栏的状态
     */
    val rightTitleStatus = MutableLiveData<Boolean>(false)

    /**
     * 开始闯关
     */
    val startChallenge = MutableLiveData<Boolean>(false)

    /**
     * 等级结果
     */
    val levelResult = MutableLiveData<List<LiteracyListItem>>()

    /**
     * 首页基础数据
     */
    var homeData = MutableLiveData<LiteracyResource>()

    /**
     * 预览数据
     */
    val previewData: LiveData<List<LiteracyPreviewData>> = homeData.switchMap { res ->
        liveData {
            // switchMap swaps to a new liveData block on each homeData value, so observers get the
            // list built from the latest resource; flowOn moves only the map step, with its file
            // read and parsing, onto the IO dispatcher.
            flowOf(res)
                .map {
                    // reading fileItem
                    val list = arrayListOf<LiteracyPreviewData>()
                    val code = res.exercise_resource.resource_code
                    val path = SuPathUtils.SU_SKILLUP_MAIN_MODULE_RES_PATH("literacy", code)
                    // The JSON file is named after the resource code inside the directory built
                    // for that code, so code "abc" reads "<dir>/abc.json".
                    val file = File("${path}/${code}.json")
                    if (file.exists()) {
                        val gson = Gson()
                        val json = file.readText()
                        val type = object : TypeToken<LiteracyPracticeFileJsonEntity>() {}.type
                        // Gson returns null for empty input and a malformed file does not parse, so either,
                        // like a missing file, gives an empty preview list.
                        val jsonFile: LiteracyPracticeFileJsonEntity? = runCatching { gson.fromJson<LiteracyPracticeFileJsonEntity?>(json, type) }.getOrNull()
                        // Each item gives one preview entry in file order; its image and audio
                        // paths are joined to the same directory without checking that those files
                        // exist.
                        jsonFile?.items?.forEach {
                            //拼音转换
                            val converter = PinyinTextHelper.convert(it.screen_cn_text)

                            list.add(
                                LiteracyPreviewData(
                                    CommonPinyinContentEntity(
                                        converter.pinyinText, converter.colorList
                                    ), "$path/${it.stem_image}", "$path/${it.audio_file1}"
                                )
                            )
                        }
                    }
                    // Stays empty when the file is missing or unreadable, so observers get an
                    // empty list rather than nothing.
                    list
                }.flowOn(Dispatchers.IO).collect {
                    // One emission per homeData value.
                    emit(it)
                }
        }
    }

    /**
     * 说句子题型数据包装类
     */
    private val _literacyExercisesDataWrap: MutableLiveData<LiteracyPracticeStatusData> = MutableLiveData()
    /**
     * The results are posted from background work with postValue, so observers receive them on the
     * main thread; if several posts arrive before it runs, only the last is delivered.
     */
    val literacyExercisesDataWrap: LiveData<LiteracyPracticeStatusData>
        get() = _literacyExercisesDataWrap

    /**
     * 闯关题型数据包装类
     */
    private val _challengeDataWrap: MutableLiveData<LiteracyChallengeStatusData> = MutableLiveData()
    val challengeDataWrap: LiveData<LiteracyChallengeStatusData>
        get() = _challengeDataWrap


    /**
     * 闯关结果包装类
     */
    private val _challengeResult: MutableLiveData<LiteracyChallengeResultStatusData> = MutableLiveData()
    val challengeResult: LiveData<LiteracyChallengeResultStatusData>
        get() = _challengeResult


    fun transSentenceExercisesResponseToWrap(response: BusExerciseLogResponse) {
        // All reading, parsing and card building runs on the IO dispatcher inside viewModelScope,
        // so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            val info = response.info
            val resourceDir =  SuPathUtils.SU_SKILLUP_MAIN_MODULE_RES_PATH("literacy", info.resource_code)

            val file = File(resourceDir + "/" + info.resource_code + ".json")
            if (file.exists()) {
                val gson = Gson()
                val json = file.readText()
                val type = object : TypeToken<LiteracyPracticeFileJsonEntity>() {}.type

                // Unlike the preview, a parse failure here is reported: the error text carries the
                // whole raw JSON, and return@launch stops the coroutine before any card is built.
                val jsonFile: LiteracyPracticeFileJsonEntity = runCatching { gson.fromJson<LiteracyPracticeFileJsonEntity>(json, type) }.getOrNull()
                    ?: run {
                        _literacyExercisesDataWrap.postValue(LiteracyPracticeStatusData(error = "json:$json \n parse json failed"))
                        return@launch
                    }

                // Log items are matched to file items by position, so the counts must agree: 5
                // file items against 4 log items posts the mismatch error, and so does an empty
                // file list.
                if (jsonFile.items.isNotEmpty() && jsonFile.items.size == response.items.size) {
                    val cardList = ArrayList<CommonPinyinSpeakingCardEntity>().also {
                        jsonFile.items.forEachIndexed { index, fileItem ->
                            val logItem = response.items[index]
                            // 拼音转换
                            val contentPinyinEntity = PinyinTextHelper.convert(fileItem.screen_cn_text)

                            // 答题后的文本
                            val evaluateHtmlPinyinEntity = PinyinTextHelper.convert(logItem.evaluate_html)
                            // When the answered text converts to empty pinyin text, the card shows
                            // the file's screen text instead; speakingText below makes the same
                            // choice, so the shown and spoken text always come from the same
                            // source.
                            val detailPinyinEntity =
                                if (evaluateHtmlPinyinEntity.pinyinText.isEmpty()) contentPinyinEntity else evaluateHtmlPinyinEntity
                            val speakingText = if (evaluateHtmlPinyinEntity.pinyinText.isEmpty()) {
                                fileItem.screen_cn_text
                            } else {
                                logItem.evaluate_html
                            }

                            // 例词后的文本
                            val sampleWordsString = fileItem.sample_words_expand?.joinToString(separator = "") { it.content }?.replace(
                                "</span><span>", "<font color=\"black\"> </font>"
                            ) ?: PhoneticConverter.convertTextToXml(fileItem.sample_words.joinToString(""))
                            // With an expanded list, its pieces are joined and each
                            // "</span><span>" joint becomes a black font tag holding a space;
                            // without one, the plain sample words are joined and passed through
                            // PhoneticConverter.
                            val sampleWordsHtmlPinyinEntity = PinyinTextHelper.convert(sampleWordsString)

                            // 例句后的文本
                            val sampleSentencesString = fileItem.sample_sentences_expand?.joinToString(separator = "") { it.content }?.replace(
                                "</span><span>",
                                "<font color=\"black\" break=\"true\"></font>"
                            ) ?: PhoneticConverter.convertTextToXml(fileItem.sample_sentences.joinToString(""))
                            // Built like the sample words, but the joint tag has break="true" and
                            // holds no text.
                            val sampleSentencesHtmlPinyinEntity = PinyinTextHelper.convert(sampleSentencesString)

                            // The practiced and is_collected log fields count as true only when
                            // they equal 1; any other value gives false.
                            val commonPinyinSpeakingCardEntity = CommonPinyinSpeakingCardEntity(
                                0,
                                fileItem.screen_cn_text,
                                speakingText,
                                contentPinyinEntity,
                                detailPinyinEntity,
                                null,
                                null,
                                evaluate_text = fileItem.evaluate_text,
                                category = fileItem.category,
                                accuracy_score = logItem.accuracy_score,
                                fluency_score = logItem.fluency_score,
                                integrity_score = logItem.integrity_score,
                                total_score = logItem.total_score,
                                record_max_time = fileItem.record_max_time,
                                practiced = logItem.practiced == 1,
                                false,
                                null,
                                is_collected = logItem.is_collected == 1,
                                true,
                                learn_count = logItem.learn_count,
                                best_score = logItem.best_score,
                                itemPicPath = "$resourceDir/${fileItem.stem_image}",
                                sampleWordsPinyinEntity = sampleWordsHtmlPinyinEntity,
                                sampleSentencesPinyinEntity = sampleSentencesHtmlPinyinEntity
                            ).apply {
                                contentAudioPath = "$resourceDir/${fileItem.audio_file1}"
                                // An empty audio_file2 stays empty rather than becoming the bare
                                // directory path "<dir>/".
                                val audioFile2 = if (fileItem.audio_file2.isNotEmpty()) "$resourceDir/${fileItem.audio_file2}" else ""
                                contentAudioPathOther = audioFile2
                                recordAudioPath = logItem.record_file
                                // The card id comes from the file item's index field, not from the
                                // list position.
                                id = fileItem.index
                            }

                            // Cards are added in file order, so card i always lines up with log
                            // item i.
                            it.add(commonPinyinSpeakingCardEntity)
                        }
                    }
                    //包装
                    _literacyExercisesDataWrap.postValue(
                        LiteracyPracticeStatusData(
                            CommonPinyinSpeakingCardEntityWrapper(
                                jsonFile.multi_audio ?: 0 == 1, cardList
                            ).apply {
                                // multi_audio is read as (multi_audio ?: 0) == 1, so a missing
                                // value counts as single audio; the guid from the log is passed
                                // through checkGUID before being stored.
                                guid = checkGUID(response.guid)
                                resourceId = info.resource_id
                                resourceCode = info.resource_code
                                // Only is_completed equal to 1 marks the whole exercise as
                                // practiced.
                                practiced = response.is_completed == 1
                                // Stored one lower than the log's current_index, so a
                                // current_index of 3 becomes 2.
                                currentIndex = response.current_index - 1
                            }
                        )
                    )
                } else {
                    // Error posts carry a null wrapper, so observers must check for the error text
                    // before using any cards.
                    _literacyExercisesDataWrap.postValue(LiteracyPracticeStatusData(null, "Resource list index is not equals to log data!"))
                }
            } else {
                _literacyExercisesDataWrap.postValue(LiteracyPracticeStatusData(null, "Resource file not exists!"))
            }
        }
    }

    /**
     * 闯关题型转换
     */
    fun transExercisesResponseToWrap(response: BusExerciseLogResponse) {
        // Follows the same file, parse, count-check and pairing steps as the speaking version, but
        // runs on the calling thread with no coroutine, so the file is read there and a plain
        // return ends the method on a parse failure.
        val info = response.info
        val resourceDir = SuPathUtils.SU_SKILLUP_MAIN_MODULE_RES_PATH("literacy", info.resource_code)

        val file = File(resourceDir + "/" + info.resource_code + ".json")
        if (file.exists()) {
            val gson = Gson()
            val json = file.readText()
            val type = object : TypeToken<LiteracyChallengeFileJsonEntity>() {}.type

            val jsonFile: LiteracyChallengeFileJsonEntity = runCatching { gson.fromJson<LiteracyChallengeFileJsonEntity>(json, type) }.getOrNull()
                ?: run {
                    _challengeDataWrap.postValue(LiteracyChallengeStatusData(error = "json:$json \n parse json failed"))
                    return
                }

            if (jsonFile.items.isNotEmpty() && jsonFile.items.size == response.items.size) {
                val cardList = ArrayList<CommonCharacterChoiceCardEntity>().also {
                    jsonFile.items.forEachIndexed { index, fileItem ->
                        val logItem = response.items[index]
                        val answers = fileItem.answers

                        // 拼音转换
                        val contentPinyinEntity = PinyinTextHelper.convert(fileItem.content)

                        // Shuffles in place the answers list of the freshly parsed item, and the
                        // card receives that same list, so the option order changes on every call.
                        Collections.shuffle(answers)
                        val challengeEntity = CommonCharacterChoiceCardEntity(
                            answers = answers,
                            content_text = fileItem.content,
                            content_pinyin = CommonPinyinContentEntity(
                                contentPinyinEntity.pinyinText, contentPinyinEntity.colorList
                            ),
                            question_description = fileItem.question_description,
                            question_type = fileItem.question_type,
                            second = fileItem.second_limit  // 倒计时时间
                        )
                        // Paths are joined to the resource directory with "/" as they stand; the
                        // recording path comes from the log item at the same index.
                        challengeEntity.apply {
                            id = fileItem.question_id
                            contentAudioPath = resourceDir + "/" + fileItem.audio_file
                            recordAudioPath = logItem.record_file
                            itemPicPath = resourceDir + "/" + fileItem.image_file
                        }
                        it.add(challengeEntity)
                    }
                }
                //包装
                _challengeDataWrap.postValue(
                    LiteracyChallengeStatusData(
                        CommonCharacterChoiceCardEntityWrapper(cardList).apply {
                            guid = checkGUID(response.guid)
                            resourceId = info.resource_id
                            resourceCode = info.resource_code
                            practiced = response.is_completed == 1
                            // Uses the same conversion as the speaking wrapper: a current_index of
                            // 1 gives 0.
                            currentIndex = response.current_index - 1
                        })
                )
            } else {
                _challengeDataWrap.postValue(LiteracyChallengeStatusData(null, "Resource list index is not equals to log data!"))
            }
        } else {
            // Posted on the calling thread's schedule through postValue, like every other result
            // here.
            _challengeDataWrap.postValue(LiteracyChallengeStatusData(null, "Resource file not exists!"))
        }
    }


    /**
     * 闯关结果转换
     */
    fun transExercisesResponseToResult(response: BusPreviewExerciseLogResponse) {
        // Builds the same choice cards as the challenge conversion, but without shuffling, so
        // answers keep the file's order; each card is paired with its log item for the result
        // view.
        val info = response.info
        val resourceDir = SuPathUtils.SU_SKILLUP_MAIN_MODULE_RES_PATH("literacy", info.resource_code)

        val file = File(resourceDir + "/" + info.resource_code + ".json")
        if (file.exists()) {
            val gson = Gson()
            val json = file.readText()
            val type = object : TypeToken<LiteracyChallengeFileJsonEntity>() {}.type

            val jsonFile: LiteracyChallengeFileJsonEntity = runCatching { gson.fromJson<LiteracyChallengeFileJsonEntity>(json, type) }.getOrNull()
                ?: run {
                    _challengeResult.postValue(LiteracyChallengeResultStatusData(error = "json:$json \n parse json failed"))
                    return
                }

            if (jsonFile.items.isNotEmpty() && jsonFile.items.size == response.items.size) {
                val commonResultEntityList = ArrayList<CommonResultEntity<CommonCharacterChoiceCardEntity>>().also {
                    // Each card is paired with the log item at the same index, so both lists must
                    // keep the same order.
                    jsonFile.items.forEachIndexed { index, fileItem ->
                        val logItem = response.items[index]
                        // 拼音转换
                        val contentPinyinEntity = PinyinTextHelper.convert(fileItem.content)
                        val challengeEntity = CommonCharacterChoiceCardEntity(
                            fileItem.answers, fileItem.content, CommonPinyinContentEntity(
                                contentPinyinEntity.pinyinText, contentPinyinEntity.colorList
                            ), fileItem.question_description, fileItem.question_type,
                            fileItem.second_limit  // 倒计时时间
                        ).apply {
                            id = fileItem.question_id
                            contentAudioPath = resourceDir + "/" + fileItem.audio_file
                            recordAudioPath = logItem.record_file
                            itemPicPath = resourceDir + "/" + fileItem.image_file
                        }

                        // Each result entry keeps the card together with the log item it was
                        // matched to.
                        it.add(CommonResultEntity(challengeEntity, logItem))
                    }
                }
                // The whole preview response is kept next to the paired list, so the result
                // wrapper has both the overall log and the per-item entries.
                _challengeResult.postValue(LiteracyChallengeResultStatusData(CommonResultEntityWrap(response, commonResultEntityList)))
            } else {
                // The mismatch error is also posted when the file has no items, since isNotEmpty
                // is checked first.
                _challengeResult.postValue(LiteracyChallengeResultStatusData(null, "Resource list index is not equals to log data!"))
            }
        } else {
            _challengeResult.postValue(LiteracyChallengeResultStatusData(null, "Resource file not exists!"))
        }
    }
}
