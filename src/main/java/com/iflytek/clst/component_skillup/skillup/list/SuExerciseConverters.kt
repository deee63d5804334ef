/*
 * Turns the server's log of an exercise run, plus the resource JSON on disk, into the card and
 * result models the exercise screens show. Each public builder finds the folder with dir, parses
 * the file with read, checks the item count against the log, then pairs the file's i-th item with
 * the log's i-th entry. Each return sets exactly one side of the pair: either the built model or
 * one of the two error strings. speakingCards and speakingResult handle words, sentences and
 * dialogue lines. passageCard and passageResult use only the first item.
 */
package com.iflytek.clst.component_skillup.skillup.list

import com.google.gson.Gson
import com.iflytek.clst.component_skillup.utils.SuPathUtils
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.api.LogItem
import com.iflytek.library_business.card.CommonPinyinPassageCardEntity
import com.iflytek.library_business.card.CommonPinyinPassageCardEntityWrapper
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntity
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntityWrapper
import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.constants.DialogChallengeFileJsonEntity
import com.iflytek.library_business.constants.PassageFileJsonEntity
import com.iflytek.library_business.constants.WordSentenceFileJsonEntity
import com.iflytek.library_business.constants.WordSentenceJsonItem
import com.iflytek.library_business.constants.mappingDir
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.utils.checkGUID
import com.iflytek.library_business.utils.getMultiLanguageFieldStr
import com.iflytek.library_business.widget.result.CommonPinyinPassageResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap
import java.io.File

/**
 * How the skill-up exercises are built: the resource's `<code>.json` (downloaded into the folder of
 * its common type: word 9, sentence 4, passage 6, dialogue 14) paired item by item with the
 * server's log of the run. A missing file, or lists of different sizes, is an error.
 */
internal object SuExerciseConverters {
    /**
     * One Gson instance is reused for every file this object reads.
     */
    private val gson = Gson()

    /**
     * The builders below return only these two strings as errors. ExercisesViewModel passes them
     * on in its status data.
     */
    const val ERROR_NO_FILE = "Resource file not exists!"
    const val ERROR_SIZE = "Resource list index is not equals to log data!"

    /** The folder a resource of common type [type] was unpacked into. */
    fun dir(type: Int, code: String): String = SuPathUtils.SU_SKILLUP_MAIN_MODULE_RES_PATH(mappingDir(type), code)

    /**
     * Returns null when the path is not a regular file, and also when reading or parsing throws. A
     * corrupt file therefore looks the same as a missing one, and callers report ERROR_NO_FILE for
     * both.
     */
    fun <T> read(dir: String, code: String, clazz: Class<T>): T? {
        val file = File("$dir/$code.json")
        if (!file.isFile) return null
        return runCatching { gson.fromJson(file.readText(), clazz) }.getOrNull()
    }

    /**
     * Joins a file name from the JSON with the folder. For example, with dir /r, "a.mp3" gives
     * /r/a.mp3, while a null or empty name gives an empty path rather than the folder itself.
     */
    fun file(dir: String, name: String?): String = if (name.isNullOrEmpty()) "" else "$dir/$name"

    /** Read-aloud cards (words or sentences) of a run. */
    fun speakingCards(type: Int, response: BusExerciseLogResponse): Pair<CommonPinyinSpeakingCardEntityWrapper?, String?> {
        val code = response.info.resource_code
        val dir = dir(type, code)
        val res = read(dir, code, WordSentenceFileJsonEntity::class.java) ?: return null to ERROR_NO_FILE
        // An empty file counts as an error too. For example, 10 file items against 9 log entries
        // gives ERROR_SIZE, and so does 0 against 0. This check also guarantees at least one card
        // for the clamp below.
        if (res.items.isEmpty() || res.items.size != response.items.size) return null to ERROR_SIZE
        // Cards follow the log's order and are paired by position only, so file item i is taken to
        // belong with log entry i.
        val cards = response.items.mapIndexed { i, log -> speakingCard(dir, res.items[i], log) }.toMutableList()
        // multi_audio must be exactly 1 to count as true. Any other value, including 2, gives
        // false.
        return CommonPinyinSpeakingCardEntityWrapper(res.multi_audio == 1, cards).apply {
            guid = checkGUID(response.guid)
            resourceId = response.info.resource_id
            resourceCode = code
            isPracticed = response.is_completed == 1
            // The log's index counts from 1 and is clamped into the card range. For example,
            // current_index 3 gives 2, 0 gives 0, and 15 with 10 cards gives 9. An empty list
            // would make coerceIn throw, which the size check above rules out.
            currentIndex = (response.current_index - 1).coerceIn(0, cards.size - 1)
        } to null
    }

    private fun speakingCard(dir: String, item: WordSentenceJsonItem, log: LogItem): CommonPinyinSpeakingCardEntity {
        val origin = PinyinTextHelper.convert(item.screen_cn_text)
        // When the log has no evaluate_html, the display text is the plain original. Otherwise the
        // scored markup from the log is converted in its place.
        val display = if (log.evaluate_html.isEmpty()) origin else PinyinTextHelper.convert(log.evaluate_html)
        return CommonPinyinSpeakingCardEntity(
            id = item.index,
            originXmlContent = item.screen_cn_text,
            displayXmlContent = log.evaluate_html.ifEmpty { item.screen_cn_text },
            originContent = origin,
            displayContent = display,
            recordAudioPath = log.record_file,
            contentAudioPath = file(dir, item.audio_file1),
            originalEvaluatingText = item.evaluate_text,
            category = item.category,
            accuracyScore = log.accuracy_score,
            fluencyScore = log.fluency_score,
            integrityScore = log.integrity_score,
            totalScore = log.total_score,
            limitTime = item.record_max_time,
            isPracticed = log.practiced == 1,
            contentAudioPathOther = file(dir, item.audio_file2),
            isCollected = log.is_collected == 1,
            showCollectionIcon = true,
            practiceCount = log.learn_count,
            bestScore = log.best_score,
            picture = file(dir, item.stem_image),
            onlyPinyin = item.only_pinyin == true,
            translation = item.getMultiLanguageFieldStr("translation", item.translation_en ?: ""),
            partOfSpeech = item.getMultiLanguageFieldStr("part_of_speech", item.part_of_speech_en ?: "")
        )
    }

    /** Result rows of a finished read-aloud run (words, sentences or dialogue lines). */
    fun speakingResult(
        type: Int, response: BusPreviewExerciseLogResponse
    ): Pair<CommonResultEntityWrap<CommonWordSentenceItemEntity>?, String?> {
        val code = response.info.resource_code
        val dir = dir(type, code)
        // Type 14 parses the dialogue file format, and every other type parses the word/sentence
        // format. Both are reduced to (screen text, evaluate text, category), so the row building
        // below is shared.
        val texts: List<Triple<String, String, String>> = if (type == 14) {
            val res = read(dir, code, DialogChallengeFileJsonEntity::class.java) ?: return null to ERROR_NO_FILE
            res.items.map { Triple(it.screen_cn_text, it.evaluate_text, it.category) }
        } else {
            val res = read(dir, code, WordSentenceFileJsonEntity::class.java) ?: return null to ERROR_NO_FILE
            res.items.map { Triple(it.screen_cn_text, it.evaluate_text, it.category) }
        }
        // The same rule as for cards applies: an empty file, or a count differing from the log, is
        // ERROR_SIZE.
        if (texts.isEmpty() || texts.size != response.items.size) return null to ERROR_SIZE
        // Rows are built in log order. Each row's id comes from the log's index, whereas
        // speakingCard takes the id from the file item.
        val rows = response.items.mapIndexed { i, log ->
            val (text, evaluate, category) = texts[i]
            val origin = PinyinTextHelper.convert(text)
            CommonResultEntity(
                CommonWordSentenceItemEntity(
                    originContent = origin,
                    displayContent = if (log.evaluate_html.isEmpty()) origin else PinyinTextHelper.convert(log.evaluate_html),
                    originXmlContent = text,
                    displayXmlContent = log.evaluate_html.ifEmpty { text },
                    recordAudioPath = log.record_file,
                    originalEvaluatingText = evaluate,
                    category = category,
                    accuracyScore = log.accuracy_score,
                    fluencyScore = log.fluency_score,
                    integrityScore = log.integrity_score,
                    totalScore = log.total_score,
                    isPracticed = log.practiced == 1,
                    isCollected = log.is_collected == 1,
                    isSkip = log.is_skipped == 1
                ).apply { id = log.index },
                log
            )
        }.toMutableList()
        // The whole response is kept beside the rows, and each row also keeps its own log entry.
        return CommonResultEntityWrap(response, rows) to null
    }

    /** The card of a passage to read aloud. */
    fun passageCard(response: BusExerciseLogResponse): Pair<CommonPinyinPassageCardEntityWrapper?, String?> {
        val code = response.info.resource_code
        // Passages always use the folder of common type 6, whatever type the response carries.
        val dir = dir(6, code)
        val res = read(dir, code, PassageFileJsonEntity::class.java) ?: return null to ERROR_NO_FILE
        // The counts must still match, even though only the first item and the first log entry are
        // used below. For example, a file with 2 items and a log with 2 entries builds a card from
        // the first pair alone.
        if (res.items.isEmpty() || res.items.size != response.items.size) return null to ERROR_SIZE
        val item = res.items[0]
        val log = response.items[0]
        val entity = CommonPinyinPassageCardEntity(
            originTitleContent = PinyinTextHelper.convert(response.info.resource_title),
            originContent = PinyinTextHelper.convert(item.screen_cn_text),
            originXmlContent = item.screen_cn_text,
            limitTime = item.record_max_time,
            category = item.category,
            originalEvaluatingText = item.evaluate_text,
            translation = item.getMultiLanguageFieldStr("translation", item.translation_en ?: ""),
            isPracticed = log.practiced == 1,
            onlyPinyin = item.only_pinyin == true,
            accuracyScore = log.accuracy_score,
            fluencyScore = log.fluency_score,
            integrityScore = log.integrity_score,
            totalScore = log.total_score
        ).apply {
            // id and the two audio paths are set in apply, after construction, rather than through
            // constructor parameters.
            id = item.index
            contentAudioPath = file(dir, item.audio_file1)
            recordAudioPath = log.record_file
        }
        return CommonPinyinPassageCardEntityWrapper(entity).apply {
            guid = checkGUID(response.guid)
            resourceId = response.info.resource_id
            resourceCode = code
            // Unlike speakingCards, no currentIndex is set, because a passage has a single card.
            isPracticed = response.is_completed == 1
        } to null
    }

    /** The result of a finished passage reading. */
    fun passageResult(response: BusPreviewExerciseLogResponse): Pair<CommonResultEntityWrap<CommonPinyinPassageResultEntity>?, String?> {
        val code = response.info.resource_code
        val dir = dir(6, code)
        val res = read(dir, code, PassageFileJsonEntity::class.java) ?: return null to ERROR_NO_FILE
        if (res.items.isEmpty() || res.items.size != response.items.size) return null to ERROR_SIZE
        val item = res.items[0]
        val log = response.items[0]
        // The scored markup is used when present, else the file's plain text. Either way it is
        // converted once into the displayed content.
        val content = PinyinTextHelper.convert(log.evaluate_html.ifEmpty { item.screen_cn_text })
        // The arguments are positional: the four log scores, then the converted title, the
        // content, the reference audio path, the recording path, the pinyin-only flag and the
        // log's study report.
        val result = CommonPinyinPassageResultEntity(
            log.accuracy_score, log.fluency_score, log.integrity_score, log.total_score,
            PinyinTextHelper.convert(response.info.resource_title), content,
            file(dir, item.audio_file1), log.record_file, item.only_pinyin == true, log.study_report
        )
        // The result is a list of exactly one row, which pairs the passage result with its log
        // entry.
        return CommonResultEntityWrap(response, mutableListOf(CommonResultEntity(result, log))) to null
    }
}
