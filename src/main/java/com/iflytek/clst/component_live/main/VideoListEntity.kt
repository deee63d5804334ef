/*
 * One live class row ready for display, with its status text taken from string resources.
 */
package com.iflytek.clst.component_live.main

import com.iflytek.clst.component_live.R
import com.iflytek.ksf.component.getString

/**
 * One row of the live class list, made from LivingListApiEntity.Item.
 */
data class VideoListEntity(
    val classId: Int,
    val title: String,
    val liveTypeName: String,
    val source: String,
    val teacherName: String,
    val liveStatus: Int,
    val isDeleted: Int,
    val livePtType: Int,
    val linkLinkInfo: String,
    val startTime: String?,
    val endTime: String?
) {
    /**
     * Status 1 and status 2 have their own texts; 3 and any unknown value fall through to the
     * ended text.
     */
    fun getLiveStatusText(): String = when (liveStatus) {
        1 -> getString(R.string.live_status_unplay)
        2 -> getString(R.string.live_status_playing)
        else -> getString(R.string.live_status_over)
    }
}
