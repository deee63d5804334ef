/*
 * Shows two equal-width text buttons side by side whose labels follow one status number.
 * setUIStatus stores that number and picks both labels from it. The click setters only pass taps
 * on and never change the status, so the caller must call setUIStatus after it starts, pauses or
 * resumes playback.
 */
package com.iflytek.library_business.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.iflytek.library_business.R

/**
 * Two buttons of a result page: the model reading and the user's recording. Status: 1 idle,
 * 2 / 3 model playing / paused, 4 / 5 recording playing / paused.
 */
class CommonSpeakerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val audio = TextView(context).apply { id = R.id.busSpeakerAudio; gravity = Gravity.CENTER }
    private val record = TextView(context).apply { id = R.id.busSpeakerRecord; gravity = Gravity.CENTER }

    var status = 1
        private set

    init {
        orientation = HORIZONTAL
        // 12 dp converted to px: at density 2.0 this gives 24 px of padding on every side.
        val pad = (12 * resources.displayMetrics.density).toInt()
        listOf(audio, record).forEach {
            it.setPadding(pad, pad, pad, pad)
            // Width 0 with weight 1 splits the row evenly between the two buttons.
            addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // Sets the idle labels so the buttons have text before any caller sets a status.
        setUIStatus(1)
    }

    fun setAudioClickListener(listener: () -> Unit) = audio.setOnClickListener { listener() }

    fun setRecordClickListener(listener: () -> Unit) = record.setOnClickListener { listener() }

    fun setUIStatus(status: Int) {
        this.status = status
        // Statuses 4 and 5 fall to else here, so the model button reads "play" while the recording
        // plays or is paused.
        audio.setText(
            when (status) {
                2 -> R.string.bus_btn_pause_original
                3 -> R.string.bus_btn_resume_original
                else -> R.string.bus_btn_play_original
            }
        )
        record.setText(
            when (status) {
                4 -> R.string.bus_btn_pause_recording
                5 -> R.string.bus_btn_resume_recording
                else -> R.string.bus_btn_play_recording
            }
        )
    }
}
