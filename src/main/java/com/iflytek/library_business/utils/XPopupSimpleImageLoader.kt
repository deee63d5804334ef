package com.iflytek.library_business.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lxj.xpopup.interfaces.XPopupImageLoader

/** Loads the pictures of an XPopup image viewer (a path, a File, an address or a resource) with Glide. */
object XPopupSimpleImageLoader : XPopupImageLoader {
    override fun loadImage(position: Int, uri: Any, imageView: ImageView) {
        Glide.with(imageView).load(uri).into(imageView)
    }
}
