// Stand-in for XPopup's ready-made popups (com.lxj.xpopup.impl), not served by Maven Central.
package com.lxj.xpopup.impl

import android.content.Context
import android.view.Gravity
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition

/** Content filling the whole window. */
open class FullScreenPopupView(context: Context) : BasePopupView(context) {
    override fun place(lp: LayoutParams) { lp.width = -1; lp.height = -1 }
}

/** Content just below (or above, for PopupPosition.Top) the builder's atView, full width; only the rest is shaded. */
open class PartShadowPopupView(context: Context) : BasePopupView(context) {
    override fun place(lp: LayoutParams) {
        lp.width = -1
        lp.gravity = Gravity.TOP
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val anchor = popupInfo.atView ?: return
        val a = IntArray(2).also { anchor.getLocationOnScreen(it) }
        val me = IntArray(2).also { getLocationOnScreen(it) }
        val lp = contentView.layoutParams as LayoutParams
        if (popupInfo.position == PopupPosition.Top) {
            lp.gravity = Gravity.BOTTOM
            lp.bottomMargin = maxOf(0, rootView.height - (a[1] - me[1]))
        } else {
            lp.topMargin = maxOf(0, a[1] + anchor.height - me[1])
        }
        contentView.layoutParams = lp
    }
}
