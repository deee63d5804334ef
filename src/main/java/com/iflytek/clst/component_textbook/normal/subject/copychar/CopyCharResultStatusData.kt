/*
 * Carries either a copy-character result wrapper or an error message, with both fields defaulting
 * to null.
 */
package com.iflytek.clst.component_textbook.normal.subject.copychar

import com.iflytek.library_business.widget.result.CommonCopyCharResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

data class CopyCharResultStatusData(
    var success : CommonResultEntityWrap<CommonCopyCharResultEntity>? = null,
    var error : String?=null
)
