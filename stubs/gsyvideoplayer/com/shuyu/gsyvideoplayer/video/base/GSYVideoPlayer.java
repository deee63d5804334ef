// Stand-in for GSYVideoPlayer's base player view (com.shuyu.gsyvideoplayer.video.base), not served
// by Maven Central. The view inflates getLayoutId() (when set) and uses its views with the ids
// start, surface_container, back, fullscreen, layout_bottom and thumb, making plain ones for those
// missing; the video plays through the player of PlayerFactory's manager (ExoPlayer). The start
// button starts, pauses and resumes; "full window" shows a copy of the view over the activity.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * Unlike the library, where every video plays through its shared GSYVideoManager, each view in
 * this stub creates and holds its own ExoPlayer from PlayerFactory's manager, and the full-window
 * copy acts through the small view it was made from.
 */
public abstract class GSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0, CURRENT_STATE_PREPAREING = 1, CURRENT_STATE_PLAYING = 2,
            CURRENT_STATE_PAUSE = 5, CURRENT_STATE_AUTO_COMPLETE = 6, CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = -1;
    protected View mStartButton, mBackButton, mFullscreenButton, mThumbImageView;
    protected ViewGroup mBottomContainer, mTextureViewContainer, mThumbContainer;
    protected TextureView mTextureView;
    protected String mUrl;
    protected SimpleExoPlayer mPlayer;
    protected GSYSampleCallBack mCallBack;
    protected boolean mIfCurrentIsFullscreen;
    private GSYVideoPlayer fullWindow, small;
    private boolean prepared;

    public GSYVideoPlayer(Context context) { this(context, (AttributeSet) null); }
    public GSYVideoPlayer(Context context, Boolean fullFlag) { this(context, (AttributeSet) null); mIfCurrentIsFullscreen = Boolean.TRUE.equals(fullFlag); }
    public GSYVideoPlayer(Context context, AttributeSet attrs) { super(context, attrs); init(); }

    public int getLayoutId() { return 0; }

    private View find(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    private <V extends View> V add(V v, int w, int h, int gravity) { addView(v, new LayoutParams(w, h, gravity)); return v; }

    private void init() {
        if (getLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        int d = (int) (40 * getResources().getDisplayMetrics().density);
        mTextureViewContainer = (ViewGroup) find("surface_container");
        if (mTextureViewContainer == null) { mTextureViewContainer = new FrameLayout(getContext()); addView(mTextureViewContainer, 0, new LayoutParams(-1, -1)); }
        mTextureView = new TextureView(getContext());
        mTextureViewContainer.addView(mTextureView, new LayoutParams(-1, -1, Gravity.CENTER));
        mThumbContainer = (ViewGroup) find("thumb");
        if (mThumbContainer == null) { mThumbContainer = new FrameLayout(getContext()); addView(mThumbContainer, 1, new LayoutParams(-1, -1)); }
        mBottomContainer = (ViewGroup) find("layout_bottom");
        if (mBottomContainer == null) mBottomContainer = add(new LinearLayout(getContext()), -1, d, Gravity.BOTTOM);
        mFullscreenButton = find("fullscreen");
        if (mFullscreenButton == null) { mFullscreenButton = new ImageView(getContext()); mBottomContainer.addView(mFullscreenButton, new LayoutParams(d, d)); }
        mBackButton = find("back");
        if (mBackButton == null) mBackButton = add(new ImageView(getContext()), d, d, Gravity.TOP | Gravity.START);
        mStartButton = find("start");
        if (mStartButton == null) mStartButton = add(new ImageView(getContext()), d * 3 / 2, d * 3 / 2, Gravity.CENTER);
        mStartButton.setOnClickListener(v -> {
            GSYVideoPlayer o = owner();
            if (o.mCurrentState == CURRENT_STATE_PLAYING) onVideoPause();
            else if (o.mCurrentState == CURRENT_STATE_PAUSE) onVideoResume(false);
            else o.startButtonLogic();
        });
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public View getBackButton() { return mBackButton; }
    public View getFullscreenButton() { return mFullscreenButton; }
    public GSYVideoPlayer getFullWindowPlayer() { return fullWindow; }
    public boolean isRotateWithSystem() { return true; }
    public void setEnlargeImageRes(int res) { if (mFullscreenButton instanceof ImageView) ((ImageView) mFullscreenButton).setImageResource(res); }
    public void setVideoAllCallBack(GSYSampleCallBack callBack) { mCallBack = callBack; }

    public void setThumbImageView(View view) {
        mThumbImageView = view;
        mThumbContainer.removeAllViews();
        mThumbContainer.addView(view, new LayoutParams(-1, -1));
    }

    protected void setViewShowState(View view, int visibility) { if (view != null) view.setVisibility(visibility); }

    protected void changeUiToNormal() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
    }

    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) ((ImageView) mStartButton).setImageResource(
                mCurrentState == CURRENT_STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (state == CURRENT_STATE_NORMAL) changeUiToNormal();
        else {
            setViewShowState(mBottomContainer, VISIBLE);
            if (state == CURRENT_STATE_PLAYING) setViewShowState(mThumbContainer, INVISIBLE);
        }
        updateStartImage();
        if (fullWindow != null) fullWindow.setStateAndUi(state);
    }

    /** Starts, after a confirmation on a metered network when isShowNetConfirm() says so. */
    protected void startButtonLogic() {
        if (isShowNetConfirm()) new android.app.AlertDialog.Builder(getContext()).setMessage(android.R.string.dialog_alert_title)
                .setPositiveButton(android.R.string.ok, (d, w) -> startPlayLogic()).setNegativeButton(android.R.string.cancel, null).show();
        else startPlayLogic();
    }

    protected boolean isNeedShowWifiTip() { return true; }

    protected boolean isShowNetConfirm() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return isNeedShowWifiTip() && cm != null && cm.isActiveNetworkMetered();
    }

    /**
     * This stub ignores title and cacheWithPlay; in the library the title is shown in the player's
     * title view and cacheWithPlay turns on caching while the video plays.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        if (mPlayer != null) { mPlayer.stop(); mPlayer.clearMediaItems(); }
        prepared = false;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void startPlayLogic() {
        if (mUrl == null) return;
        if (mPlayer == null) {
            mPlayer = PlayerFactory.getPlayManager().create(getContext());
            mPlayer.addListener(new Player.EventListener() {
                @Override public void onPlaybackStateChanged(int state) {
                    if (state == Player.STATE_READY && !prepared) { prepared = true; if (mCallBack != null) mCallBack.onPrepared(mUrl); }
                    if (state == Player.STATE_ENDED) setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
                }
                @Override public void onIsPlayingChanged(boolean playing) { if (playing) setStateAndUi(CURRENT_STATE_PLAYING); }
                @Override public void onPlayerError(ExoPlaybackException error) { setStateAndUi(CURRENT_STATE_ERROR); }
            });
        }
        mPlayer.setVideoTextureView(fullWindow != null ? fullWindow.mTextureView : mTextureView);
        mPlayer.setMediaItem(MediaItem.fromUri(mUrl));
        mPlayer.prepare();
        mPlayer.play();
        prepared = false;
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    private GSYVideoPlayer owner() { return small != null ? small : this; }

    public void onVideoPause() {
        GSYVideoPlayer o = owner();
        if (o.mPlayer != null && o.mCurrentState == CURRENT_STATE_PLAYING) { o.mPlayer.pause(); o.setStateAndUi(CURRENT_STATE_PAUSE); }
    }

    /**
     * The seek argument is ignored in this stub, unlike the library, where true seeks back to the
     * position saved at pause before playback goes on.
     */
    public void onVideoResume(boolean seek) {
        GSYVideoPlayer o = owner();
        if (o.mPlayer != null && o.mCurrentState == CURRENT_STATE_PAUSE) o.mPlayer.play();
    }

    public void release() {
        GSYVideoPlayer o = owner();
        if (o.fullWindow != null) o.clearFullscreen();
        if (o.mPlayer != null) { o.mPlayer.release(); o.mPlayer = null; }
        o.setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /** Shows this player's video in a copy of the view laid over the whole activity. */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The actionBar and statusBar flags are ignored here, so both bars stay as they are; the
        // library hides the action bar and the status bar when they are true.
        if (fullWindow != null || !(context instanceof Activity)) return fullWindow;
        try {
            fullWindow = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        fullWindow.small = this;
        fullWindow.mBackButton.setOnClickListener(v -> clearFullscreen());
        fullWindow.mFullscreenButton.setOnClickListener(v -> clearFullscreen());
        if (mThumbImageView != null) setViewShowState(fullWindow.mThumbContainer, INVISIBLE);
        ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(fullWindow, new LayoutParams(-1, -1));
        if (mPlayer != null) mPlayer.setVideoTextureView(fullWindow.mTextureView);
        fullWindow.setStateAndUi(mCurrentState);
        GSYVideoManager.fullWindowOwner = this;
        return fullWindow;
    }

    /** Takes the full-window copy away and shows the video here again. */
    public void clearFullscreen() {
        if (fullWindow == null) return;
        ((ViewGroup) fullWindow.getParent()).removeView(fullWindow);
        fullWindow = null;
        if (mPlayer != null) mPlayer.setVideoTextureView(mTextureView);
        if (GSYVideoManager.fullWindowOwner == this) GSYVideoManager.fullWindowOwner = null;
        if (mCallBack != null) mCallBack.onQuitFullscreen(mUrl);
    }

    /** Landscape opens full window, portrait leaves it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils utils, boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        else clearFullscreen();
    }
}
