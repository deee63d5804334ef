package com.iflytek.clst.user

/**
 * A combo's extend_info json: the display name and tag, the saving shown under the price, and
 * whether it is the combo recommended in the bottom bar.
 */
data class ComboExtra(
    val recommend: Boolean? = null,
    val name: LangText? = null,
    val tagName: LangText? = null,
    val saved: String? = null
)
