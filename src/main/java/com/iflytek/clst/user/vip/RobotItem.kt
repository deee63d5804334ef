/*
 * Holds string resource ids for two title and summary pairs plus a section heading.
 */
package com.iflytek.clst.user.vip

data class RobotItem(
    val titleRes1: Int, val summaryRes1: Int,
    val titleRes2: Int, val summaryRes2: Int,
    val sectionTitleRes: Int
)
