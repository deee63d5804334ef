/*
 * Holds one practice outcome: a card wrapper on success or an error message.
 */
package com.iflytek.clst.component_skillup.skillup.list

import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntityWrapper

data class WordPracticeStatusData(
    var success: CommonPinyinSpeakingCardEntityWrapper? = null,
    var error: String? = null,
)
