package com.iflytek.clst.user

/**
 * An entry of the VIP config's lists: a buyer of the banner ticker (name, combo type) or a user
 * comment / partner school (content: an image path under the static resource host).
 */
data class CommEntity(
    val name: String? = null,
    val type: String? = null,
    val content: String? = null
)
