/*
 * Carries a word-sentence result wrapper on success or an error message; both default to null.
 */
package com.iflytek.clst.component_textbook.normal.subject.literacy

import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

data class LiteracyResultStatusData(
    var success: CommonResultEntityWrap<CommonWordSentenceItemEntity>? = null,
    var error: String? = null
)
