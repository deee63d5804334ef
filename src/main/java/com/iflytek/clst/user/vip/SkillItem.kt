/*
 * Holds three immutable Int values; the generated equals, hashCode and copy all work on those
 * three fields.
 */
package com.iflytek.clst.user.vip

data class SkillItem(
    val titleRes: Int,
    val summaryRes: Int,
    val bgRes: Int
)
