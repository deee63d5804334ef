/*
 * Carries either a copy-character practice wrapper or an error message, with both fields
 * defaulting to null.
 */
package com.iflytek.clst.component_textbook.normal.subject.copychar

import com.iflytek.library_business.card.CommonCopyCharEntityWrapper

data class CopyCharStatusData(
    var success : CommonCopyCharEntityWrapper? = null,
    var error : String?=null
)
