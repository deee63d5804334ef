/*
 * Holds a mutable, nullable list of crosswise cover items and an error string, both null by
 * default.
 */
package com.iflytek.clst.component_culture.common

import com.iflytek.clst.component_culture.recitation.CrosswiseCoverContentEntity

data class CommonTabListStatusData(
    var success: List<CrosswiseCoverContentEntity>? = null,
    var error: String? = null
)
