// Stand-in for GSYVideoPlayer's ExoPlayer manager (tv.danmaku.ijk.media.exo2), not served by Maven
// Central: videos play through ExoPlayer.
package tv.danmaku.ijk.media.exo2;

import android.content.Context;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

public class Exo2PlayerManager implements PlayerFactory.IPlayerManager {
    @Override public SimpleExoPlayer create(Context context) { return new SimpleExoPlayer.Builder(context).build(); }
}
