/*
 * Carries a sentence practice load result as a speaking card wrapper or an error message.
 */
package com.iflytek.clst.component_skillup.skillup.list

import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntityWrapper

data class SentencePracticeStatusData(
    var success: CommonPinyinSpeakingCardEntityWrapper? = null,
    var error: String? = null,
)
