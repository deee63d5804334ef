package com.iflytek.library_business.utils

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import pl.droidsonroids.gif.GifDrawable

/** Shows the GIF resource [gifRes] in [imageView], playing in a loop. */
fun showGif(context: Context, @DrawableRes gifRes: Int, imageView: ImageView) {
    val gif = GifDrawable(context.resources, gifRes)
    gif.loopCount = 0
    imageView.setImageDrawable(gif)
    gif.start()
}

@JvmName("showGifIn")
fun Context.showGif(@DrawableRes gifRes: Int, imageView: ImageView) = showGif(this, gifRes, imageView)

/** Shows the first frame of the GIF resource [gifRes] in [imageView], not playing. */
fun showStaticGif(context: Context, @DrawableRes gifRes: Int, imageView: ImageView) {
    val gif = GifDrawable(context.resources, gifRes)
    gif.stop()
    gif.seekToFrame(0)
    imageView.setImageDrawable(gif)
}
