/*
 * Turns a topic's resource JSON on disk and the server's log of a run into what homework's
 * exercise screens draw. Each builder reads the file named by the log's resource_code, checks it
 * against the log, and returns a status holder with either success or error filled. A missing file
 * or unparsable JSON becomes an error status rather than an exception. Speaking builders map every
 * resource item to a card or result row, while passage builders use only the first item. Card
 * builders also copy the run's guid, resource id and code, completion flag and current index onto
 * the wrapper.
 */
package com.iflytek.clst.component_homework.normal.subject

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.api.LogItem
import com.iflytek.library_business.card.CommonPinyinPassageCardEntity
import com.iflytek.library_business.card.CommonPinyinPassageCardEntityWrapper
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntity
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntityWrapper
import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.constants.PassageFileJsonEntity
import com.iflytek.library_business.constants.WordSentenceFileJsonEntity
import com.iflytek.library_business.constants.WordSentenceJsonItem
import com.iflytek.library_business.evaluate.chinese.CommonPinyinContentEntity
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.utils.checkGUID
import com.iflytek.library_business.utils.getMultiLanguageFieldStr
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

/**
 * passageCard fills exactly one of success and error; the other stays null.
 */
data class PassageCardStatusData(
    val success: CommonPinyinPassageCardEntityWrapper? = null,
    val error: String? = null
)

/**
 * Filled by passageResult in the same way: success or error, not both.
 */
data class PassageResultStatusData(
    val success: CommonResultEntityWrap<CommonPinyinPassageResultEntity>? = null,
    val error: String? = null
)

/**
 * How homework's exercise view models build their cards and result rows: a topic's resource JSON
 * (`<dir>/<code>.json`, dir from HwPathUtils) paired item by item with the server's log of the run.
 * A missing file or lists of different sizes give an error instead.
 */
internal object HwExerciseConverters {
    /**
     * Shared by every read() call in this object.
     */
    private val gson = Gson()

    /** The resource JSON of [code] in [dir], or null when the file is not there or parses to null or not at all. */
    fun <T> read(dir: String, code: String, type: java.lang.reflect.Type): T? {
        // For dir "/data/hw" and code "c1" the file read is "/data/hw/c1.json".
        val file = File("$dir/$code.json")
        if (!file.exists()) return null
        val text = file.readText()
        // Any parse failure turns into null, so callers treat bad JSON like a missing file; errors
        // from readText above are not caught and reach the caller.
        return runCatching { gson.fromJson<T>(text, type) }.getOrNull()
    }

    /**
     * The anonymous TypeToken subclass carries the full type to Gson, and T is inferred from the
     * declared return type.
     */
    fun readWordSentence(dir: String, code: String): WordSentenceFileJsonEntity? =
        read(dir, code, object : TypeToken<WordSentenceFileJsonEntity>() {}.type)

    fun readPassage(dir: String, code: String): PassageFileJsonEntity? =
        read(dir, code, object : TypeToken<PassageFileJsonEntity>() {}.type)

    /** Read-aloud cards (sentences or words) of a run. */
    fun speakingCards(dir: String, response: BusExerciseLogResponse, word: Boolean): SpeakingCardStatusData {
        val info = response.info
        val res = readWordSentence(dir, info.resource_code)
            ?: return SpeakingCardStatusData(error = "Resource file not exists!")
        // An empty resource list fails even if the log is empty too, so a success always has at
        // least one pair; e.g. 5 resource items against 4 log entries fails.
        if (res.items.isEmpty() || res.items.size != response.items.size) {
            return SpeakingCardStatusData(error = "Resource list index is not equals to log data!")
        }
        val cards = ArrayList<CommonPinyinSpeakingCardEntity>()
        // Log entry i is paired with resource item i, so both lists must be in the same order.
        response.items.forEachIndexed { index, log -> cards.add(speakingCard(dir, res.items[index], log, word)) }
        return SpeakingCardStatusData(
            CommonPinyinSpeakingCardEntityWrapper(res.multi_audio == 1, cards).apply {
                guid = checkGUID(response.guid)
                resourceId = info.resource_id
                resourceCode = info.resource_code
                practiced = response.is_completed == 1
                // current_index minus one: 3 becomes 2, and a 0 from the server becomes -1.
                currentIndex = response.current_index - 1
            }
        )
    }

    private fun speakingCard(dir: String, res: WordSentenceJsonItem, log: LogItem, word: Boolean): CommonPinyinSpeakingCardEntity {
        val pinyin = PinyinTextHelper.convert(res.screen_cn_text)
        // With no evaluated html in the log, both the text and its pinyin come from the resource;
        // otherwise both come from the log's evaluated html.
        val html = if (log.evaluate_html.isEmpty()) pinyin else PinyinTextHelper.convert(log.evaluate_html)
        // Arguments are positional in the constructor's order. The 0 passed first is replaced by
        // res.index below, and only the collection icon depends on word.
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
            showCollectionIcon = word,
            log.learn_count,
            log.best_score,
            picture = if (res.stem_image.isNullOrEmpty()) "" else "$dir/${res.stem_image}",
            onlyPinyin = res.only_pinyin == true
        ).apply {
            id = res.index
            contentAudioPath = "$dir/${res.audio_file1}"
            // Resource files are joined onto dir; a null or empty second audio name gives an empty
            // path, not the bare directory.
            contentAudioPathOther = if (res.audio_file2.isNullOrEmpty()) "" else "$dir/${res.audio_file2}"
            // The recording path is taken from the log as is, not joined onto dir.
            recordAudioPath = log.record_file
        }
    }

    /** Result rows of a finished read-aloud run. */
    fun speakingResult(dir: String, response: BusPreviewExerciseLogResponse): SpeakingResultStatusData {
        val info = response.info
        val res = readWordSentence(dir, info.resource_code)
        // Same file and size checks as speakingCards, made against the finished run's log.
        if (res == null) return SpeakingResultStatusData(error = "Resource file not exists!")
        if (res.items.isEmpty() || res.items.size != response.items.size) {
            return SpeakingResultStatusData(error = "Resource list index is not equals to log data!")
        }
        val rows = ArrayList<CommonResultEntity<CommonWordSentenceItemEntity>>()
        response.items.forEachIndexed { index, log ->
            val item = res.items[index]
            val pinyin = PinyinTextHelper.convert(item.screen_cn_text)
            val html = if (log.evaluate_html.isEmpty()) pinyin else PinyinTextHelper.convert(log.evaluate_html)
            // only_pinyin is read twice: a null value counts as false for onlyPinyin and as true
            // for the positional flag before it.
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
                onlyPinyin = item.only_pinyin == true
            ).apply {
                id = item.index
                contentAudioPath = "$dir/${item.audio_file1}"
                recordAudioPath = log.record_file
                itemPicPath = if (item.stem_image.isNullOrEmpty()) "" else "$dir/${item.stem_image}"
            }
            // Each row keeps its log entry beside the built item.
            rows.add(CommonResultEntity(entity, log))
        }
        // The response is wrapped together with the rows.
        return SpeakingResultStatusData(CommonResultEntityWrap(response, rows))
    }

    /** The card of a passage to read aloud. */
    fun passageCard(dir: String, response: BusExerciseLogResponse): PassageCardStatusData {
        val info = response.info
        val res = readPassage(dir, info.resource_code)
            ?: return PassageCardStatusData(error = "Resource file not exists!")
        if (res.items.isEmpty() || res.items.size != response.items.size) {
            return PassageCardStatusData(error = "Resource list index is not equals to log data!")
        }
        // Only the first pair is used, but any extra items must still match in count or the check
        // above fails.
        val item = res.items[0]
        val log = response.items[0]
        // originXmlContent joins the trimmed title and the trimmed text with nothing between: " A"
        // and "B " give "AB".
        val entity = CommonPinyinPassageCardEntity(
            originXmlContent = "${item.title.trim()}${item.screen_cn_text.trim()}",
            originContent = PinyinTextHelper.convert(item.screen_cn_text),
            originTitleContent = PinyinTextHelper.convert(item.title),
            category = item.category,
            limitTime = item.record_max_time,
            isPracticed = log.practiced == 1,
            translation = getMultiLanguageFieldStr(item, "translation", item.translation_en ?: ""),
            originalEvaluatingText = item.evaluate_text,
            onlyPinyin = item.only_pinyin == true,
            fluencyScore = log.fluency_score,
            accuracyScore = log.accuracy_score,
            integrityScore = log.integrity_score,
            totalScore = log.total_score
        ).apply {
            contentAudioPath = "$dir/${item.audio_file1}"
            recordAudioPath = log.record_file
        }
        return PassageCardStatusData(
            CommonPinyinPassageCardEntityWrapper(entity).also {
                it.guid = checkGUID(response.guid)
                it.resourceId = info.resource_id
                it.resourceCode = info.resource_code
                it.practiced = response.is_completed == 1
                // Same minus-one step as speakingCards: a current_index of 1 gives 0.
                it.currentIndex = response.current_index - 1
            }
        )
    }

    /** The result of a finished passage reading, with its AI report. */
    fun passageResult(dir: String, response: BusPreviewExerciseLogResponse): PassageResultStatusData {
        val info = response.info
        val res = readPassage(dir, info.resource_code)
            ?: return PassageResultStatusData(error = "Resource file not exists!")
        if (res.items.isEmpty() || res.items.size != response.items.size) {
            return PassageResultStatusData(error = "Resource list index is not equals to log data!")
        }
        val item = res.items[0]
        val log = response.items[0]
        var title = item.title
        var content = item.screen_cn_text
        // the evaluated html holds "<title>[<title>]<content>" when the title was read too
        if (log.evaluate_html.isNotBlank()) {
            // A literal split on the marker: "T[<title>]C" gives title "T" and content "C". With
            // no marker the whole html becomes the content and the resource title stays. Past a
            // second marker the rest is dropped, and a blank html keeps both resource values.
            val parts = log.evaluate_html.split("[<title>]")
            if (parts.size > 1) {
                title = parts[0]
                content = parts[1]
            } else {
                content = parts[0]
            }
        }
        // Each conversion supplies the pinyin text and color list for one content entity.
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
        // A single-row list that pairs the passage result with its log entry, wrapped with the
        // response.
        return PassageResultStatusData(CommonResultEntityWrap(response, mutableListOf(CommonResultEntity(result, log))))
    }
}
