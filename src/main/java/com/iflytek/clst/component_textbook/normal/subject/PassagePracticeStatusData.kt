package com.iflytek.clst.component_textbook.normal.subject

import com.iflytek.library_business.card.CommonPinyinPassageCardEntityWrapper

/** The card data of a run (success) or why it could not be built (error). */
data class PassagePracticeStatusData(
    val success: CommonPinyinPassageCardEntityWrapper? = null,
    val error: String? = null
)
