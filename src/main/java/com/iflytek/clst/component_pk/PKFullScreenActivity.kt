/*
 * Base for the PK screens, which keeps them full screen with system bars hidden, the screen on and
 * no top bar. Bar hiding is reapplied whenever the window regains focus and on restart, not only
 * once. It also owns one audio player for the arena background music, which subclasses drive
 * through the start, stop, pause and continue helpers. The player is stopped and released in
 * onDestroy.
 */
package com.iflytek.clst.component_pk

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.library_audioplayer.EAudioUserManager
import com.iflytek.library_audioplayer.Extensions
import com.iflytek.library_audioplayer.model.AudioItem
import com.iflytek.library_business.activity.BaseActivity

abstract class PKFullScreenActivity : BaseActivity() {

    private val mAudioPlayer by lazy { EAudioUserManager(this) }

    protected val mAudioItem by lazy {
        AudioItem(R.raw.bgm_arena.toString(), Extensions.getRawUri(R.raw.bgm_arena, this),  1)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init()
        }
    }

    override fun onRestart() {
        super.onRestart()
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init()
    }

    override fun keepScreenOn(): Boolean {
        return true
    }

    override fun showTopBar(): Boolean {
        return false
    }

    protected fun startBGM() {
        mAudioPlayer.run {
            play(mAudioItem)
            // Looping is switched on right after play so the track repeats, and stopBGM switches
            // it off again.
            openLoop()
        }
    }

    protected fun stopBGM() {
        mAudioPlayer.run {
            stop()
            offLoop()
        }
    }

    protected fun continueBGM() {
        mAudioPlayer.resume()
    }

    protected fun pauseBGM() {
        mAudioPlayer.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mAudioPlayer.stop()
        mAudioPlayer.release()
    }

    companion object {
        /**
         * Game type codes that PKBaseHomeActivity hands to ArenaActivity.
         */
        const val PINYIN_GAME = 1
        const val SHICI_GAME = 2
    }
}
