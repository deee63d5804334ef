// Stand-in for XPopup's core popups (com.lxj.xpopup.core), not served by Maven Central. A popup is
// a full-window layer shown in its own Dialog window: it dims the screen when asked to, holds the
// content inflated from getImplLayoutId() where its kind places it, and dismisses on a tap outside
// the content or on back, telling the popup's callback.
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.interfaces.SimpleCallback
import com.lxj.xpopup.interfaces.XPopupImageLoader

class PopupInfo {
    var hasStatusBar = true
    var dismissOnBackPressed = true
    var dismissOnTouchOutside = true
    var hasShadowBg = true
    var destroyOnDismiss = false
    var callback: SimpleCallback? = null
    var atView: View? = null
    var position: PopupPosition? = null
}

abstract class BasePopupView(context: Context) : FrameLayout(context) {
    var popupInfo = PopupInfo()
    lateinit var contentView: View
    private var dialog: Dialog? = null
    private var created = false

    protected open fun getImplLayoutId() = 0
    /** Widest the content may be, 0 for no limit. */
    open fun getMaxWidth() = 0
    /** Runs once, after the content view is made: find and set up its views here. */
    protected open fun onCreate() {}
    protected open fun createContent(): View = LayoutInflater.from(context).inflate(getImplLayoutId(), this, false)
    /** Where the content sits in the window. */
    protected open fun place(lp: LayoutParams) { lp.gravity = Gravity.CENTER }

    open fun show(): BasePopupView {
        if (dialog != null) return this
        if (!created) {
            created = true
            removeAllViews()
            contentView = createContent()
            contentView.isClickable = true
            val lp = contentView.layoutParams as? LayoutParams ?: LayoutParams(-1, -2)
            place(lp)
            addView(contentView, lp)
            setOnClickListener { if (popupInfo.dismissOnTouchOutside) dismiss() }
            onCreate()
        }
        setBackgroundColor(if (popupInfo.hasShadowBg) 0x7F000000 else Color.TRANSPARENT)
        (parent as? ViewGroup)?.removeView(this)
        dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar).apply {
            setContentView(this@BasePopupView, ViewGroup.LayoutParams(-1, -1))
            setCancelable(false)
            setOnKeyListener { _, code, e ->
                if (code == KeyEvent.KEYCODE_BACK && e.action == KeyEvent.ACTION_UP && popupInfo.dismissOnBackPressed) this@BasePopupView.dismiss()
                code == KeyEvent.KEYCODE_BACK
            }
            window?.setLayout(-1, -1)
            if (!popupInfo.hasStatusBar) window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            show()
        }
        return this
    }

    open fun dismiss() {
        val d = dialog ?: return
        dialog = null
        popupInfo.callback?.beforeDismiss(this)
        d.dismiss()
        (parent as? ViewGroup)?.removeView(this)
        // A destroyed popup makes its content (and runs onCreate) again when next shown.
        if (popupInfo.destroyOnDismiss) created = false
        popupInfo.callback?.onDismiss(this)
    }
}

/** Content in the middle of the screen, no wider than getMaxWidth() nor the screen. */
open class CenterPopupView(context: Context) : BasePopupView(context) {
    override fun place(lp: LayoutParams) {
        lp.gravity = Gravity.CENTER
        if (getMaxWidth() > 0) lp.width = minOf(getMaxWidth(), resources.displayMetrics.widthPixels - lp.leftMargin - lp.rightMargin)
    }
}

/** Content along the bottom edge, full width. */
open class BottomPopupView(context: Context) : BasePopupView(context) {
    override fun place(lp: LayoutParams) {
        lp.gravity = Gravity.BOTTOM
        lp.width = -1
    }
}

/** Shows one picture full screen on black; a tap dismisses it. */
open class ImageViewerPopupView(
    context: Context, private val srcView: ImageView?, private val url: Any, private val loader: XPopupImageLoader,
) : BasePopupView(context) {
    override fun createContent() = ImageView(context).apply {
        setBackgroundColor(Color.BLACK)
        scaleType = ImageView.ScaleType.FIT_CENTER
        setImageDrawable(srcView?.drawable)
        setOnClickListener { dismiss() }
    }

    override fun place(lp: LayoutParams) { lp.width = -1; lp.height = -1 }

    override fun onCreate() = loader.loadImage(0, url, contentView as ImageView)
}
