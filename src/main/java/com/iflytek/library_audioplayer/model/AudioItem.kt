package com.iflytek.library_audioplayer.model

import android.net.Uri

/**
 * One thing to play: [path] as given by the caller (file path, URL or raw resource id), [uri] what
 * the player opens, [type] where it comes from (1 = a raw resource of the app, 2 = a file or URL).
 */
data class AudioItem(val path: String, val uri: Uri, val type: Int = 2)
