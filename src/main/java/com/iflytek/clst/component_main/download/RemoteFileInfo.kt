/*
 * Holds a URL with its reported byte length and ETag.
 */
package com.iflytek.clst.component_main.download

data class RemoteFileInfo(val url: String, val contentLength: Long, val eTag: String)
