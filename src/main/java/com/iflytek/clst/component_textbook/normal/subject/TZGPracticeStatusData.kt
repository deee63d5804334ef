package com.iflytek.clst.component_textbook.normal.subject

import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntityWrapper

/** The card data of a run (success) or why it could not be built (error). */
data class TZGPracticeStatusData(
    val success: CommonPinyinSpeakingCardEntityWrapper? = null,
    val error: String? = null
)
