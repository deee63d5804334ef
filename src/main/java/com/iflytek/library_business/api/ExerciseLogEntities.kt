package com.iflytek.library_business.api

/**
 * What the server keeps of practice runs. A run of a resource has a guid; it holds one log item
 * per exercise of the resource, in the resource's order.
 */

/** The resource a log belongs to. */
data class LogInfo(
    val resource_id: Int = 0,
    val resource_code: String = "",
    val resource_title: String = "",
    /** How many more times a homework may be handed in (homework only). */
    val remain_commit_count: Int = 0
)

/** One exercise of a run: the user's answer and the scores it got. */
data class LogItem(
    val id: Int = 0,
    val question_id: Int = 0,
    val index: Int = 0,
    val type: String = "",
    /** 1 once the exercise was done in this run. */
    var practiced: Int = 0,
    /** 1 when the user skipped it. */
    val is_skipped: Int = 0,
    val total_score: Int = 0,
    val accuracy_score: Int = 0,
    val fluency_score: Int = 0,
    val integrity_score: Int = 0,
    val best_score: Int = 0,
    val learn_count: Int = 0,
    /** 1 when the user keeps the item in the favourites. */
    val is_collected: Int = 0,
    /** Recording of the user's reading (URL). */
    val record_file: String = "",
    /** Evaluation XML of the recording (URL). */
    val xml_file: String = "",
    /** The text as evaluated, marked up per syllable. */
    val evaluate_html: String = "",
    val answer: String = "",
    val answer_text: String = "",
    val answer_flag: String = "",
    val answer_result: String = "",
    val flag: Int = 0,
    val study_report: String = "",
    /** The teacher's note on the answer, if any. */
    val annotation: LogAnnotation? = null
)

/** A teacher's note on one answer of a run. */
data class LogAnnotation(val annotation_text: String? = null)

/** The teacher's comment on a handed-in homework. */
data class Comment(
    val content: String? = null,
    val audio_url: String? = null,
    val audio_duration: Int = 0,
    val teacher_name: String? = null,
    val create_time: String? = null
) {
    /** True when there is something to show. */
    val isValid: Boolean
        @JvmName("isValidValue") get() = !content.isNullOrBlank() || !audio_url.isNullOrBlank()

    fun isValid(): Boolean = isValid
}

/** The latest run of a resource (to continue it): [current_index] is 1-based, 0 for none yet. */
data class BusExerciseLogResponse(
    val guid: String? = null,
    val info: LogInfo = LogInfo(),
    val items: List<LogItem> = emptyList(),
    val is_completed: Int = 0,
    val current_index: Int = 0
)

/** A finished run (for its result page), with the run's overall scores. */
data class BusPreviewExerciseLogResponse(
    val guid: String? = null,
    val info: LogInfo = LogInfo(),
    val items: List<LogItem> = emptyList(),
    val is_completed: Int = 0,
    val total_score: Int = 0,
    val accuracy_score: Int = 0,
    val fluency_score: Int = 0,
    val integrity_score: Int = 0,
    val record_file: String = "",
    val evaluate_html: String = "",
    val study_report: String = "",
    val comment: Comment? = null,
    /** The run's score in percent. */
    val percent_score: Float = 0f
)

/** A run read for the question module: latest or finished run, with the teacher's comment. */
data class LogResponseMerged(
    var guid: String? = null,
    val info: LogInfo = LogInfo(),
    val items: List<LogItem> = emptyList(),
    val is_completed: Int = 0,
    val current_index: Int = 0,
    val total_score: Int = 0,
    val comment: Comment? = null
)

/** A sentence in the user's favourites, with the user's last practice of it. */
data class CollectResourceItem(
    val sentence_id: Int = 0,
    val question_id: Int = 0,
    val resource_id: Int = 0,
    val resource_code: String = "",
    val word_id: String? = null,
    val screen_cn_text: String = "",
    val evaluate_html: String = "",
    val evaluate_text: String = "",
    val translation_en: String? = null,
    val part_of_speech_en: String? = null,
    val category: String = "",
    val accuracy_score: Int = 0,
    val fluency_score: Int = 0,
    val integrity_score: Int = 0,
    val total_score: Int = 0,
    val record_max_time: Int = 0,
    val is_learned: Int = 0,
    val is_collected: Int = 1,
    val image_file: String? = null,
    val audio_file1: String = "",
    val audio_file2: String? = null,
    val sound_file: String = "",
    val resource_status: Int = 1
) {
    val resourceStatusTypes: com.iflytek.library_business.entity.ResourceStatusTypes
        get() = com.iflytek.library_business.entity.ResourceStatusTypes.from(resource_status)
}
