/*
 * Holds the outcome of building answering data: either the wrapped sentences or an error message.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sequence

import com.iflytek.library_business.card.CommonSequenceSentenceEntityWrapper

data class ChoiceFillingStatusData(
    var success: CommonSequenceSentenceEntityWrapper? = null,
    var error: String? = null
)
