/*
 * Pairs a nullable word/sentence result wrapper with a nullable error string, each null unless
 * set.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.literacy

import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

data class LiteracyResultStatusData(
    var success: CommonResultEntityWrap<CommonWordSentenceItemEntity>? = null,
    var error: String? = null
)
