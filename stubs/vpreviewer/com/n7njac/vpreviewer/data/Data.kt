// Stand-in for VPreviewer's data types (com.n7njac.vpreviewer.data), not served by Maven Central.
package com.n7njac.vpreviewer.data

enum class PreviewType { PICTURE, VIDEO }

/** One item to preview: [id] finds its start view, [type] picks picture or video. */
interface IPreviewerDataPort {
    fun id(): Long
    fun type(): PreviewType
}
