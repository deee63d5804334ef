// Stand-in for VPreviewer's DisplayVideoView (com.n7njac.vpreviewer.widget.visual), not served by
// Maven Central: the video view a previewer page shows.
package com.n7njac.vpreviewer.widget.visual

import android.content.Context
import com.n7njac.vpreviewer.widget.video.ExoVideoView

class DisplayVideoView(context: Context) : ExoVideoView(context)
