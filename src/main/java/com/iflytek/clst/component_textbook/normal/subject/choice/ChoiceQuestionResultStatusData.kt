/*
 * Pairs an optional wrapped choice-question result entity with an optional error string; both
 * start null and stay mutable.
 */
package com.iflytek.clst.component_textbook.normal.subject.choice

import com.iflytek.library_business.card.CommonChoiceQuestionEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

data class ChoiceQuestionResultStatusData(
    var success: CommonResultEntityWrap<CommonChoiceQuestionEntity>? = null,
    var error: String? = null
)
