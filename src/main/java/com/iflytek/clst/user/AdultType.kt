/*
 * Adult-status values, each exposing its string code through type.
 */
package com.iflytek.clst.user

sealed class AdultType(
    val type: String
) {

    object None : AdultType("")

    object Adult : AdultType("1")

    object NotAdult : AdultType("0")
}
