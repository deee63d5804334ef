package com.iflytek.clst.component_homework.normal.subject.textbook

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.api.LogItem
import com.iflytek.library_business.base.BusViewModel
import com.iflytek.library_business.card.CommonDialogChallengeCardEntity
import com.iflytek.library_business.card.CommonDialogChallengeCardWrapper
import com.iflytek.library_business.card.CommonDialogSpeaker
import com.iflytek.library_business.card.CommonPinyinPassageCardEntity
import com.iflytek.library_business.card.CommonPinyinPassageCardEntityWrapper
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntity
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntityWrapper
import com.iflytek.library_business.card.CommonReadingComprehensionEntity
import com.iflytek.library_business.card.CommonReadingComprehensionEntityWrapper
import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.constants.DialogChallengeFileJsonEntity
import com.iflytek.library_business.constants.PassageFileJsonEntity
import com.iflytek.library_business.constants.ReadingComprehensionFileJsonEntity
import com.iflytek.library_business.constants.WordSentenceFileJsonEntity
import com.iflytek.library_business.constants.WordSentenceJsonItem
import com.iflytek.library_business.evaluate.chinese.CommonPinyinContentEntity
import com.iflytek.library_business.extensions.protectLimitTime
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.utils.checkGUID
import com.iflytek.library_business.utils.getMultiLanguageFieldStr
import com.iflytek.library_business.utils.toCharacterName
import com.iflytek.library_business.widget.result.CommonPinyinPassageResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap
import java.io.File

/** Cards of a speaking exercise (sentences, 田字格 words), or why they could not be built. */
data class SpeakingCardStatusData(
    val success: CommonPinyinSpeakingCardEntityWrapper? = null,
    val error: String? = null
)

/** Result rows of a speaking exercise (sentences, words, dialogue lines). */
data class SpeakingResultStatusData(
    val success: CommonResultEntityWrap<CommonWordSentenceItemEntity>? = null,
    val error: String? = null
)

data class PassageCardStatusData(
    val success: CommonPinyinPassageCardEntityWrapper? = null,
    val error: String? = null
)

data class PassageResultStatusData(
    val success: CommonResultEntityWrap<CommonPinyinPassageResultEntity>? = null,
    val error: String? = null
)

data class ReadingComprehensionResultStatusData(
    val success: CommonResultEntityWrap<CommonReadingComprehensionEntity>? = null,
    val error: String? = null
)

data class DialogChallengeCardStatusData(
    val success: CommonDialogChallengeCardWrapper? = null,
    val error: String? = null
)

/**
 * 作业-教材题：词语田字格、句子、短文、阅读理解、对话挑战。Each exercise is the topic's local
 * resource JSON (under the textbook folder of homework, `<code>/<code>.json`) paired item by item
 * with the server's log of the run; a missing file or lists of different sizes post an error.
 */
class TextbookViewModel : BusViewModel() {

    private fun <T> readResource(category: String, code: String, type: java.lang.reflect.Type): Pair<String, T?> {
        val dir = HwPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH(category, code)
        val file = File("$dir/$code.json")
        if (!file.exists()) return dir to null
        val text = file.readText()
        val entity: T = mGson.fromJson(text, type) ?: throw Exception("json:$text \n parse json failed")
        return dir to entity
    }

    // region speaking cards: sentences (category sentence) and 田字格 words (category wordTZG)

    private val _sentenceDataWrap = MutableLiveData<SpeakingCardStatusData>()
    val sentenceDataWrap: LiveData<SpeakingCardStatusData> = _sentenceDataWrap

    private val _sentenceResult = MutableLiveData<SpeakingResultStatusData>()
    val sentenceResult: LiveData<SpeakingResultStatusData> = _sentenceResult

    private val _wordTZGExercisesLog = MutableLiveData<SpeakingCardStatusData>()
    val wordTZGExercisesLog: LiveData<SpeakingCardStatusData> = _wordTZGExercisesLog

    private val _wordTZGResult = MutableLiveData<SpeakingResultStatusData>()
    val wordTZGResult: LiveData<SpeakingResultStatusData> = _wordTZGResult

    fun transSentenceResponseToWrap(response: BusExerciseLogResponse) =
        _sentenceDataWrap.postValue(speakingCards("sentence", response, word = false))

    fun transSentenceExercisesResponseToResult(response: BusPreviewExerciseLogResponse) =
        _sentenceResult.postValue(speakingResult("sentence", response))

    fun transWordTZGResponseToWrap(response: BusExerciseLogResponse) =
        _wordTZGExercisesLog.postValue(speakingCards("wordTZG", response, word = true))

    fun transWordTZGResponseToResult(response: BusPreviewExerciseLogResponse) =
        _wordTZGResult.postValue(speakingResult("wordTZG", response))

    private fun speakingCards(category: String, response: BusExerciseLogResponse, word: Boolean): SpeakingCardStatusData {
        val info = response.info
        val (dir, res) = readResource<WordSentenceFileJsonEntity>(
            category, info.resource_code, object : TypeToken<WordSentenceFileJsonEntity>() {}.type
        )
        if (res == null) return SpeakingCardStatusData(error = "Resource file not exists!")
        if (res.items.isEmpty() || res.items.size != response.items.size) {
            return SpeakingCardStatusData(error = "Resource list index is not equals to log data!")
        }
        val cards = ArrayList<CommonPinyinSpeakingCardEntity>()
        response.items.forEachIndexed { index, log -> cards.add(speakingCard(dir, res.items[index], log, word)) }
        return SpeakingCardStatusData(
            CommonPinyinSpeakingCardEntityWrapper(res.multi_audio == 1, cards).apply {
                guid = checkGUID(response.guid)
                resourceId = info.resource_id
                resourceCode = info.resource_code
                practiced = response.is_completed == 1
                currentIndex = response.current_index - 1
            }
        )
    }

    private fun speakingCard(dir: String, res: WordSentenceJsonItem, log: LogItem, word: Boolean): CommonPinyinSpeakingCardEntity {
        val pinyin = PinyinTextHelper.convert(res.screen_cn_text)
        val html = if (log.evaluate_html.isEmpty()) pinyin else PinyinTextHelper.convert(log.evaluate_html)
        return CommonPinyinSpeakingCardEntity(
            0,
            res.screen_cn_text,
            if (log.evaluate_html.isEmpty()) res.screen_cn_text else log.evaluate_html,
            pinyin,
            html,
            null,
            null,
            res.evaluate_text,
            res.category,
            log.accuracy_score,
            log.fluency_score,
            log.integrity_score,
            log.total_score,
            res.record_max_time,
            log.practiced == 1,
            false,
            null,
            log.is_collected == 1,
            word = word,
            log.learn_count,
            log.best_score,
            itemPicPath = if (res.stem_image.isNullOrEmpty()) "" else "$dir/${res.stem_image}",
            pinyinOnly = res.only_pinyin == true
        ).apply {
            id = res.index
            contentAudioPath = "$dir/${res.audio_file1}"
            contentAudioPathOther = if (res.audio_file2.isNullOrEmpty()) "" else "$dir/${res.audio_file2}"
            recordAudioPath = log.record_file
        }
    }

    private fun speakingResult(category: String, response: BusPreviewExerciseLogResponse): SpeakingResultStatusData {
        val info = response.info
        val (dir, res) = readResource<WordSentenceFileJsonEntity>(
            category, info.resource_code, object : TypeToken<WordSentenceFileJsonEntity>() {}.type
        )
        if (res == null) return SpeakingResultStatusData(error = "Resource file not exists!")
        if (res.items.isEmpty() || res.items.size != response.items.size) {
            return SpeakingResultStatusData(error = "Resource list index is not equals to log data!")
        }
        val rows = ArrayList<CommonResultEntity<CommonWordSentenceItemEntity>>()
        response.items.forEachIndexed { index, log ->
            val item = res.items[index]
            val pinyin = PinyinTextHelper.convert(item.screen_cn_text)
            val html = if (log.evaluate_html.isEmpty()) pinyin else PinyinTextHelper.convert(log.evaluate_html)
            val entity = CommonWordSentenceItemEntity(
                pinyin,
                html,
                item.screen_cn_text,
                if (log.evaluate_html.isEmpty()) item.screen_cn_text else log.evaluate_html,
                null,
                item.evaluate_text,
                item.category,
                log.accuracy_score,
                log.fluency_score,
                log.integrity_score,
                log.total_score,
                item.record_max_time,
                log.practiced == 1,
                log.is_collected == 1,
                item.only_pinyin != true,
                pinyinOnly = item.only_pinyin == true
            ).apply {
                id = item.index
                contentAudioPath = "$dir/${item.audio_file1}"
                recordAudioPath = log.record_file
                itemPicPath = if (item.stem_image.isNullOrEmpty()) "" else "$dir/${item.stem_image}"
            }
            rows.add(CommonResultEntity(entity, log))
        }
        return SpeakingResultStatusData(CommonResultEntityWrap(response, rows))
    }
    // endregion

    // region passage (category passage): one passage read aloud

    private val _passageExercisesDataWrap = MutableLiveData<PassageCardStatusData>()
    val passageExercisesDataWrap: LiveData<PassageCardStatusData> = _passageExercisesDataWrap

    private val _passageResultData = MutableLiveData<PassageResultStatusData>()
    val passageResultData: LiveData<PassageResultStatusData> = _passageResultData

    fun transPassageExercisesResponseToWrap(response: BusExerciseLogResponse) {
        val info = response.info
        val (dir, res) = readResource<PassageFileJsonEntity>(
            "passage", info.resource_code, object : TypeToken<PassageFileJsonEntity>() {}.type
        )
        if (res == null) return _passageExercisesDataWrap.postValue(PassageCardStatusData(error = "Resource file not exists!"))
        if (res.items.isEmpty() || res.items.size != response.items.size) {
            return _passageExercisesDataWrap.postValue(PassageCardStatusData(error = "Resource list index is not equals to log data!"))
        }
        val item = res.items[0]
        val log = response.items[0]
        val entity = CommonPinyinPassageCardEntity(
            cn_text1 = "${item.title.trim()}${item.screen_cn_text.trim()}",
            cn_text1_py = PinyinTextHelper.convert(item.screen_cn_text),
            cn_text2 = item.title,
            cn_text2_py = PinyinTextHelper.convert(item.title),
            category = item.category,
            recordTime = item.record_max_time,
            practiced = log.practiced == 1,
            en_text = getMultiLanguageFieldStr(item, "translation", item.translation_en ?: ""),
            evaluateText = item.evaluate_text,
            onlyPinyin = item.only_pinyin == true,
            fluencyScore = log.fluency_score,
            accuracyScore = log.accuracy_score,
            integrityScore = log.integrity_score,
            totalScore = log.total_score
        ).apply {
            contentAudioPath = "$dir/${item.audio_file1}"
            recordAudioPath = log.record_file
        }
        _passageExercisesDataWrap.postValue(
            PassageCardStatusData(
                CommonPinyinPassageCardEntityWrapper(entity).also {
                    it.guid = checkGUID(response.guid)
                    it.resourceId = info.resource_id
                    it.resourceCode = info.resource_code
                    it.practiced = response.is_completed == 1
                    it.currentIndex = response.current_index - 1
                }
            )
        )
    }

    fun transPassageExercisesResponseToResult(response: BusPreviewExerciseLogResponse) {
        val info = response.info
        val (dir, res) = readResource<PassageFileJsonEntity>(
            "passage", info.resource_code, object : TypeToken<PassageFileJsonEntity>() {}.type
        )
        if (res == null) return _passageResultData.postValue(PassageResultStatusData(error = "Resource file not exists!"))
        if (res.items.isEmpty() || res.items.size != response.items.size) {
            return _passageResultData.postValue(PassageResultStatusData(error = "Resource list index is not equals to log data!"))
        }
        val item = res.items[0]
        val log = response.items[0]
        var title = item.title
        var content = item.screen_cn_text
        // the evaluated html holds "<title>[<title>]<content>" when the title was read too
        if (log.evaluate_html.isNotBlank()) {
            val parts = log.evaluate_html.split("[<title>]")
            if (parts.size > 1) {
                title = parts[0]
                content = parts[1]
            } else {
                content = parts[0]
            }
        }
        val titlePy = PinyinTextHelper.convert(title)
        val contentPy = PinyinTextHelper.convert(content)
        val result = CommonPinyinPassageResultEntity(
            log.accuracy_score,
            log.fluency_score,
            log.integrity_score,
            log.total_score,
            CommonPinyinContentEntity(titlePy.pinyinText, titlePy.colorList),
            CommonPinyinContentEntity(contentPy.pinyinText, contentPy.colorList),
            "$dir/${item.audio_file1}",
            log.record_file,
            item.only_pinyin == true,
            log.study_report
        )
        _passageResultData.postValue(
            PassageResultStatusData(CommonResultEntityWrap(response, listOf(CommonResultEntity(result, log))))
        )
    }
    // endregion

    // region reading comprehension (category reading_comprehension)

    private val _rcExercisesDataWrap = MutableLiveData<ReadingComprehensionStatusData>()

    fun getRcExercisesDataWrap(): LiveData<ReadingComprehensionStatusData> = _rcExercisesDataWrap

    private val _rcExercisesResultData = MutableLiveData<ReadingComprehensionResultStatusData>()
    val rcExercisesResultData: LiveData<ReadingComprehensionResultStatusData> = _rcExercisesResultData

    fun transRCExercisesResponseToWrap(response: BusExerciseLogResponse) {
        val info = response.info
        val (_, res) = readResource<ReadingComprehensionFileJsonEntity>(
            "reading_comprehension", info.resource_code, object : TypeToken<ReadingComprehensionFileJsonEntity>() {}.type
        )
        if (res == null) return _rcExercisesDataWrap.postValue(ReadingComprehensionStatusData(error = "Resource file not exists!"))
        val list = res.items.map {
            CommonReadingComprehensionEntity(
                title = it.title,
                content = "\t\t\t\t${it.screen_text.replace("\n", "\n\t\t\t\t")}",
                questionDescription = it.question_description,
                questions = it.questions,
            ).apply { id = it.index }
        }
        _rcExercisesDataWrap.postValue(
            ReadingComprehensionStatusData(
                CommonReadingComprehensionEntityWrapper(list).apply {
                    guid = checkGUID(response.guid)
                    resourceId = info.resource_id
                    resourceCode = info.resource_code
                    practiced = response.is_completed == 1
                    currentIndex = response.current_index - 1
                }
            )
        )
    }

    fun transRCExercisesResponseToResult(response: BusPreviewExerciseLogResponse) {
        val info = response.info
        val (_, res) = readResource<ReadingComprehensionFileJsonEntity>(
            "reading_comprehension", info.resource_code, object : TypeToken<ReadingComprehensionFileJsonEntity>() {}.type
        )
        if (res == null) {
            return _rcExercisesResultData.postValue(ReadingComprehensionResultStatusData(error = "Resource file not exists!"))
        }
        // same order as on the exercise page; each question gets its own log item
        val rows = res.items.map { item ->
            item.questions.forEach { q -> q.itemInfo = response.items.firstOrNull { it.question_id == q.index } }
            CommonResultEntity(
                CommonReadingComprehensionEntity(
                    title = item.title,
                    content = "\t\t\t\t${item.screen_text.replace("\n", "\n\t\t\t\t")}",
                    questionDescription = item.question_description,
                    questions = item.questions,
                ).apply { id = item.index },
                null
            )
        }
        _rcExercisesResultData.postValue(ReadingComprehensionResultStatusData(CommonResultEntityWrap(response, rows)))
    }
    // endregion

    // region dialogue challenge (category dialog_challenge)

    private val _dialogChallengeExercisesDataWrap = MutableLiveData<DialogChallengeCardStatusData>()

    fun getDialogChallengeExercisesDataWrap(): LiveData<DialogChallengeCardStatusData> = _dialogChallengeExercisesDataWrap

    private val _dialogChallengeExercisesResultData = MutableLiveData<SpeakingResultStatusData>()

    fun getDialogChallengeExercisesResultData(): LiveData<SpeakingResultStatusData> = _dialogChallengeExercisesResultData

    fun transDCExercisesResponseToWrap(response: BusExerciseLogResponse) {
        val info = response.info
        val (dir, res) = readResource<DialogChallengeFileJsonEntity>(
            "dialog_challenge", info.resource_code, object : TypeToken<DialogChallengeFileJsonEntity>() {}.type
        )
        if (res == null) {
            return _dialogChallengeExercisesDataWrap.postValue(DialogChallengeCardStatusData(error = "Resource file not exists!"))
        }
        if (res.items.isEmpty() || res.items.size != response.items.size) {
            return _dialogChallengeExercisesDataWrap.postValue(
                DialogChallengeCardStatusData(error = "Resource list index is not equals to log data!")
            )
        }
        val cards = response.items.mapIndexed { index, log ->
            val line = res.items[index]
            CommonDialogChallengeCardEntity(
                content = line.screen_cn_text,
                translationText = line.getMultiLanguageFieldStr(key = "translation", defaultValue = line.translation_en, isQMConfig = false),
                evaluateContent = line.evaluate_text,
                category = line.category,
                limitTime = protectLimitTime(line.record_max_time, line.category),
                pinyin = PinyinTextHelper.convert(line.screen_cn_text),
                characterName = line.speaker.toCharacterName(),
                picturePath = "$dir/${line.picture}"
            ).apply {
                id = line.index
                contentAudioPath = "$dir/${line.audio_file}"
                recordAudioPath = log.record_file
            }
        }
        val speakers = res.speakers.map {
            CommonDialogSpeaker(
                characterName = it.name.toCharacterName(),
                imagePath = if (it.picture.isEmpty()) "" else "$dir/${it.picture}",
                side = it.type
            )
        }
        _dialogChallengeExercisesDataWrap.postValue(
            DialogChallengeCardStatusData(
                CommonDialogChallengeCardWrapper(speakerList = speakers, cardList = cards).apply {
                    guid = checkGUID(response.guid)
                    resourceId = info.resource_id
                    resourceCode = info.resource_code
                    practiced = response.is_completed == 1
                }
            )
        )
    }

    fun transDCExercisesResponseToResult(response: BusPreviewExerciseLogResponse) {
        val info = response.info
        val (dir, res) = readResource<DialogChallengeFileJsonEntity>(
            "dialog_challenge", info.resource_code, object : TypeToken<DialogChallengeFileJsonEntity>() {}.type
        )
        if (res == null) {
            return _dialogChallengeExercisesResultData.postValue(SpeakingResultStatusData(error = "Resource file not exists!"))
        }
        if (res.items.isEmpty() || res.items.size != response.items.size) {
            return _dialogChallengeExercisesResultData.postValue(
                SpeakingResultStatusData(error = "Resource list index is not equals to log data!")
            )
        }
        val rows = response.items.mapIndexed { index, log ->
            val line = res.items[index]
            val pinyin = PinyinTextHelper.convert(line.screen_cn_text)
            CommonResultEntity(
                CommonWordSentenceItemEntity(
                    pinyin = pinyin,
                    readPinyin = if (log.evaluate_html.isEmpty()) pinyin else PinyinTextHelper.convert(log.evaluate_html),
                    content = line.screen_cn_text,
                    readText = if (log.evaluate_html.isEmpty()) line.screen_cn_text else log.evaluate_html,
                    evaluateContent = line.evaluate_text,
                    category = line.category,
                    accuracyScore = log.accuracy_score,
                    fluencyScore = log.fluency_score,
                    integrityScore = log.integrity_score,
                    totalScore = log.total_score,
                    limitTime = line.record_max_time,
                    hasPractice = log.practiced == 1,
                    collected = log.is_collected == 1
                ).apply {
                    id = line.index
                    contentAudioPath = "$dir/${line.audio_file}"
                    recordAudioPath = log.record_file
                },
                log
            )
        }
        _dialogChallengeExercisesResultData.postValue(SpeakingResultStatusData(CommonResultEntityWrap(response, rows)))
    }
    // endregion
}
