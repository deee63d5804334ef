// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer), not served by Maven
// Central: knows the player shown full window, to take it back on a back press.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class GSYVideoManager {
    /** The player whose video is shown full window, or null. */
    public static GSYVideoPlayer fullWindowOwner;

    /** Leaves full window if a player of [context] is in it; true when it was. */
    public static boolean backFromWindowFull(Context context) {
        GSYVideoPlayer p = fullWindowOwner;
        if (p == null || p.getContext() != context) return false;
        p.clearFullscreen();
        return true;
    }
}
