/*
 * Pairs an optional copy-character entity wrapper with an optional error string, both null by
 * default.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.copychar

import com.iflytek.library_business.card.CommonCopyCharEntityWrapper

data class CopyCharStatusData(
    val success: CommonCopyCharEntityWrapper? = null,
    val error: String? = null
)
