package com.iflytek.clst.component_textbook.normal.subject

import com.iflytek.library_business.api.LogItem

/**
 * The latest run of a textbook resource (`get-exercise-logs`): one item per exercise in the
 * resource's order; current_index is 1-based (0 when not started).
 */
data class SubjectPracticeLogApiEntity(
    val guid: String? = null,
    val is_completed: Int = 0,
    val current_index: Int = 0,
    val items: List<LogItem> = emptyList()
)
