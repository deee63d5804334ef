/*
 * Same three-Int shape as SkillItem, but generated equals checks the class, so a SkillItem2 never
 * equals a SkillItem.
 */
package com.iflytek.clst.user.vip

data class SkillItem2(
    val titleRes: Int,
    val summaryRes: Int,
    val bgRes: Int
)
