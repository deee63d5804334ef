package com.iflytek.library_business.card

/**
 * A speaking exercise page (cards that record and evaluate): where its recordings go, whether it
 * offers a speed control, and what it does with the resource bar's switches and when the app goes
 * to the background.
 */
interface IBaseProcessing {
    /** The folder of this exercise's recordings. */
    fun recordFileParenPath(): String

    /** Whether the model audio's speed can be changed. */
    fun supportAudioSpeedAjustment(): Boolean = false

    /** The app goes to the background: stop playing and recording (the host activity tells its pages). */
    fun backToBackground()

    /** The translation switch of the resource bar. */
    fun onTranslateCheck(isChecked: Boolean) {}

    /** The Chinese / English switch of the resource bar. */
    fun onChineseCheck(isChecked: Boolean) {}

    /** The other-language switch of the resource bar. */
    fun onOtherLanCheck(isChecked: Boolean) {}

    /** The favourite switch of the resource bar. */
    fun onFavouriteCheck(isChecked: Boolean) {}

    /** The model voice switch of the resource bar (female or male). */
    fun onSoundSwitched(isFemale: Boolean) {}
}
