/*
 * Holds four immutable Int fields; the generated equals and hashCode compare all four, iconRes
 * included.
 */
package com.iflytek.clst.user.vip

data class TrainItem(
    val titleRes: Int,
    val summaryRes: Int,
    val bgRes: Int,
    val iconRes: Int
)
