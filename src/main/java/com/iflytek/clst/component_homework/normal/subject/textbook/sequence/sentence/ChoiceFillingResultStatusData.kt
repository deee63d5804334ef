/*
 * Carries a choice-filling result: either a wrapped sequence-word result or an error message, both
 * null by default.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sequence.sentence

import com.iflytek.library_business.card.CommonYXSequenceWordEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

data class ChoiceFillingResultStatusData(
    var success: CommonResultEntityWrap<CommonYXSequenceWordEntity>? = null,
    var error: String? = null
)
