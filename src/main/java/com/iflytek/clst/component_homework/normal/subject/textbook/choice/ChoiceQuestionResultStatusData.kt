package com.iflytek.clst.component_homework.normal.subject.textbook.choice

import com.iflytek.library_business.card.CommonChoiceQuestionEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

/**
 *  选择题结果，有用户答题情况
 */
data class ChoiceQuestionResultStatusData(
    var success: CommonResultEntityWrap<CommonChoiceQuestionEntity>? = null,
    var error: String? = null,
)
