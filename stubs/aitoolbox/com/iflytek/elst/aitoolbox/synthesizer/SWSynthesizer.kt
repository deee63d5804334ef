// Stand-in for the in-house AI toolbox's speech synthesizer (SWSynthesizer), not served: sends the
// text and the voice to the synthesis engine at the address the server gave and writes the audio
// it answers into the requested file.
package com.iflytek.elst.aitoolbox.synthesizer

import android.os.Handler
import android.os.Looper
import com.iflytek.elst.aitoolbox.evaluator.engine.exception.EvaluatorErrorWrapper
import com.iflytek.elst.aitoolbox.synthesizer.engine.OnSynthesizerCallback
import com.iflytek.elst.aitoolbox.synthesizer.engine.wss.SynthesizerParams
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.TimeUnit

class SWSynthesizer {
    private val main = Handler(Looper.getMainLooper())

    @Volatile
    private var current: Thread? = null

    /** Synthesizes [params]'s text; one request at a time (a new one drops the answer of the last). */
    fun start(params: SynthesizerParams, callback: OnSynthesizerCallback) {
        val thread = Thread({
            val me = Thread.currentThread()
            val outcome = try {
                val body = FormBody.Builder().add("text", params.text).add("vcn", params.vcn).build()
                val bytes = http.newCall(Request.Builder().url(params.url).post(body).build()).execute().use { r ->
                    if (!r.isSuccessful) throw IllegalStateException("synthesis engine answered ${r.code}")
                    r.body?.bytes() ?: ByteArray(0)
                }
                if (bytes.isEmpty()) throw IllegalStateException("no audio")
                val file = File(params.desPath)
                file.parentFile?.mkdirs()
                file.writeBytes(bytes)
                null
            } catch (e: Exception) {
                EvaluatorErrorWrapper(-1, e.message ?: e.toString())
            }
            main.post {
                if (current !== me) return@post
                if (outcome == null) callback.finished(params.desPath) else callback.error(outcome)
                callback.closed()
            }
        }, "synthesizer")
        current = thread
        thread.start()
    }

    /** Drops the answer of a running request. */
    fun stop() {
        current = null
    }

    companion object {
        private val http by lazy { OkHttpClient.Builder().callTimeout(30, TimeUnit.SECONDS).build() }
    }
}
