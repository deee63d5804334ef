// Stand-in for VPreviewer's plugins (com.n7njac.vpreviewer.previewer.plugin), not served by Maven
// Central: CoreComponents loads each item's picture or video; CustomComponents adds the caller's
// own widgets over the previewer.
package com.n7njac.vpreviewer.previewer.plugin

import android.view.ViewGroup
import android.widget.ImageView
import com.n7njac.vpreviewer.data.IPreviewerDataPort
import com.n7njac.vpreviewer.widget.visual.DisplayVideoView

class CoreComponents private constructor(
    val imageLoader: (ImageView, Int) -> Unit,
    val videoLoader: (DisplayVideoView, ImageView, Int) -> Unit,
    val dataProvider: () -> List<IPreviewerDataPort>,
) {
    companion object {
        fun create(
            imageLoader: (ImageView, Int) -> Unit,
            videoLoader: (DisplayVideoView, ImageView, Int) -> Unit,
            dataProvider: () -> List<IPreviewerDataPort>,
        ) = CoreComponents(imageLoader, videoLoader, dataProvider)
    }
}

/** Adds widgets over the previewer ([root]) and follows the shown item. */
interface IWidgetCustomizer {
    fun onCreate(root: ViewGroup, dismiss: () -> Unit) {}
    fun onPageSelected(position: Int, count: Int) {}
}

class CustomComponents private constructor(val customizer: IWidgetCustomizer) {
    companion object {
        fun create(customizer: IWidgetCustomizer) = CustomComponents(customizer)
    }
}
