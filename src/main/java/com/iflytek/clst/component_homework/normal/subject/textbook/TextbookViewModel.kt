/*
 * Builds the data for the textbook exercise screens: read-aloud sentences and 田字格 words, a
 * read-aloud passage, reading comprehension and dialogue challenge. Each has a card stream from
 * the run's log and a result stream from the preview log. Sentences, words and passages go
 * straight to HwExerciseConverters. Reading comprehension and dialogue challenge read the topic's
 * resource JSON through readResource and build their entities here. Only the dialogue challenge
 * pairs resource and log by position and checks their sizes. Reading comprehension uses the
 * resource's items as they are and looks up logs by question id.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook

import com.iflytek.clst.component_homework.normal.subject.HwExerciseConverters
import com.iflytek.clst.component_homework.normal.subject.PassageCardStatusData
import com.iflytek.clst.component_homework.normal.subject.PassageResultStatusData
import com.iflytek.clst.component_homework.normal.subject.SpeakingCardStatusData
import com.iflytek.clst.component_homework.normal.subject.SpeakingResultStatusData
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
import com.iflytek.library_business.widget.result.CommonPinyinPassageResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap
import java.io.File

/**
 * Outcome of building the reading-comprehension results: either success or an error message, with
 * the other left null.
 */
data class ReadingComprehensionResultStatusData(
    val success: CommonResultEntityWrap<CommonReadingComprehensionEntity>? = null,
    val error: String? = null
)

/**
 * Same success-or-error shape, for the dialogue-challenge cards.
 */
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

    /**
     * Gives the textbook folder for a category, such as sentence or dialog_challenge, and a
     * resource code.
     */
    private fun dir(category: String, code: String) = HwPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH(category, code)

    /**
     * Reads the topic's JSON into T using the given reflected type. It returns the result together
     * with the folder it came from, so callers can build audio and picture paths from that folder.
     * Every caller turns a null second value into the "Resource file not exists!" error.
     */
    private fun <T> readResource(category: String, code: String, type: java.lang.reflect.Type): Pair<String, T?> {
        val dir = dir(category, code)
        return dir to HwExerciseConverters.read<T>(dir, code, type)
    }

    // region speaking cards: sentences (category sentence) and 田字格 words (category wordTZG)

    private val _sentenceDataWrap = MutableLiveData<SpeakingCardStatusData>()
    val sentenceDataWrap: LiveData<SpeakingCardStatusData> = _sentenceDataWrap

    private val _sentenceResult = MutableLiveData<SpeakingResultStatusData>()
    val sentenceResult: LiveData<SpeakingResultStatusData> = _sentenceResult

    /**
     * Card stream for the wordTZG category, built from the run's log in the same way as the
     * sentence cards.
     */
    private val _wordTZGExercisesLog = MutableLiveData<SpeakingCardStatusData>()
    val wordTZGExercisesLog: LiveData<SpeakingCardStatusData> = _wordTZGExercisesLog

    private val _wordTZGResult = MutableLiveData<SpeakingResultStatusData>()
    val wordTZGResult: LiveData<SpeakingResultStatusData> = _wordTZGResult

    fun transSentenceResponseToWrap(response: BusExerciseLogResponse) =
        _sentenceDataWrap.postValue(HwExerciseConverters.speakingCards(dir("sentence", response.info.resource_code), response, word = false))

    fun transSentenceExercisesResponseToResult(response: BusPreviewExerciseLogResponse) =
        _sentenceResult.postValue(HwExerciseConverters.speakingResult(dir("sentence", response.info.resource_code), response))

    fun transWordTZGResponseToWrap(response: BusExerciseLogResponse) =
        _wordTZGExercisesLog.postValue(HwExerciseConverters.speakingCards(dir("wordTZG", response.info.resource_code), response, word = true))

    fun transWordTZGResponseToResult(response: BusPreviewExerciseLogResponse) =
        _wordTZGResult.postValue(HwExerciseConverters.speakingResult(dir("wordTZG", response.info.resource_code), response))

    // endregion

    // region passage (category passage): one passage read aloud

    private val _passageExercisesDataWrap = MutableLiveData<PassageCardStatusData>()
    val passageExercisesDataWrap: LiveData<PassageCardStatusData> = _passageExercisesDataWrap

    private val _passageResultData = MutableLiveData<PassageResultStatusData>()
    val passageResultData: LiveData<PassageResultStatusData> = _passageResultData

    fun transPassageExercisesResponseToWrap(response: BusExerciseLogResponse) =
        _passageExercisesDataWrap.postValue(HwExerciseConverters.passageCard(dir("passage", response.info.resource_code), response))

    fun transPassageExercisesResponseToResult(response: BusPreviewExerciseLogResponse) =
        _passageResultData.postValue(HwExerciseConverters.passageResult(dir("passage", response.info.resource_code), response))
    // endregion

    // region reading comprehension (category reading_comprehension)

    private val _rcExercisesDataWrap = MutableLiveData<ReadingComprehensionStatusData>()

    fun getRcExercisesDataWrap(): LiveData<ReadingComprehensionStatusData> = _rcExercisesDataWrap

    private val _rcExercisesResultData = MutableLiveData<ReadingComprehensionResultStatusData>()
    val rcExercisesResultData: LiveData<ReadingComprehensionResultStatusData> = _rcExercisesResultData

    /**
     * Builds the reading-comprehension cards from the resource alone. The log only supplies the
     * wrapper's guid, completion and position, so the resource's item count is never compared with
     * the log.
     */
    fun transRCExercisesResponseToWrap(response: BusExerciseLogResponse) {
        val info = response.info
        val (_, res) = readResource<ReadingComprehensionFileJsonEntity>(
            "reading_comprehension", info.resource_code, object : TypeToken<ReadingComprehensionFileJsonEntity>() {}.type
        )
        // The return posts the error and ends the method. postValue returns Unit, which matches
        // this method's return type.
        if (res == null) return _rcExercisesDataWrap.postValue(ReadingComprehensionStatusData(error = "Resource file not exists!"))
        // Makes one card per resource item, in the resource's order, using the item's index as the
        // card id.
        val list = res.items.map {
            // Indents the text by four tabs at its start and after every line break, so each line
            // of a two-line text starts with four tabs. The result rows below indent the same way.
            CommonReadingComprehensionEntity(
                title = it.title,
                content = "\t\t\t\t${it.screen_text.replace("\n", "\n\t\t\t\t")}",
                questionDescription = it.question_description,
                questions = it.questions,
            ).apply { id = it.index }
        }
        _rcExercisesDataWrap.postValue(
            ReadingComprehensionStatusData(
                CommonReadingComprehensionEntityWrapper(list.toMutableList()).apply {
                    guid = checkGUID(response.guid)
                    resourceId = info.resource_id
                    resourceCode = info.resource_code
                    // Only an is_completed of exactly 1 counts as practiced.
                    practiced = response.is_completed == 1
                    // Shifts the log's current_index down by one, so 3 becomes 2 for the card
                    // list.
                    currentIndex = response.current_index - 1
                }
            )
        )
    }

    /**
     * Builds result rows from the resource's items. Each question's log item is looked up by its
     * question id, and a question with no matching log item gets null.
     */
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
            // Each row wraps the same kind of entity the cards use and passes null as its log.
            // Per-question results live only in itemInfo, which is set on the resource's own
            // question objects. When several log items share a question_id, the first one wins.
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
        // The wrap keeps the whole preview response alongside the rows.
        _rcExercisesResultData.postValue(ReadingComprehensionResultStatusData(CommonResultEntityWrap(response, rows.toMutableList())))
    }
    // endregion

    // region dialogue challenge (category dialog_challenge)

    private val _dialogChallengeExercisesDataWrap = MutableLiveData<DialogChallengeCardStatusData>()

    fun getDialogChallengeExercisesDataWrap(): LiveData<DialogChallengeCardStatusData> = _dialogChallengeExercisesDataWrap

    private val _dialogChallengeExercisesResultData = MutableLiveData<SpeakingResultStatusData>()

    fun getDialogChallengeExercisesResultData(): LiveData<SpeakingResultStatusData> = _dialogChallengeExercisesResultData

    /**
     * Builds the dialogue cards and the speaker list. Card i is resource line i paired with log
     * item i, which is why the sizes are checked first.
     */
    fun transDCExercisesResponseToWrap(response: BusExerciseLogResponse) {
        val info = response.info
        val (dir, res) = readResource<DialogChallengeFileJsonEntity>(
            "dialog_challenge", info.resource_code, object : TypeToken<DialogChallengeFileJsonEntity>() {}.type
        )
        if (res == null) {
            return _dialogChallengeExercisesDataWrap.postValue(DialogChallengeCardStatusData(error = "Resource file not exists!"))
        }
        // Without this check, an empty resource or a size mismatch would leave log items unpaired
        // and make res.items[index] fail, so both cases post an error instead.
        if (res.items.isEmpty() || res.items.size != response.items.size) {
            return _dialogChallengeExercisesDataWrap.postValue(
                DialogChallengeCardStatusData(error = "Resource list index is not equals to log data!")
            )
        }
        // Cards follow the log's order; because the sizes are equal, this is also the resource's
        // order.
        val cards = response.items.mapIndexed { index, log ->
            val line = res.items[index]
            // originContent is the pinyin form of the screen text, and originRenderContent is the
            // raw text. The time limit passes record_max_time and the category through
            // protectLimitTime. The translation asks getMultiLanguageFieldStr for the translation
            // field, with translation_en as its default.
            CommonDialogChallengeCardEntity(
                originContent = PinyinTextHelper.convert(line.screen_cn_text),
                translation = line.getMultiLanguageFieldStr(key = "translation", defaultValue = line.translation_en, isQMConfig = false),
                originalEvaluatingText = line.evaluate_text,
                category = line.category,
                limitTime = protectLimitTime(line.record_max_time, line.category),
                originRenderContent = line.screen_cn_text,
                speakerName = line.speaker,
                picture = "$dir/${line.picture}"
            ).apply {
                // The id comes from the resource line, the audio from the topic folder, and the
                // learner's recording from the log.
                id = line.index
                contentAudioPath = "$dir/${line.audio_file}"
                recordAudioPath = log.record_file
            }
        }
        // A speaker without a picture keeps an empty string rather than a bare folder path. Card
        // pictures get the folder prefix in every case.
        val speakers = res.speakers.map {
            CommonDialogSpeaker(
                name = it.name,
                picture = if (it.picture.isEmpty()) "" else "$dir/${it.picture}",
                side = it.type
            )
        }
        _dialogChallengeExercisesDataWrap.postValue(
            DialogChallengeCardStatusData(
                CommonDialogChallengeCardWrapper(speakerList = speakers, cardList = cards).apply {
                    guid = checkGUID(response.guid)
                    resourceId = info.resource_id
                    resourceCode = info.resource_code
                    // No currentIndex is set here, unlike in the reading-comprehension wrapper.
                    practiced = response.is_completed == 1
                }
            )
        )
    }

    /**
     * Result rows for the dialogue challenge, with the same error checks and positional pairing as
     * the cards.
     */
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
            // The pinyin form is computed once and used both as the origin and as the display
            // fallback.
            val pinyin = PinyinTextHelper.convert(line.screen_cn_text)
            // When the log has evaluate_html, both display fields use it, one pinyin-converted and
            // one raw. When it is empty, they fall back to the screen text. Here the time limit is
            // record_max_time as it is, and both flags count only a value of 1.
            CommonResultEntity(
                CommonWordSentenceItemEntity(
                    originContent = pinyin,
                    displayContent = if (log.evaluate_html.isEmpty()) pinyin else PinyinTextHelper.convert(log.evaluate_html),
                    originXmlContent = line.screen_cn_text,
                    displayXmlContent = if (log.evaluate_html.isEmpty()) line.screen_cn_text else log.evaluate_html,
                    originalEvaluatingText = line.evaluate_text,
                    category = line.category,
                    accuracyScore = log.accuracy_score,
                    fluencyScore = log.fluency_score,
                    integrityScore = log.integrity_score,
                    totalScore = log.total_score,
                    limitTime = line.record_max_time,
                    isPracticed = log.practiced == 1,
                    isCollected = log.is_collected == 1
                ).apply {
                    id = line.index
                    contentAudioPath = "$dir/${line.audio_file}"
                    recordAudioPath = log.record_file
                },
                log
            )
        }
        // Rows keep the log's order, and each carries its log item.
        _dialogChallengeExercisesResultData.postValue(SpeakingResultStatusData(CommonResultEntityWrap(response, rows.toMutableList())))
    }
    // endregion
}
