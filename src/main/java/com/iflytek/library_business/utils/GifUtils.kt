package com.iflytek.library_business.utils

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import pl.droidsonroids.gif.GifDrawable

/**
 * Shows the GIF resource [gifRes] in [imageView], playing in a loop. Where the GIF library's native
 * decoder cannot be loaded (a LinkageError), the platform's decoder shows the picture unanimated.
 */
fun showGif(context: Context, @DrawableRes gifRes: Int, imageView: ImageView) {
    val gif = try {
        GifDrawable(context.resources, gifRes)
    } catch (e: LinkageError) {
        imageView.setImageDrawable(ContextCompat.getDrawable(context, gifRes))
        return
    }
    gif.loopCount = 0
    imageView.setImageDrawable(gif)
    gif.start()
}

@JvmName("showGifIn")
fun Context.showGif(@DrawableRes gifRes: Int, imageView: ImageView) = showGif(this, gifRes, imageView)

/** Shows the first frame of the GIF resource [gifRes] in [imageView], not playing. */
fun showStaticGif(context: Context, @DrawableRes gifRes: Int, imageView: ImageView) {
    val gif = try {
        GifDrawable(context.resources, gifRes)
    } catch (e: LinkageError) {
        imageView.setImageDrawable(ContextCompat.getDrawable(context, gifRes))
        return
    }
    gif.stop()
    gif.seekToFrame(0)
    imageView.setImageDrawable(gif)
}
