/*
 * Carries one outcome: a success value wrapping a CommonMatchingLineEntity result, or an error
 * string, with both null by default.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.matching_line

import com.iflytek.library_business.card.CommonMatchingLineEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

data class ExerciseResponseResultStatusData(
    /**
     * 成功
     */
    var success: CommonResultEntityWrap<CommonMatchingLineEntity>? = null,

    /**
     * 异常
     */
    var error: String? = null,
)
