/*
 * Same success-or-error shape, except that success holds a CommonMatchingLineEntityWrapper; both
 * fields start null.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.matching_line

import com.iflytek.library_business.card.CommonMatchingLineEntityWrapper

data class ExerciseResponseStatusData(
    /**
     * 成功
     */
    var success: CommonMatchingLineEntityWrapper? = null,

    /**
     * 异常
     */
    var error: String? = null,
)
