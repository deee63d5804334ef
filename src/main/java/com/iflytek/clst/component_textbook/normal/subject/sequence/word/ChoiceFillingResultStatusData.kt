/*
 * Holds a load outcome: a wrapped sequence-word result in success, or an error message; both
 * nullable.
 */
package com.iflytek.clst.component_textbook.normal.subject.sequence.word

import com.iflytek.library_business.card.CommonYXSequenceWordEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

data class ChoiceFillingResultStatusData(
    var success: CommonResultEntityWrap<CommonYXSequenceWordEntity>? = null,
    var error: String? = null
)
