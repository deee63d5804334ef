/*
 * Returns the video subfolder of the inherited cache base path, used for culture videos.
 */
package com.iflytek.clst.component_culture.utils

import com.iflytek.library_business.utils.BasePathUtils

object CuPathUtils : BasePathUtils() {
    @JvmStatic
    fun CULTURE_VIDEO_CACHE_DIR(): String {
        return "$CACHE_BASE_PATH/video"
    }
}
