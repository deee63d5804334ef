/*
 * Carries either a wrapped result of word/sentence items on success or an error string; both
 * default to null.
 */
package com.iflytek.clst.component_skillup.skillup.list.dialogchallenge

import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

data class DialogChallengeResultStatusData(
    val success: CommonResultEntityWrap<CommonWordSentenceItemEntity>? = null,
    var error: String? = null
)
