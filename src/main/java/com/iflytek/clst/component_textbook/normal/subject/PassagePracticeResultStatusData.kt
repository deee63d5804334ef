package com.iflytek.clst.component_textbook.normal.subject

import com.iflytek.library_business.widget.result.CommonPinyinPassageResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

/** A passage run's result (success) or why it could not be built (error). */
data class PassagePracticeResultStatusData(
    val success: CommonResultEntityWrap<CommonPinyinPassageResultEntity>? = null,
    val error: String? = null
)
