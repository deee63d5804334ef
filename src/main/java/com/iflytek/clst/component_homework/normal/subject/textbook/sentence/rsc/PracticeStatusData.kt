/*
 * Holds the outcome of loading practice cards: the wrapped card data or an error message.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sentence.rsc

import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntityWrapper

data class PracticeStatusData(
    var success: CommonPinyinSpeakingCardEntityWrapper? = null,
    var error: String? = null
)
