package com.iflytek.library_business.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.iflytek.library_business.R

/**
 * The states the exercise buttons show. Audio: 1 idle, 2 playing, 3 paused, 4 loading, 5 off,
 * 256 not yet played. Recording: 17 idle (tap to record), 20 starting, 18 recording (tap or the
 * time limit stops it), 19 being evaluated. 21 / 22 / 24 / 50 are card-specific steps (start,
 * continue, wait).
 */
object StateButtonTypes {
    const val AUDIO_IDLE = 1
    const val AUDIO_PLAYING = 2
    const val AUDIO_PAUSED = 3
    const val AUDIO_LOADING = 4
    const val INACTIVE = 5
    const val RECORD_IDLE = 17
    const val RECORDING = 18
    const val RECORD_EVALUATING = 19
    const val RECORD_STARTING = 20
    const val INIT = 256
    const val CUSTOM_START = 50

    fun label(type: Int): Int = when (type) {
        AUDIO_IDLE, INIT -> R.string.bus_btn_play
        AUDIO_PLAYING -> R.string.bus_btn_pause
        AUDIO_PAUSED -> R.string.bus_btn_resume
        AUDIO_LOADING -> R.string.bus_btn_loading
        INACTIVE -> R.string.bus_btn_inactive
        RECORD_IDLE -> R.string.bus_btn_record
        RECORD_STARTING -> R.string.bus_btn_loading
        RECORDING -> R.string.bus_btn_stop_record
        RECORD_EVALUATING -> R.string.bus_btn_evaluating
        22 -> R.string.bus_btn_continue
        else -> R.string.bus_btn_start
    }
}

/** Counts a recording's time and stops it at the limit. */
private class RecordTimer {
    private val handler = Handler(Looper.getMainLooper())
    var onFinished: (() -> Unit)? = null
    private val task = Runnable { onFinished?.invoke() }

    fun start(seconds: Int) {
        handler.removeCallbacks(task)
        if (seconds > 0) handler.postDelayed(task, seconds * 1000L)
    }

    fun cancel() = handler.removeCallbacks(task)
}

/**
 * One round button that plays, or records, depending on its type (see [StateButtonTypes]); a tap
 * reports the current type to the click listener.
 */
class CommonSingleStateButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val button = TextView(context).apply {
        id = R.id.busStateBtn
        gravity = Gravity.CENTER
        minWidth = (64 * resources.displayMetrics.density).toInt()
        minHeight = (64 * resources.displayMetrics.density).toInt()
    }
    private val progressText = TextView(context).apply { gravity = Gravity.CENTER }
    private var clickListener: ((Int) -> Unit)? = null
    private var stopListener: (() -> Unit)? = null
    private val timer = RecordTimer()
    private var limitSeconds = 0

    /** The type shown. */
    var currentType = StateButtonTypes.INIT
        private set

    /** The volume last shown while recording. */
    var volume = 0
        private set

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(button)
        addView(progressText)
        button.setOnClickListener {
            if (currentType == StateButtonTypes.RECORDING) {
                stopListener?.invoke()
            } else {
                clickListener?.invoke(currentType)
            }
        }
        show()
    }

    fun setClickListener(listener: (Int) -> Unit) {
        clickListener = listener
    }

    fun setOnRecordStopClickListener(listener: () -> Unit) {
        stopListener = listener
    }

    fun setRecordTimerFinishedListener(listener: () -> Unit) {
        timer.onFinished = listener
    }

    /** The recording limit in seconds for the item's [category]. */
    fun setRecordParams(limitTime: Int, category: String) {
        limitSeconds = limitTime
    }

    /** The type the button rests in ([resetToInit]). */
    private var initType = StateButtonTypes.INIT

    /**
     * Makes this a custom "start" button (type 50) over [backgroundRes]: it rests in, and
     * resets to, the start state that a challenge card's click listener begins with.
     */
    fun customType(backgroundRes: Int) {
        button.setBackgroundResource(backgroundRes)
        initType = StateButtonTypes.CUSTOM_START
        if (currentType == StateButtonTypes.INIT) setCurrentType(initType)
    }

    fun setCurrentType(type: Int) {
        if (currentType == StateButtonTypes.RECORDING && type != StateButtonTypes.RECORDING) timer.cancel()
        currentType = type
        if (type == StateButtonTypes.RECORDING) timer.start(limitSeconds)
        if (type != StateButtonTypes.AUDIO_PLAYING) progressText.text = ""
        show()
    }

    fun resetToInit() = setCurrentType(initType)

    fun setAudioProgress(percent: Double) {
        progressText.text = "${(percent * 100).toInt().coerceIn(0, 100)}%"
    }

    fun setVolume(level: Int) {
        volume = level
    }

    /** Clears the line under the button (progress or prompt). */
    fun clearPromptText() {
        progressText.text = ""
    }

    private fun show() {
        button.setText(StateButtonTypes.label(currentType))
        button.isEnabled = currentType != StateButtonTypes.INACTIVE && currentType != StateButtonTypes.RECORD_EVALUATING
    }

    override fun onDetachedFromWindow() {
        timer.cancel()
        super.onDetachedFromWindow()
    }
}

/**
 * The play button of the model audio beside the record button of a speaking card. The record
 * button reports 17 (start) to its listener; while recording a tap or the time limit stops.
 */
class CommonMultiStateButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val audioButton = TextView(context).apply { id = R.id.busAudioBtn; gravity = Gravity.CENTER }
    private val recordButton = TextView(context).apply { id = R.id.busRecordBtn; gravity = Gravity.CENTER }
    private val progressText = TextView(context).apply { gravity = Gravity.CENTER }
    private var audioListener: ((Int) -> Unit)? = null
    private var recordListener: ((Int) -> Unit)? = null
    private var stopListener: (() -> Unit)? = null
    private val timer = RecordTimer()
    private var limitSeconds = 0

    var audioType = StateButtonTypes.AUDIO_IDLE
        private set
    var recordType = StateButtonTypes.RECORD_IDLE
        private set
    var volume = 0
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        val pad = (16 * resources.displayMetrics.density).toInt()
        listOf(audioButton, progressText, recordButton).forEach {
            it.setPadding(pad, pad, pad, pad)
            addView(it)
        }
        audioButton.setOnClickListener {
            if (recordType == StateButtonTypes.RECORD_IDLE) audioListener?.invoke(audioType)
        }
        recordButton.setOnClickListener {
            when (recordType) {
                StateButtonTypes.RECORDING -> stopListener?.invoke()
                StateButtonTypes.RECORD_IDLE -> recordListener?.invoke(recordType)
                else -> {}
            }
        }
        show()
    }

    fun setAudioClickListener(listener: (Int) -> Unit) { audioListener = listener }
    fun setRecordClickListener(listener: (Int) -> Unit) { recordListener = listener }
    fun setOnRecordStopClickListener(listener: () -> Unit) { stopListener = listener }
    fun setRecordTimerFinishedListener(listener: () -> Unit) { timer.onFinished = listener }

    fun setRecordParams(limitTime: Int, category: String) {
        limitSeconds = limitTime
    }

    fun setCurrentAudioType(type: Int) {
        audioType = type
        if (type != StateButtonTypes.AUDIO_PLAYING) progressText.text = ""
        show()
    }

    fun setCurrentRecordType(type: Int) {
        if (recordType == StateButtonTypes.RECORDING && type != StateButtonTypes.RECORDING) timer.cancel()
        recordType = type
        if (type == StateButtonTypes.RECORDING) timer.start(limitSeconds)
        show()
    }

    fun resetAudioType() = setCurrentAudioType(StateButtonTypes.AUDIO_IDLE)
    fun resetRecordType() = setCurrentRecordType(StateButtonTypes.RECORD_IDLE)

    fun setAudioProgress(percent: Double) {
        progressText.text = "${(percent * 100).toInt().coerceIn(0, 100)}%"
    }

    fun setVolume(level: Int) {
        volume = level
    }

    fun hideAudioBtn() {
        audioButton.visibility = GONE
    }

    private fun show() {
        audioButton.setText(StateButtonTypes.label(audioType))
        recordButton.setText(StateButtonTypes.label(recordType))
        recordButton.isEnabled = recordType == StateButtonTypes.RECORD_IDLE || recordType == StateButtonTypes.RECORDING
    }

    override fun onDetachedFromWindow() {
        timer.cancel()
        super.onDetachedFromWindow()
    }
}
