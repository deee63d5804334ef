/*
 * Carries a loading outcome as a sequence-word entity wrapper in success or a message in error.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sequence.word

import com.iflytek.library_business.card.CommonYXSequenceWordEntityWrapper

data class ChoiceFillingStatusData(
    var success: CommonYXSequenceWordEntityWrapper? = null,
    var error: String? = null
)
