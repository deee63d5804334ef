// Stand-in for GSYVideoPlayer's GSYSampleCallBack (com.shuyu.gsyvideoplayer.listener), not served
// by Maven Central: told when a video is ready to play and when full screen is left.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {
    public void onPrepared(String url, Object... objects) {}
    public void onQuitFullscreen(String url, Object... objects) {}
}
