/*
 * Carries a passage practice load result as a card wrapper or an error message.
 */
package com.iflytek.clst.component_skillup.skillup.list

import com.iflytek.library_business.card.CommonPinyinPassageCardEntityWrapper

data class PassagePracticeStatusData(
    val success: CommonPinyinPassageCardEntityWrapper? = null,
    val error: String? = null,
)
