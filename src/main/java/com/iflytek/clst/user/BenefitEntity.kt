package com.iflytek.clst.user

/**
 * One row of the VIP benefit table: what a VIP gets against what a plain user gets. A *HasAll*
 * flag shows a tick instead of the text. oversea == false keeps the row out of the table.
 */
data class BenefitEntity(
    val name: LangText = LangText(),
    val vipPermission: LangText = LangText(),
    val userPermission: LangText = LangText(),
    val vipHasAllPermission: Boolean = false,
    val userHasAllPermission: Boolean = false,
    val oversea: Boolean? = null
)
