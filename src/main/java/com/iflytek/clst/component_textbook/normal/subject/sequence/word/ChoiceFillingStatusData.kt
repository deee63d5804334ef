/*
 * Carries a loaded sequence-word wrapper in success, or an error text; both default to null.
 */
package com.iflytek.clst.component_textbook.normal.subject.sequence.word

import com.iflytek.library_business.card.CommonYXSequenceWordEntityWrapper

data class ChoiceFillingStatusData(
    var success: CommonYXSequenceWordEntityWrapper? = null,
    var error: String? = null,
)
