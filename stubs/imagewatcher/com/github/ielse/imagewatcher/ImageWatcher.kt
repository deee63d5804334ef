// Stand-in for ImageWatcher (com.github.ielse.imagewatcher), which Maven Central does not serve.
// The app only sets a watcher up (loader, long-press listener) and hands it back presses; it never
// opens one, so the helper has no picture on screen and leaves back presses to the activity.
package com.github.ielse.imagewatcher

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

class ImageWatcher {
    interface Loader { fun load(context: Context, uri: Uri, lc: LoadCallback) }

    interface LoadCallback {
        fun onResourceReady(resource: Drawable)
        fun onLoadStarted(placeholder: Drawable?)
        fun onLoadFailed(errorDrawable: Drawable?)
    }

    fun interface OnPictureLongPressListener { fun onPictureLongPress(v: ImageView, uri: Uri, pos: Int) }
}

class ImageWatcherHelper private constructor(val activity: Activity, val loader: ImageWatcher.Loader) {
    var longPressListener: ImageWatcher.OnPictureLongPressListener? = null
        private set
    private var showing = false

    fun setOnPictureLongPressListener(listener: ImageWatcher.OnPictureLongPressListener) = apply { longPressListener = listener }

    /** True when a shown picture was closed by this back press. */
    fun handleBackPressed() = showing.also { showing = false }

    companion object {
        fun with(activity: Activity, loader: ImageWatcher.Loader) = ImageWatcherHelper(activity, loader)
    }
}
