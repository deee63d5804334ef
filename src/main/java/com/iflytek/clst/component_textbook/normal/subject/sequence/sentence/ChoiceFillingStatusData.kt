/*
 * Carries a sequence-word wrapper on success or an error message; both are nullable and default to
 * null.
 */
package com.iflytek.clst.component_textbook.normal.subject.sequence.sentence

import com.iflytek.library_business.card.CommonYXSequenceWordEntityWrapper

data class ChoiceFillingStatusData(
    var success: CommonYXSequenceWordEntityWrapper? = null,
    var error: String? = null,
)
