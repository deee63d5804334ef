package com.iflytek.clst.question

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.evaluate.chinese.SimpleResultCallback
import com.iflytek.library_business.evaluate.core.entity.EvaluateParams
import com.iflytek.library_business.evaluate.wrapper.SWEvaluateManager
import com.iflytek.library_business.media.AudioState
import com.iflytek.library_business.utils.BasePathUtils
import java.io.File

/**
 * Records the user reading a spoken question and has it scored by the speech evaluation: the
 * recording runs at most the question's record time; [evaluateState] is Started while recording
 * and Ended (or Stoped on failure) once the evaluation is over; [remindTime] counts the time left.
 * The result goes onto the question: its evaluation, recording, score, and the coloured text.
 */
class EvaluateManager {
    private val engine = SWEvaluateManager()
    private val handler = Handler(Looper.getMainLooper())
    private val _evaluateState = MutableLiveData<AudioState>()
    private val _remindTime = MutableLiveData<AudioState>()
    val evaluateState: LiveData<AudioState> = _evaluateState
    val remindTime: LiveData<AudioState> = _remindTime
    private var deadline = 0L
    private val tick = object : Runnable {
        override fun run() {
            val left = deadline - System.currentTimeMillis()
            _remindTime.value = AudioState.Progress(maxOf(0L, left))
            if (left <= 0) tryStop() else handler.postDelayed(this, 1000)
        }
    }

    /** [start] runs when recording begins, [end] when the evaluation is over (scored or not). */
    fun observe(owner: LifecycleOwner, start: () -> Unit, end: () -> Unit) {
        _evaluateState.observe(owner, Observer {
            when (it) {
                AudioState.Started -> start()
                AudioState.Ended, AudioState.Stoped -> end()
                else -> {}
            }
        })
    }

    fun start(activity: Activity, question: QuestionEntity) {
        val res = question.evaluateResource
        val text = res.evaluateText.ifBlank { question.body.joinToString("") { it.sentence.ifBlank { it.content } } }
        val category = res.type.ifBlank {
            if (question.questionType.symbol == QuestionSymbol.Symbol_95_ei) "read_syllable" else "read_sentence"
        }
        val dir = File(BasePathUtils.ROOT_PATH(), "record/question").apply { mkdirs() }
        val name = "q${question.id}_${question.index}"
        val wav = File(dir, "$name.wav").absolutePath
        val params = EvaluateParams(text = text, category = category, evaluateAudioPath = wav, pcmAudioFilePath = File(dir, "$name.pcm").absolutePath)
        res.stateOfEvaluate = StateOfEvaluate.Recording
        _evaluateState.value = AudioState.Started
        deadline = System.currentTimeMillis() + (if (res.recordMaxTime > 0) res.recordMaxTime else 8) * 1000L
        handler.post(tick)
        engine.start(params, activity, object : SimpleResultCallback {
            override fun success(result: ChineseEvaluateResultEntity) {
                handler.removeCallbacks(tick)
                res.result = result
                res.userAudio = wav
                res.userRecordTime = result.recordDuration
                res.bodyRenderedXml = listOf(result.renderedUploadText)
                question.userScore = result.totalScore.toFloat()
                res.stateOfEvaluate = StateOfEvaluate.Answered
                _evaluateState.value = AudioState.Ended
            }

            override fun error(error: String) {
                handler.removeCallbacks(tick)
                res.stateOfEvaluate = StateOfEvaluate.None
                _evaluateState.value = AudioState.Stoped
            }
        })
    }

    /** Ends the recording early; false when nothing is being recorded. */
    fun tryStop(): Boolean {
        if (_evaluateState.value != AudioState.Started) return false
        handler.removeCallbacks(tick)
        engine.stop()
        return true
    }

    fun release() {
        handler.removeCallbacks(tick)
        engine.releaseEngine()
    }
}
