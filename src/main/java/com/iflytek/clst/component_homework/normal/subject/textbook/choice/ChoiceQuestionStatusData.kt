package com.iflytek.clst.component_homework.normal.subject.textbook.choice

import com.iflytek.library_business.card.CommonChoiceQuestionEntityWrapper

/**
 *  选择题，数据
 */
data class ChoiceQuestionStatusData(
    var success: CommonChoiceQuestionEntityWrapper? = null,
    var error: String? = null,
)
