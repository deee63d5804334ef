/*
 * Carries either a sequence-word wrapper on success or an error message; both start null.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sequence.sentence

import com.iflytek.library_business.card.CommonYXSequenceWordEntityWrapper

data class ChoiceFillingStatusData(
    var success: CommonYXSequenceWordEntityWrapper? = null,
    var error: String? = null
)
