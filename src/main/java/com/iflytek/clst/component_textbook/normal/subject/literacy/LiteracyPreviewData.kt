/*
 * Pairs a pinyin content entity with the path of its audio.
 */
package com.iflytek.clst.component_textbook.normal.subject.literacy

import com.iflytek.library_business.evaluate.chinese.CommonPinyinContentEntity

data class LiteracyPreviewData(
    var text: CommonPinyinContentEntity,
    var audioPath: String,
)
