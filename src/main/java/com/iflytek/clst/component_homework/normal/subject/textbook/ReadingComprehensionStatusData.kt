package com.iflytek.clst.component_homework.normal.subject.textbook

import com.iflytek.library_business.card.CommonReadingComprehensionEntityWrapper

/**
 *  阅读理解，数据
 */
data class ReadingComprehensionStatusData(
    var success: CommonReadingComprehensionEntityWrapper? = null,
    var error: String? = null,
)
