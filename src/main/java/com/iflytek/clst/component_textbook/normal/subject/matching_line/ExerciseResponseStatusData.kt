/*
 * Pairs a matching-line exercise wrapper on success with an error message; both start null.
 */
package com.iflytek.clst.component_textbook.normal.subject.matching_line

import com.iflytek.library_business.card.CommonMatchingLineEntityWrapper

data class ExerciseResponseStatusData(var success:CommonMatchingLineEntityWrapper? = null,var error:String? = null)
