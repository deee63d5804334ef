/*
 * Bundles four mutable item lists with three integer fields; every property is var, so holders may
 * edit or replace them in place.
 */
package com.iflytek.clst.component_ko.entity

data class FuncAuthorizeData(
    var common_items: MutableList<CommonItem>,
    var culture_items: MutableList<CultureItem>,
    var pinyin_items: MutableList<PinyinItem>,
    var skillup_items: MutableList<SkillupItem>,
    var translation_tools: Int,
    var ai_course: Int,
    var hsk_mock_examination_info: Int
)
