/*
 * Describes one purchasable combo with its platform codes, name, description and prices, where
 * prices are held in hundredths and turned into display strings lazily on first read. The
 * extend_info JSON text is parsed into ComboExtra once, and hasOriginPrice compares the raw
 * prices.
 */
package com.iflytek.clst.user

import com.iflytek.library_business.utils.JsonParser

data class ComboEntity(
    val id: String? = null,
    val combo_code: String? = null,
    val google_code: String? = null,
    val apple_code: String? = null,
    val combo_name: String? = null,
    val combo_desc: String? = null,
    val origin_price: Float? = null,
    val present_price: Float? = null,
    val extend_info: String? = null
) {
    val extra by lazy {
        extend_info?.let {
            if (it.isBlank()) null else JsonParser.gson.fromJson(it, ComboExtra::class.java)
        }
    }
    val price by lazy { formatPrice(present_price) }
    val originPrice by lazy { formatPrice(origin_price) }
    val hasOriginPrice: Boolean
        get() = present_price != origin_price

    /**
     * Divides by 100 and drops zero decimals: 2000f gives "20.00" then "20", 1990f stays "19.90",
     * and null prints as "0".
     */
    private fun formatPrice(f: Float?): String {
        return (String.format("%.2f", (f ?: 0f) / 100)).let {
            when {
                it.endsWith(".00") -> it.replace(".00", "")
                it.endsWith(".0") -> it.replace(".0", "")
                else -> it
            }
        }
    }
}
