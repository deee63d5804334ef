package com.iflytek.library_business.widget.result

import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.api.Comment
import com.iflytek.library_business.api.LogItem
import com.iflytek.library_business.card.CommonBaseResourceEntity
import com.iflytek.library_business.evaluate.chinese.CommonPinyinContentEntity
import kotlin.math.roundToInt

/** One row of a result page: the exercise item and what the server logged for it. */
class CommonResultEntity<T>(val item: T, val itemInfo: LogItem? = null)

/**
 * A finished run for its result page: the rows, the run's score in percent and the teacher's
 * comment, if any.
 */
class CommonResultEntityWrap<T>(
    val logData: BusPreviewExerciseLogResponse? = null,
    val entities: MutableList<CommonResultEntity<T>> = mutableListOf()
) {
    /**
     * The run's score: the server's total when it gave one, otherwise the mean of the rows' scores
     * (skipped rows count 0); 0 for a run without rows.
     */
    val percentScore: Int
        get() {
            val total = logData?.total_score ?: 0
            if (total > 0) return total.coerceAtMost(100)
            val scores = entities.mapNotNull { it.itemInfo }
            if (scores.isEmpty()) return 0
            return scores.map { if (it.is_skipped == 1) 0 else it.total_score }.average().roundToInt().coerceIn(0, 100)
        }

    val comment: Comment? get() = logData?.comment
}

/** A copied character on the result page. */
class CommonCopyCharResultEntity(
    id: Int = 0,
    val char: String = "",
    val totalMistakes: Int = 0,
    val score: Int = 0,
    val totalStrokes: Int = 0
) : CommonBaseResourceEntity() {
    init {
        this.id = id
    }

    /** The strokes written wrong ([totalMistakes]), as the result row shows them. */
    val errorCount: Int get() = totalMistakes
}

/** A passage read aloud, with the AI report of the reading ([reportInfo], JSON). */
class CommonPinyinPassageResultEntity(
    val accuracyScore: Int = 0,
    val fluencyScore: Int = 0,
    val integrityScore: Int = 0,
    val totalScore: Int = 0,
    val title: CommonPinyinContentEntity = CommonPinyinContentEntity(),
    val content: CommonPinyinContentEntity = CommonPinyinContentEntity(),
    audioUrl: String? = "",
    recordUrl: String? = "",
    val onlyPinyin: Boolean = false,
    val reportInfo: String? = null
) {
    /** The model reading. */
    val audioUrl: String = audioUrl ?: ""
    /** The user's recording. */
    val recordUrl: String = recordUrl ?: ""
}
