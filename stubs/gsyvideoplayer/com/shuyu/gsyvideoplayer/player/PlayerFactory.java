// Stand-in for GSYVideoPlayer's PlayerFactory (com.shuyu.gsyvideoplayer.player), not served by
// Maven Central: names the manager whose player plays every video started after it is set.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerFactory {
    /** Makes the media player a video view plays through. */
    public interface IPlayerManager { SimpleExoPlayer create(Context context); }

    private static Class<? extends IPlayerManager> manager;

    public static void setPlayManager(Class<? extends IPlayerManager> playManager) { manager = playManager; }

    public static IPlayerManager getPlayManager() {
        try {
            return (manager != null ? manager : tv.danmaku.ijk.media.exo2.Exo2PlayerManager.class).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
