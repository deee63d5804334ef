/*
 * Customizes the GSY standard video player with its own layout and start-button icons, and keeps
 * the bottom controls visible in the normal state. Starting playback goes through withLogin, and
 * both the Wi-Fi tip and network-confirmation hooks return false.
 */
package com.iflytek.clst.component_culture.common.play

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import com.iflytek.clst.component_culture.R
import com.iflytek.library_business.extensions.withLogin
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class CultureVideoPlayer : StandardGSYVideoPlayer {
    private lateinit var thiz: Activity

    constructor(context: Context?, fullFlag: Boolean?) : super(context, fullFlag)

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun changeUiToNormal() {
        super.changeUiToNormal()
        // This runs after the parent call, so this visibility setting overrides whatever the
        // parent set for the bottom container.
        setViewShowState(mBottomContainer, VISIBLE)
    }

    override fun getLayoutId(): Int {
        return R.layout.cu_layout_culture_video
    }

    override fun updateStartImage() {
        // Start buttons that are not ImageViews are left unchanged.
        if (mStartButton is ImageView) {
            val imageView = mStartButton as ImageView
            // Only the playing state uses the play drawable; error and every other state fall back
            // to the pause drawable.
            when (mCurrentState) {
                CURRENT_STATE_PLAYING -> imageView.setImageResource(R.drawable.cu_bg_video_play)
                CURRENT_STATE_ERROR -> imageView.setImageResource(R.drawable.cu_bg_video_pause)
                else -> imageView.setImageResource(R.drawable.cu_bg_video_pause)
            }
        }
    }

    override fun startButtonLogic() {
        // Playback is only started for a logged-in user
        withLogin {
            super.startButtonLogic()
        }
    }

    override fun isNeedShowWifiTip(): Boolean {
        return false
    }

    override fun isShowNetConfirm(): Boolean {
        return false
    }
}
