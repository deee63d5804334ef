/*
 * Carries either a wrapped result for display or an error message; both start as null, so a
 * default instance holds neither.
 */
package com.iflytek.clst.component_textbook.normal.subject.sequence.sentence

import com.iflytek.library_business.card.CommonYXSequenceWordEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

data class ChoiceFillingResultStatusData(
    var success: CommonResultEntityWrap<CommonYXSequenceWordEntity>? = null,
    var error: String? = null,
)
