/*
 * Carries the outcome of loading a result: a wrapped sequence-word entity in success or a message
 * in error, both null by default.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sequence.word

import com.iflytek.library_business.card.CommonYXSequenceWordEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

data class ChoiceFillingResultStatusData(
    var success: CommonResultEntityWrap<CommonYXSequenceWordEntity>? = null,
    var error: String? = null
)
