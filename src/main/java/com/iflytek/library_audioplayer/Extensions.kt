/*
 * Turns raw resources and assets into URIs, URL strings or file descriptors for playback;
 * getRawUrl just stringifies getRawUri.
 */
package com.iflytek.library_audioplayer

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import java.io.IOException

object Extensions {
    fun getRawUri(resId: Int, context: Context): Uri {
        // Opening the source resolves the raw-resource URI, so uri is read only after open
        // succeeds; if open fails, the error still propagates after the finally block closes the
        // source.
        val dataSpec = DataSpec(RawResourceDataSource.buildRawResourceUri(resId))
        val rawResourceDataSource = RawResourceDataSource(context)
        try {
            rawResourceDataSource.open(dataSpec)
            return rawResourceDataSource.uri!!
        } finally {
            // A failing close doesn't lose the uri already read.
            runCatching { rawResourceDataSource.close() }
        }
    }

    fun getRawUrl(resId: Int, context: Context): String {
        return getRawUri(resId, context).toString()
    }

    fun getAssetUrl(fileName: String): String {
        // Nothing checks that the asset exists, so a wrong name fails only when the URL is loaded.
        return "file:///android_asset/${fileName}"
    }

    @Throws(IOException::class)
    fun getAssetFd(fileName: String, context: Context): AssetFileDescriptor {
        val res = context.resources
        return res.assets.openFd(fileName)
    }

}
