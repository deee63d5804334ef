// Stand-in for the in-house AI toolbox's speech recognizer, not served: records the microphone
// (16 kHz, mono, 16 bit) into the params' PCM file until stop(), sends the recording to the
// recognition engine at the address the server gave and hands back the text it heard.
package com.iflytek.elst.aitoolbox.recognizer

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import com.iflytek.elst.aitoolbox.recognizer.engine.OnRecognizedResultCallback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit
import kotlin.math.log10
import kotlin.math.sqrt

class SWRecognizer {
    private val main = Handler(Looper.getMainLooper())

    @Volatile
    private var recording = false

    @Volatile
    private var cancelled = false

    fun start(params: RecognizeParams, callback: OnRecognizedResultCallback) {
        cancel()
        cancelled = false
        val minBuffer = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val record = try {
            AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, maxOf(minBuffer, CHUNK * 4))
        } catch (e: Exception) {
            callback.error("recorder: ${e.message}")
            return
        }
        recording = true
        Thread({ run(record, params, callback) }, "recognizer").start()
    }

    /** Ends the recording; the text follows through the callback. */
    fun stop() {
        recording = false
    }

    /** Drops the recording and its answer. */
    fun cancel() {
        cancelled = true
        recording = false
    }

    private fun run(record: AudioRecord, params: RecognizeParams, callback: OnRecognizedResultCallback) {
        val pcm = ByteArrayOutputStream()
        try {
            record.startRecording()
            val buffer = ShortArray(CHUNK)
            while (recording && !cancelled && pcm.size() < RATE * 2 * MAX_SECONDS) {
                val n = record.read(buffer, 0, CHUNK)
                if (n <= 0) {
                    Thread.sleep(10)
                    continue
                }
                val bytes = ByteBuffer.allocate(n * 2).order(ByteOrder.LITTLE_ENDIAN)
                var sum = 0.0
                for (i in 0 until n) {
                    bytes.putShort(buffer[i])
                    sum += buffer[i].toDouble() * buffer[i]
                }
                pcm.write(bytes.array())
                val rms = sqrt(sum / n)
                val level = if (rms < 1) 0 else (20 * log10(rms)).toInt().coerceIn(0, 100)
                main.post { if (!cancelled) callback.volumeChanged(level) }
                Thread.sleep(CHUNK * 1000L / RATE)
            }
        } catch (e: Exception) {
            main.post { if (!cancelled) callback.error("recorder: ${e.message}") }
            return
        } finally {
            try { record.stop() } catch (_: Exception) {}
            record.release()
        }
        if (cancelled) return
        val data = pcm.toByteArray()
        val seconds = (data.size / 2 + RATE - 1) / RATE
        try {
            File(params.pcmPath).apply { parentFile?.mkdirs() }.writeBytes(data)
            val url = params.url.toHttpUrlOrNull()?.newBuilder()
                ?.addQueryParameter("language", params.language)
                ?.addQueryParameter("rate", RATE.toString())
                ?.build() ?: throw IllegalStateException("no recognition engine address")
            val body = http.newCall(
                Request.Builder().url(url).post(data.toRequestBody("audio/L16;rate=$RATE".toMediaType())).build()
            ).execute().use { r ->
                if (!r.isSuccessful) throw IllegalStateException("recognition engine answered ${r.code}")
                r.body?.string() ?: ""
            }
            val json = JSONObject(body)
            val answer = json.optJSONObject("data") ?: throw IllegalStateException(json.optString("message", "no answer"))
            val text = answer.optString("text")
            main.post { if (!cancelled) callback.message(text, seconds, true) }
        } catch (e: Exception) {
            main.post { if (!cancelled) callback.error(e.message ?: "recognition failed") }
        }
    }

    companion object {
        const val RATE = 16000
        private const val CHUNK = 640
        private const val MAX_SECONDS = 60
        private val http by lazy { OkHttpClient.Builder().callTimeout(30, TimeUnit.SECONDS).build() }
    }
}
