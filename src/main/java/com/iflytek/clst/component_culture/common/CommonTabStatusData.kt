/*
 * Holds a mutable, nullable list of culture tab entries and an error string, both initially null.
 */
package com.iflytek.clst.component_culture.common

import com.iflytek.clst.component_culture.common.list.CultureCommonTabEntity

data class CommonTabStatusData(
    var success: List<CultureCommonTabEntity>? = null,
    var error: String? = null
)
