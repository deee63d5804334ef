/*
 * Holds a current index, which defaults to 0, and a mutable list of today's word entities.
 */
package com.iflytek.clst.component_skillup.skillup.wordstudy

data class SuWordStudyTodayWordsResponse(
    var current_index: Int = 0,
    var items: MutableList<SuWordStudyTodayWordsEntity>,
)
