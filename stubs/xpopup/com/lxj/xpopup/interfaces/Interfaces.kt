// Stand-in for XPopup's callback interfaces (com.lxj.xpopup.interfaces), not served by Maven Central.
package com.lxj.xpopup.interfaces

import android.widget.ImageView
import com.lxj.xpopup.core.BasePopupView

/** Told when a popup is about to go and when it has gone. */
open class SimpleCallback {
    open fun beforeDismiss(popupView: BasePopupView?) {}
    open fun onDismiss(popupView: BasePopupView?) {}
}

/** Loads picture [uri] (the position-th of the viewer's pictures) into [imageView]. */
interface XPopupImageLoader {
    fun loadImage(position: Int, uri: Any, imageView: ImageView)
}
