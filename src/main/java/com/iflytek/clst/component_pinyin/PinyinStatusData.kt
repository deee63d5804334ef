package com.iflytek.clst.component_pinyin

import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntityWrapper
import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

/**
 * The practice / challenge cards of one pinyin, or why they could not be built: PinyinViewModel
 * sets either [success] or [errorMsg]; the pages read [error].
 */
data class PinyinPracticeStatusData(
    var success: CommonPinyinSpeakingCardEntityWrapper? = null,
    var errorMsg: String? = null
) {
    val error: String? get() = errorMsg
}

/** The rows of a finished challenge for its result page, or why they could not be built. */
data class PinyinResultStatusData(
    var success: CommonResultEntityWrap<CommonWordSentenceItemEntity>? = null,
    var errorMsg: String? = null
) {
    val error: String? get() = errorMsg
}
