/*
 * Groups four typed item lists with three integer values: translation_tools, ai_course and
 * hsk_mock_examination_info.
 */
package com.iflytek.clst.component_skillup.api

data class FuncAuthorizeData(
    var common_items: List<CommonItem>,
    var culture_items: List<CultureItem>,
    var pinyin_items: List<PinyinItem>,
    var skillup_items: List<SkillupItem>,
    var translation_tools: Int,
    var ai_course: Int,
    var hsk_mock_examination_info: Int
)
