/*
 * Bundles pinyin content with an audio path; both fields are required and mutable.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.literacy

import com.iflytek.library_business.evaluate.chinese.CommonPinyinContentEntity

data class LiteracyPreviewData(
    var text: CommonPinyinContentEntity,
    var audioPath: String
)
