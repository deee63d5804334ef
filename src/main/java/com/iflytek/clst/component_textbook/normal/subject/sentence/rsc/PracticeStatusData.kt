/*
 * Carries either a speaking-card wrapper on success or an error message; both default to null.
 */
package com.iflytek.clst.component_textbook.normal.subject.sentence.rsc

import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntityWrapper

data class PracticeStatusData(
    var success: CommonPinyinSpeakingCardEntityWrapper? = null,
    var error: String? = null
)
