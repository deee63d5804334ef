/*
 * Carries either a wrapped result of word or sentence items on success or an error text; both
 * start null.
 */
package com.iflytek.clst.component_textbook.normal.subject.sentence.rsc

import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

data class ResultStatusData(
    var success: CommonResultEntityWrap<CommonWordSentenceItemEntity>? = null,
    var error: String? = null
)
