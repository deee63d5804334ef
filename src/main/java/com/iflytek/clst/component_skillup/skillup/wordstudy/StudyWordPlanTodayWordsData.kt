package com.iflytek.clst.component_skillup.skillup.wordstudy

import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntityWrapper

/** Today's words (or the challenge paper, or one learned word) as speaking cards. */
data class StudyWordPlanTodayWordsData(
    val success: CommonPinyinSpeakingCardEntityWrapper?,
    val error: String?
)
