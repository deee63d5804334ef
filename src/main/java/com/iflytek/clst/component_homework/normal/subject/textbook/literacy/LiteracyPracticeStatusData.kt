/*
 * Pairs a nullable pinyin speaking-card wrapper with a nullable error string, both defaulting to
 * null.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.literacy

import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntityWrapper

data class LiteracyPracticeStatusData(
    var success: CommonPinyinSpeakingCardEntityWrapper? = null,
    var error: String? = null
)
