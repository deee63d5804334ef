/*
 * Holds the outcome of loading a sentence result: a result wrapper of word-sentence items, or an
 * error message.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sentence.rsc

import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

data class ResultStatusData(
    var success: CommonResultEntityWrap<CommonWordSentenceItemEntity>? = null,
    var error: String? = null
)
