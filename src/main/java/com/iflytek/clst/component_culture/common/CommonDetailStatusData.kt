/*
 * Holds a mutable, nullable video detail result and error message, both null by default.
 */
package com.iflytek.clst.component_culture.common

import com.iflytek.clst.component_culture.common.play.VideoDetailEntity

data class CommonDetailStatusData(
    var success: VideoDetailEntity? = null,
    var error: String? = null
)
