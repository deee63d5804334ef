// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer.video), not served
// by Maven Central: the player view the app extends; all its work is in GSYVideoPlayer.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) { super(context, fullFlag); }
    public StandardGSYVideoPlayer(Context context) { super(context); }
    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) { super(context, attrs); }
}
