/*
 * Pairs an optional wrapped copy-character result with an optional error string, both null by
 * default.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.copychar

import com.iflytek.library_business.widget.result.CommonCopyCharResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

data class CopyCharResultStatusData(
    val success: CommonResultEntityWrap<CommonCopyCharResultEntity>? = null,
    val error: String? = null
)
