// Stand-in for VPreviewer's PreviewerVisual (com.n7njac.vpreviewer.previewer), not served by Maven
// Central: a full-screen pager over the items, starting at the given one; a picture page first
// shows its start view's picture, then the core loader's; a tap or back closes it.
package com.n7njac.vpreviewer.previewer

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.n7njac.vpreviewer.data.PreviewType
import com.n7njac.vpreviewer.previewer.plugin.CoreComponents
import com.n7njac.vpreviewer.previewer.plugin.CustomComponents
import com.n7njac.vpreviewer.widget.visual.DisplayVideoView

/**
 * The builder only collects settings, and show() reads them once: without core components it
 * returns and shows nothing. Each video page's player is kept in one list, paused on every page
 * change and released when the dialog is dismissed. The customizer receives the root and the same
 * close action that the pages' taps use.
 */
class PreviewerVisual private constructor(private val b: Builder) {
    class Builder(val activity: Activity) {
        internal var position = 0
        internal var startViews = SparseArray<View>()
        internal var core: CoreComponents? = null
        internal var custom: CustomComponents? = null
        fun setInitPosition(position: Int) = apply { this.position = position }
        fun setStartViews(views: SparseArray<View>) = apply { startViews = views }
        fun setCoreComp(core: CoreComponents) = apply { this.core = core }
        fun setCustomComp(custom: CustomComponents) = apply { this.custom = custom }
        fun build() = PreviewerVisual(this)
    }

    private val videos = ArrayList<DisplayVideoView>()

    fun show() {
        val core = b.core ?: return
        val items = core.dataProvider()
        val ctx = b.activity
        val dialog = Dialog(ctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val close = { dialog.dismiss() }
        dialog.setOnDismissListener { videos.forEach { it.release() } }
        val pager = ViewPager2(ctx)
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = items.size
            override fun getItemViewType(position: Int) = items[position].type().ordinal
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(FrameLayout(ctx).apply {
                layoutParams = ViewGroup.LayoutParams(-1, -1)
                if (viewType == PreviewType.VIDEO.ordinal) addView(DisplayVideoView(ctx).also { videos += it }, FrameLayout.LayoutParams(-1, -1))
                addView(ImageView(ctx).apply { scaleType = ImageView.ScaleType.FIT_CENTER }, FrameLayout.LayoutParams(-1, -1))
                setOnClickListener { close() }
            }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val page = holder.itemView as FrameLayout
                val image = page.getChildAt(page.childCount - 1) as ImageView
                image.setImageDrawable((b.startViews.get(items[position].id().toInt()) as? ImageView)?.drawable)
                page.post {
                    if (items[position].type() == PreviewType.VIDEO) core.videoLoader(page.getChildAt(0) as DisplayVideoView, image, position)
                    else core.imageLoader(image, position)
                }
            }
        }
        val root = FrameLayout(ctx).apply { setBackgroundColor(Color.BLACK); addView(pager, FrameLayout.LayoutParams(-1, -1)) }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                videos.forEach { it.pause() }
                b.custom?.customizer?.onPageSelected(position, items.size)
            }
        })
        pager.setCurrentItem(b.position.coerceIn(0, maxOf(0, items.size - 1)), false)
        b.custom?.customizer?.onCreate(root, close)
        dialog.setContentView(root)
        dialog.show()
    }
}
