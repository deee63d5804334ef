/*
 * Carries either the built exercise-card wrapper or an error message to observers.
 */
package com.iflytek.clst.component_textbook.normal.subject.sequence

import com.iflytek.library_business.card.CommonSequenceSentenceEntityWrapper

data class ChoiceFillingStatusData(var success: CommonSequenceSentenceEntityWrapper? = null, var error: String? = null)
