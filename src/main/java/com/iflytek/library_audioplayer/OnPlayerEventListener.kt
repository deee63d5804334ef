package com.iflytek.library_audioplayer

/** What [EAudioUserManager] reports while it plays; a page overrides the events it shows. */
abstract class OnPlayerEventListener {
    open fun onPlayerReady() {}
    open fun onBuffering() {}
    /** Share of the item played, 0.0 to 1.0. */
    open fun onProgress(percent: Double) {}
    open fun onPlayerPause() {}
    open fun onPlayerResume() {}
    open fun onPlayerStop() {}
    open fun onPlayFinished() {}
    open fun onError(errorMsg: String) {}
}
