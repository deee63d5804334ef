// Stand-in for XPopup (com.lxj.xpopup), a popup library that Maven Central does not serve:
// the builder collects a popup's options and hands them to the popup it shows.
package com.lxj.xpopup

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.interfaces.SimpleCallback
import com.lxj.xpopup.interfaces.XPopupImageLoader

object XPopup {
    class Builder(context: Context?) {
        private val context: Context = context!!
        private val info = PopupInfo()

        fun hasStatusBar(has: Boolean) = apply { info.hasStatusBar = has }
        fun dismissOnBackPressed(dismiss: Boolean) = apply { info.dismissOnBackPressed = dismiss }
        fun dismissOnTouchOutside(dismiss: Boolean) = apply { info.dismissOnTouchOutside = dismiss }
        fun hasShadowBg(has: Boolean) = apply { info.hasShadowBg = has }
        fun isDestroyOnDismiss(destroy: Boolean) = apply { info.destroyOnDismiss = destroy }
        fun setPopupCallback(callback: SimpleCallback) = apply { info.callback = callback }
        /** The view a popup is shown against (PartShadowPopupView opens below it). */
        fun atView(view: View) = apply { info.atView = view }
        fun popupPosition(position: PopupPosition) = apply { info.position = position }

        fun <P : BasePopupView> asCustom(popup: P): P = popup.also { it.popupInfo = info }

        /** A full-screen viewer of [url] loaded by [loader]; [srcView]'s picture shows until it loads. */
        fun asImageViewer(
            srcView: ImageView?, url: Any, isInfinite: Boolean, placeholderColor: Int, placeholderStroke: Int,
            placeholderRadius: Int, isShowSaveBtn: Boolean, loader: XPopupImageLoader,
        ) = asCustom(ImageViewerPopupView(context, srcView, url, loader))
    }
}
