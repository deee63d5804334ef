package com.iflytek.clst.component_skillup.skillup.literacy

import com.iflytek.library_business.card.CommonCharacterChoiceCardEntity
import com.iflytek.library_business.card.CommonCharacterChoiceCardEntityWrapper
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntityWrapper
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

/** The literacy exercise's cards, or why they could not be built. */
data class LiteracyPracticeStatusData(
    val success: CommonPinyinSpeakingCardEntityWrapper? = null,
    val error: String? = null
)

/** The literacy challenge's cards, or why they could not be built. */
data class LiteracyChallengeStatusData(
    val success: CommonCharacterChoiceCardEntityWrapper? = null,
    val error: String? = null
)

/** The literacy challenge's result rows. */
data class LiteracyChallengeResultStatusData(
    val success: CommonResultEntityWrap<CommonCharacterChoiceCardEntity>? = null,
    val error: String? = null
)
