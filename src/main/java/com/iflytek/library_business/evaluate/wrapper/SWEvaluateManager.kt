/*
 * Records the microphone on a worker thread, saves the take as raw PCM and WAV, posts it to the
 * evaluation engine over HTTP and turns the engine's JSON into a ChineseEvaluateResultEntity.
 * start builds a Session that owns the recorder and the thread. stop only ends the read loop,
 * after which that same thread saves, uploads and reports. cancel marks the session so that later
 * posted events are dropped. Callback events from the session go through post onto the main
 * looper, and the flags recording, cancelled and ended are shared between that thread and the
 * calling thread.
 */
package com.iflytek.library_business.evaluate.wrapper

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.evaluate.chinese.SimpleResultCallback
import com.iflytek.library_business.evaluate.core.entity.EvaluateParams
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.LogFactory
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

/**
 * The app's client of the speech evaluation engine. [start] records the microphone (16 kHz, mono,
 * 16 bit) until [stop]; the recording is saved as PCM and WAV where the params say, then sent with
 * the reference text to the engine at the address the server gave
 * ([SharedPreferenceStorage.evaluateEngineWssUrl]); its answer comes back as a
 * [ChineseEvaluateResultEntity]. [cancel] drops the recording. One evaluation at a time.
 */
class SWEvaluateManager {
    /**
     * Queue for the callback events; posted actions run on the main thread in the order they were
     * posted.
     */
    private val main = Handler(Looper.getMainLooper())
    private var context: Context? = null
    private var session: Session? = null

    /**
     * Stores the application context rather than the one given; start calls this with its activity
     * when nothing is stored yet.
     */
    fun easyInit(context: Context) {
        this.context = context.applicationContext
    }

    fun start(params: EvaluateParams, activity: Activity, callback: SimpleResultCallback) {
        if (context == null) easyInit(activity)
        // A running session is cancelled first, so at most one session records; its cancel and
        // closed events are queued before anything the new session's thread posts.
        session?.cancel()
        // Without the microphone permission, error and closed are called at once on the calling
        // thread rather than posted, and no session is made.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            callback.error("no permission to record")
            callback.closed()
            return
        }
        session = Session(params, callback).also { it.begin() }
    }

    /** Ends the recording; the result follows through the callback. */
    fun stop() {
        session?.finish()
    }

    /**
     * Forgetting the session makes a later stop do nothing; a session whose outcome is already
     * queued is dropped without further events.
     */
    fun cancel() {
        session?.cancel()
        session = null
    }

    /**
     * Cancels any session and drops the stored context; the next start stores a new one.
     */
    fun releaseEngine() {
        cancel()
        context = null
    }

    private inner class Session(val params: EvaluateParams, val callback: SimpleResultCallback) {
        /**
         * Cleared by finish or cancel to end the read loop; volatile because the record thread
         * reads it.
         */
        @Volatile private var recording = false
        /**
         * Set once by cancel; the record thread checks it before acting and inside most of its
         * posts, so the callback gets nothing after the cancel events.
         */
        @Volatile private var cancelled = false
        /** The session's last events (a result or an error, then closed) are on their way. */
        @Volatile private var ended = false
        private var thread: Thread? = null

        fun begin() {
            // The buffer is at least four chunks: CHUNK * 4 = 2560 bytes, that is 1280 samples or
            // 80 ms at 16 kHz, or the platform minimum if that is larger.
            val minBuffer = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
            val record = try {
                AudioRecord(
                    MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, maxOf(minBuffer, CHUNK * 4)
                )
            } catch (e: Exception) {
                // Marks the session ended, so a cancel arriving now does not post a second close.
                ended = true
                post { callback.error("recorder: ${e.message}"); callback.closed() }
                return
            }
            // Set before the thread starts, so the loop condition holds on its first check.
            recording = true
            thread = Thread({ run(record) }, "evaluate-record").also { it.start() }
        }

        private fun run(record: AudioRecord) {
            // Collects the whole take in memory as 16-bit little-endian samples.
            val pcm = ByteArrayOutputStream()
            try {
                record.startRecording()
                post { if (!cancelled) callback.connected() }
                val buffer = ShortArray(CHUNK)
                val began = System.nanoTime()
                // Stops on finish, on cancel or at the length cap: RATE * 2 * MAX_SECONDS = 16000
                // * 2 * 120 = 3,840,000 bytes, that is two minutes.
                while (recording && !cancelled && pcm.size() < RATE * 2 * MAX_SECONDS) {
                    val n = record.read(buffer, 0, CHUNK)
                    // A read that yields nothing or an error code is retried after 10 ms rather
                    // than ending the take.
                    if (n <= 0) {
                        Thread.sleep(10)
                        continue
                    }
                    // Little-endian order matches the header that wav writes and the PCM file.
                    val bytes = ByteBuffer.allocate(n * 2).order(ByteOrder.LITTLE_ENDIAN)
                    for (i in 0 until n) bytes.putShort(buffer[i])
                    pcm.write(bytes.array())
                    val level = level(buffer, n)
                    post { if (!cancelled) callback.volumeChanged(level) }
                    // real time: no faster than one chunk every 40 ms; a blocking read is not slowed
                    val ahead = pcm.size() / 2 * 1000L / RATE - (System.nanoTime() - began) / 1_000_000
                    // For example, after 100 chunks (64,000 samples, 4,000 ms of audio) read in
                    // 3,950 ms, ahead is 50 and the thread sleeps 50 ms; when reads lag behind,
                    // ahead is negative and nothing sleeps.
                    if (ahead > 0) Thread.sleep(ahead)
                }
            } catch (e: Exception) {
                LogFactory.i(TAG, "record failed: $e")
                // After a cancel the cancel events are already queued, so the failure is only
                // logged.
                if (cancelled) return
                ended = true
                post { if (!cancelled) { callback.error("recorder: ${e.message}"); callback.closed() } }
                return
            } finally {
                // Runs on every exit, including cancel and failure, so the recorder is stopped and
                // released before saving or upload.
                try { record.stop() } catch (_: Exception) {}
                record.release()
            }
            if (cancelled) return
            val data = pcm.toByteArray()
            // Rounds up to whole seconds: 24,001 samples give (24001 + 15999) / 16000 = 2.
            val seconds = (data.size / 2 + RATE - 1) / RATE
            // Both files are written before upload; a write failure ends the session with an
            // error, and nothing is sent.
            try {
                save(params.pcmAudioFilePath, data)
                save(params.evaluateAudioPath, wav(data))
            } catch (e: Exception) {
                ended = true
                post { callback.error("cannot save the recording: ${e.message}"); callback.closed() }
                return
            }
            post { if (!cancelled) callback.recordAddition(seconds, params.evaluateAudioPath) }
            // The local WAV path is written to both mp3Url and mp3Path, and recordDuration is the
            // rounded count from above.
            val result = try {
                evaluate(data).apply {
                    recordDuration = seconds
                    mp3Url = params.evaluateAudioPath
                    mp3Path = params.evaluateAudioPath
                }
            } catch (e: Exception) {
                LogFactory.i(TAG, "evaluation failed: $e")
                ended = true
                post { if (!cancelled) { callback.error(e.message ?: "evaluation failed"); callback.closed() } }
                return
            }
            // Set before posting, so a cancel from now on leaves the success in place.
            ended = true
            post {
                if (!cancelled) {
                    callback.success(result)
                    callback.closed()
                }
            }
        }

        /** Sends the recording to the engine and reads its answer. */
        private fun evaluate(pcm: ByteArray): ChineseEvaluateResultEntity {
            val address = SharedPreferenceStorage.evaluateEngineWssUrl
            // A missing or unparsable address makes the chain null and throws, which run reports
            // as an error. ppr is sent empty when null, and xml carries originXmlContent only when
            // useXml is set.
            val url = address.toHttpUrlOrNull()?.newBuilder()
                ?.addQueryParameter("text", params.text)
                ?.addQueryParameter("category", params.category)
                ?.addQueryParameter("ppr", params.ppr ?: "")
                ?.addQueryParameter("pinyin", if (params.isPinYin) "1" else "0")
                ?.addQueryParameter("xml", if (params.useXml) params.originXmlContent ?: "" else "")
                ?.addQueryParameter("rate", RATE.toString())
                ?.build() ?: throw IllegalStateException("no evaluation engine address")
            // The body is the raw PCM without the WAV header.
            val request = Request.Builder().url(url)
                .post(pcm.toRequestBody("audio/L16;rate=$RATE".toMediaType())).build()
            // A blocking call on the record thread, bounded by the shared client's 30-second call
            // timeout; any status outside 2xx throws with its code.
            val body = http.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IllegalStateException("engine answered ${response.code}")
                response.body?.string() ?: ""
            }
            val json = JSONObject(body)
            // An answer without a data object fails with the server's message field, or with "no
            // answer" when that field is missing too.
            val answer = json.optJSONObject("data") ?: throw IllegalStateException(json.optString("message", "no answer"))
            // For example, /x/take.wav gives /x/take.xml; the data object's JSON text is written
            // there, and that path becomes xmlUrl.
            val xmlPath = params.evaluateAudioPath.substringBeforeLast('.') + ".xml"
            save(xmlPath, answer.toString().toByteArray())
            return ChineseEvaluateResultEntity().apply {
                // Missing fields read as 0 or false, so an answer with no scores gives a result of
                // zeros.
                totalScore = answer.optInt("total_score")
                accuracyScore = answer.optInt("accuracy_score")
                fluencyScore = answer.optInt("fluency_score")
                integrityScore = answer.optInt("integrity_score")
                isRejected = answer.optBoolean("is_rejected")
                // An empty rendered_text leaves renderedText null, while renderedUploadText holds
                // the empty string.
                renderedText = answer.optString("rendered_text").takeIf { it.isNotEmpty() }?.let { PinyinTextHelper.convert(it) }
                renderedUploadText = answer.optString("rendered_text")
                evaluatedOriginResult = answer.toString()
                xmlUrl = xmlPath
            }
        }

        /**
         * Only ends the read loop; saving, upload and the result still follow on the session's
         * thread.
         */
        fun finish() {
            recording = false
        }

        /** Drops the recording; a session whose outcome is already on its way is left as it is. */
        fun cancel() {
            // Once ended is set, the outcome is already queued, so cancel leaves it and posts
            // nothing; a second cancel is ignored as well.
            if (cancelled || ended) return
            cancelled = true
            recording = false
            post { callback.cancel(); callback.closed() }
        }
    }

    private fun post(action: () -> Unit) {
        main.post(action)
    }

    companion object {
        private const val TAG = "SWEvaluateManager"
        const val RATE = 16000
        private const val CHUNK = 640
        private const val MAX_SECONDS = 120

        /**
         * One client shared by all managers, built on the first upload.
         */
        private val http by lazy {
            OkHttpClient.Builder().callTimeout(30, TimeUnit.SECONDS).build()
        }

        /** Loudness of a chunk, 0..100 dB above full-scale silence. */
        internal fun level(buffer: ShortArray, n: Int): Int {
            // For example, an RMS of 1000 gives 20 * log10(1000) = 60. A full-scale 16-bit signal
            // reaches about 90, and an RMS below 1 counts as 0.
            if (n <= 0) return 0
            var sum = 0.0
            for (i in 0 until n) sum += buffer[i].toDouble() * buffer[i]
            val rms = sqrt(sum / n)
            return if (rms < 1) 0 else (20 * log10(rms)).toInt().coerceIn(0, 100)
        }

        private fun save(path: String, bytes: ByteArray) {
            val file = File(path)
            // Creates missing parent directories; an existing file is overwritten.
            file.parentFile?.mkdirs()
            file.writeBytes(bytes)
        }

        /** The PCM with a WAV header (16 kHz, mono, 16 bit). */
        internal fun wav(pcm: ByteArray): ByteArray {
            // A 44-byte header: RIFF size is 36 plus the data length, then a 16-byte fmt block
            // with format 1 (PCM), one channel, RATE, byte rate RATE * 2 = 32000, block align 2
            // and 16 bits, then the data length.
            val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
                put("RIFF".toByteArray()); putInt(36 + pcm.size); put("WAVE".toByteArray())
                put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1)
                putInt(RATE); putInt(RATE * 2); putShort(2); putShort(16)
                put("data".toByteArray()); putInt(pcm.size)
            }
            return header.array() + pcm
        }
    }
}
