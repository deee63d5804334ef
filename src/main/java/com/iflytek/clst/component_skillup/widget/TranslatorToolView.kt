/*
 * Wraps a row of playback controls (speed, voice switch, play button, pinyin toggle) and forwards
 * each tap to the one TranslatorToolClickListener given through setCallback. Pinyin state is kept
 * both in showPinyin and in the pinyin button's tag, and the icon tint follows it. The voice
 * switch's checked state is mirrored in femaleState. Taps made before setCallback reach no
 * listener because of the null-safe calls.
 */
package com.iflytek.clst.component_skillup.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.databinding.SuLayoutTranslatorToolBinding
import com.iflytek.ksf.component.getColor

class TranslatorToolView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val mBinding: SuLayoutTranslatorToolBinding by lazy {
        SuLayoutTranslatorToolBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private var mListener: TranslatorToolClickListener? = null
    /**
     * Mirrors the switch and starts true, so a first setFemale(true) returns early without
     * touching the switch.
     */
    private var femaleState = true
    /**
     * The setter keeps the button tag and the icon tint in step with the value: theme colour when
     * true, black when false.
     */
    var showPinyin = false
        set(value) {
            field = value
            mBinding.pinyinBtn.tag = field
            mBinding.pinyinImg.setColorFilter(getColor(if (field) R.color.common_theme else R.color.common_black))
        }

    init {
        initListener()
    }

    private fun initListener() {
        mBinding.speedBtn.setOnClickListener {
            mListener?.onSpeedRateClick()
        }
        mBinding.voiceSwitch.setOnCheckedChangeListener { _, b ->
            setFemale(b)
            mListener?.onVoiceSwitch()
        }
        mBinding.voicePlayBtn.setOnClickListener {
            mListener?.onVoicePlayClick(this)
        }
        mBinding.pinyinBtn.setOnClickListener {
            // The toggle is read from the tag, where a missing or non-Boolean tag counts as false,
            // so the first tap turns pinyin on.
            showPinyin = !(mBinding.pinyinBtn.tag as? Boolean ?: false)
            mBinding.pinyinBtn.tag = showPinyin
            mBinding.pinyinImg.setColorFilter(if (showPinyin) getColor(R.color.common_theme) else getColor(R.color.common_black))
            mListener?.showPinyin(showPinyin)
        }
    }

    fun setFemale(value: Boolean) {
        // The early return skips writing back to the switch when the state already matches, as
        // when the change came from the switch listener itself.
        if (femaleState == value) return
        femaleState = value
        mBinding.voiceSwitch.isChecked = femaleState
    }

    /**
     * Reads the switch itself, not femaleState.
     */
    fun isFemale(): Boolean {
        return mBinding.voiceSwitch.isChecked
    }

    fun setCallback(listener: TranslatorToolClickListener) {
        mListener = listener
    }

    /**
     * true shows the pause icon; false shows the playing icon.
     */
    fun voicePlayBtnStatus(reset: Boolean) {
        mBinding.voicePlayIcon.setImageResource(if (reset) R.drawable.common_icon_sound_pause else R.drawable.common_icon_sound_playing)
    }

    fun hidePinyinBtn() {
        mBinding.pinyinBtn.visibility = GONE
    }

    interface TranslatorToolClickListener{
        fun onSpeedRateClick()
        fun onVoiceSwitch()
        fun onVoicePlayClick(view: TranslatorToolView)
        fun showPinyin(show :Boolean)
    }

    companion object {
        private const val TAG = "TranslatorToolView"
    }
}
