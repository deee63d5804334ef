package com.iflytek.clst.component_culture.recitation

import androidx.lifecycle.LiveDataScope

/**
 * The home's load states as the screen reads them: the rows on success (an empty list when there
 * are none); when the load ends without having given rows, an error status. The screen shows its
 * loading page itself, so the start of a load sends nothing.
 */
internal suspend fun LiveDataScope<RecitationHomeStatusData>.emitUIStatus(
    showLoading: Boolean? = null,
    isEmpty: Boolean = false,
    data: List<CrosswiseCoverData>? = null
) {
    when {
        data != null -> emit(RecitationHomeStatusData(success = if (isEmpty) emptyList() else data))
        showLoading == false && latestValue?.success == null -> emit(RecitationHomeStatusData(error = "no data"))
    }
}
