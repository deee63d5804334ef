// Stand-in for GSYVideoPlayer's GSYVideoOptionBuilder (com.shuyu.gsyvideoplayer.builder), not
// served by Maven Central: a player's cover, video and callback. Touch gestures, auto rotation and
// full-screen locking are not modelled, so those options are taken and left unused.
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class GSYVideoOptionBuilder {
    private View thumb;
    private String url;
    private boolean cacheWithPlay;
    private GSYSampleCallBack callBack;

    public GSYVideoOptionBuilder setThumbImageView(View view) { thumb = view; return this; }
    public GSYVideoOptionBuilder setUrl(String url) { this.url = url; return this; }
    public GSYVideoOptionBuilder setCacheWithPlay(boolean cache) { cacheWithPlay = cache; return this; }
    public GSYVideoOptionBuilder setVideoAllCallBack(GSYSampleCallBack callBack) { this.callBack = callBack; return this; }
    public GSYVideoOptionBuilder setIsTouchWiget(boolean touch) { return this; }
    public GSYVideoOptionBuilder setRotateViewAuto(boolean auto) { return this; }
    public GSYVideoOptionBuilder setLockLand(boolean lock) { return this; }
    public GSYVideoOptionBuilder setAutoFullWithSize(boolean auto) { return this; }
    public GSYVideoOptionBuilder setShowFullAnimation(boolean show) { return this; }
    public GSYVideoOptionBuilder setNeedLockFull(boolean need) { return this; }

    public void build(GSYVideoPlayer player) {
        if (thumb != null) player.setThumbImageView(thumb);
        player.setVideoAllCallBack(callBack);
        if (url != null) player.setUp(url, cacheWithPlay, "");
    }
}
