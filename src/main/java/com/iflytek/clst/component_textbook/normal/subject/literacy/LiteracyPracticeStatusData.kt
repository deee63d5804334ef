/*
 * Holds either a loaded pinyin speaking card wrapper or an error message; both are nullable.
 */
package com.iflytek.clst.component_textbook.normal.subject.literacy

import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntityWrapper

data class LiteracyPracticeStatusData(
    var success: CommonPinyinSpeakingCardEntityWrapper? = null,
    var error: String? = null
)
