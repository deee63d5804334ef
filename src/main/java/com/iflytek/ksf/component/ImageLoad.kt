package com.iflytek.ksf.component

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Options of one image load.
 */
class LoadOptions {
    internal var roundDp: Int = 0

    /**
     * Rounded corners of radius dp (the image is centre-cropped first).
     */
    fun round(dp: Int) {
        roundDp = dp
    }
}

/**
 * Loads source (a URL, file, Uri or drawable resource id) into this view with Glide.
 */
fun ImageView.load(source: Any?, block: LoadOptions.() -> Unit = {}) {
    val options = LoadOptions().apply(block)
    var request = Glide.with(this).load(source)
    if (options.roundDp > 0) {
        val px = (options.roundDp * resources.displayMetrics.density).toInt()
        request = request.transform(CenterCrop(), RoundedCorners(px))
    }
    request.into(this)
}
