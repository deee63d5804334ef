/*
 * Pairs an optional choice-question entity wrapper with an optional error string, both null by
 * default.
 */
package com.iflytek.clst.component_textbook.normal.subject.choice

import com.iflytek.library_business.card.CommonChoiceQuestionEntityWrapper

data class ChoiceQuestionStatusData(
    var success: CommonChoiceQuestionEntityWrapper? = null,
    var error: String? = null
)
