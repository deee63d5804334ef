/*
 * Maps a paper section's server code to its display name resource.
 */
package com.iflytek.clst.question

import androidx.annotation.StringRes

/** The sections of an exam paper (listening, reading, writing, speaking). */
enum class SegmentTypes(val segmentCode: String, @StringRes val nameStringRes: Int) {
    None("", R.string.qu_segment_none),
    Listen("listen", R.string.qu_segment_listen),
    Read("read", R.string.qu_segment_read),
    Write("write", R.string.qu_segment_write),
    Spoken("spoken", R.string.qu_segment_spoken);

    companion object {
        /**
         * A null or unmatched code gives None.
         */
        fun from(code: String?): SegmentTypes = values().firstOrNull { it.segmentCode == code } ?: None
    }
}
