package com.iflytek.clst.component_homework.normal.subject.skillup.dialogchallenge

import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

/**
 * @Description: 批改结果的加载状态
 */
data class DialogChallengeResultStatusData(
    var success: CommonResultEntityWrap<CommonWordSentenceItemEntity>? = null,
    var error: String? = null
)
