// Stand-in for GSYVideoPlayer's OrientationUtils (com.shuyu.gsyvideoplayer.utils), not served by
// Maven Central: turns the activity to landscape and back for a player.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class OrientationUtils {
    private Activity activity;
    private final GSYVideoPlayer player;
    private boolean enable = true;

    public OrientationUtils(Activity activity, GSYVideoPlayer player) { this.activity = activity; this.player = player; }

    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }

    /** Turns the screen to landscape, or back to portrait when it is landscape. */
    public void resolveByClick() {
        if (activity == null) return;
        activity.setRequestedOrientation(isLand() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /** Back to portrait; returns 500 (ms to wait) when it turned the screen, else 0. */
    public int backToProtVideo() {
        if (activity == null || !isLand()) return 0;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return 500;
    }

    public void releaseListener() { enable = false; activity = null; }

    private boolean isLand() {
        int o = activity.getRequestedOrientation();
        return o == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || o == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }
}
