/*
 * Holds the outcome for a result view: the wrapped result entities on success, otherwise an error
 * message.
 */
package com.iflytek.clst.component_textbook.normal.subject.sequence

import com.iflytek.library_business.card.CommonSequenceSentenceEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

data class ChoiceFillingResultStatusData(
    var success: CommonResultEntityWrap<CommonSequenceSentenceEntity>? = null,
    var error: String? = null
)
