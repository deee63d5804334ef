/*
 * Holds the outcome of building result-preview data: either the wrapped results or an error
 * message.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sequence

import com.iflytek.library_business.card.CommonSequenceSentenceEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

data class ChoiceFillingResultStatusData(
    var success: CommonResultEntityWrap<CommonSequenceSentenceEntity>? = null,
    var error: String? = null
)
