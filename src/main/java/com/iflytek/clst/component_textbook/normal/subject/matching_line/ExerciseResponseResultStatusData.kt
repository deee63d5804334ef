/*
 * Holds one matching-line result outcome: a wrapped result entity on success or an error message,
 * both defaulting null.
 */
package com.iflytek.clst.component_textbook.normal.subject.matching_line

import com.iflytek.library_business.card.CommonMatchingLineEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

data class ExerciseResponseResultStatusData(var success:CommonResultEntityWrap<CommonMatchingLineEntity>? = null,var error:String? = null)
