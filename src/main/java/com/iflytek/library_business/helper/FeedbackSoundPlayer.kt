package com.iflytek.library_business.helper

import android.media.AudioAttributes
import android.media.SoundPool
import com.iflytek.ksf.view.AppContext

/**
 * Short feedback sounds (taps, right / wrong answers, game events) played through a SoundPool.
 * A sound is the raw resource of the same name; it is loaded on its first use and played as soon
 * as it is loaded. A name with no raw resource plays nothing.
 */
object FeedbackSoundPlayer {

    private var soundPool: SoundPool? = null

    /** sound name -> SoundPool sample id */
    private val samples = HashMap<String, Int>()

    /** sample id -> loop flag, for samples to play once loaded */
    private val pendingPlays = HashMap<Int, Boolean>()

    /** Prepares the pool; called once when the app starts. */
    fun initSoundPool() {
        if (soundPool != null) return
        val attributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        soundPool = SoundPool.Builder().setMaxStreams(4).setAudioAttributes(attributes).build().apply {
            setOnLoadCompleteListener { pool, sampleId, status ->
                val loop = pendingPlays.remove(sampleId)
                if (loop != null && status == 0) {
                    pool.play(sampleId, 1f, 1f, 1, 0, 1f)
                }
            }
        }
    }

    /**
     * Plays the sound [name], looping until [stop] when [loop]. Returns the stream id to stop, or
     * 0 when nothing is playing yet (the sound does not exist, or is still loading: it then plays
     * once, as its stream could not be stopped).
     */
    fun playSound(name: String, loop: Boolean = false): Int {
        val pool = soundPool ?: return 0
        val sample = samples[name]
        if (sample != null) {
            return pool.play(sample, 1f, 1f, 1, if (loop) -1 else 0, 1f)
        }
        val context = AppContext.application
        val res = context.resources.getIdentifier(name, "raw", context.packageName)
        if (res == 0) return 0
        val sampleId = pool.load(context, res, 1)
        samples[name] = sampleId
        pendingPlays[sampleId] = loop
        return 0
    }

    fun stop(streamId: Int) {
        soundPool?.stop(streamId)
    }

    fun clickSound() = playSound("ringtone_click")

    fun beeSound() = playSound("ringtone_bee")

    fun defaultSelectRightSound() = playSound("name_ringtone_default_select_right")

    fun defaultSelectWrongSound() = playSound("name_ringtone_default_select_wrong")
}
