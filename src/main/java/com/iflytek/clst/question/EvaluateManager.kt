package com.iflytek.clst.question

import android.app.Activity
import android.os.CountDownTimer
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.evaluate.chinese.SimpleResultCallback
import com.iflytek.library_business.evaluate.core.entity.EvaluateParams
import com.iflytek.library_business.evaluate.wrapper.SWEvaluateManager
import com.iflytek.library_business.media.AudioState
import com.iflytek.library_business.utils.BasePathUtils

/**
 * Records and evaluates the spoken answer of one question: [start] records against the
 * question's [EvaluateResource] (its text and category) for at most its recordMaxTime seconds,
 * counting down in [remindTime]; [tryStop] ends the recording early. The result goes into the
 * question (userScore, userAudio, result, bodyRenderedXml, state Answered). The callbacks given to
 * [observe] run when a recording starts and when its evaluation ends (with or without a result).
 */
class EvaluateManager {
    private val evaluator = SWEvaluateManager()
    private var timer: CountDownTimer? = null
    private var onStart: (() -> Unit)? = null
    private var onEnd: (() -> Unit)? = null

    private val _evaluateState = MutableLiveData<AudioState>()
    /** Started while recording, Ended once the evaluation is over, Stoped when it failed. */
    val evaluateState: LiveData<AudioState> = _evaluateState

    private val _remindTime = MutableLiveData<AudioState>()
    /** AudioState.Progress with the recording time left, in ms. */
    val remindTime: LiveData<AudioState> = _remindTime

    fun observe(owner: LifecycleOwner, start: () -> Unit, end: () -> Unit) {
        onStart = start
        onEnd = end
        owner.lifecycle.addObserver(object : androidx.lifecycle.DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                timer?.cancel()
                evaluator.cancel()
                onStart = null
                onEnd = null
            }
        })
    }

    fun start(activity: Activity, entity: QuestionEntity) {
        val res = entity.evaluateResource
        val dir = "${BasePathUtils.ROOT_PATH()}/record/evaluate"
        val name = "${entity.id}_${entity.index}_${System.currentTimeMillis()}"
        val params = EvaluateParams(
            text = res.evaluateText,
            category = res.type,
            evaluateAudioPath = "$dir/$name.wav",
            pcmAudioFilePath = "$dir/$name.pcm",
        )
        evaluator.start(params, activity, object : SimpleResultCallback {
            override fun connected() {
                res.stateOfEvaluate = StateOfEvaluate.Recording
                _evaluateState.value = AudioState.Started
                startCountdown(res.recordMaxTime)
                onStart?.invoke()
            }

            override fun recordAddition(recordDuration: Int, filePath: String) {
                timer?.cancel()
                res.stateOfEvaluate = StateOfEvaluate.Evaluating
                res.userRecordTime = recordDuration
            }

            override fun success(result: ChineseEvaluateResultEntity) {
                res.result = result
                res.userAudio = result.mp3Url
                res.bodyRenderedXml = listOf(result.renderedUploadText)
                res.stateOfEvaluate = StateOfEvaluate.Answered
                entity.userScore = result.totalScore.toFloat()
                _evaluateState.value = AudioState.Ended
            }

            override fun error(error: String) {
                _evaluateState.value = AudioState.Stoped
            }

            override fun closed() {
                timer?.cancel()
                if (res.stateOfEvaluate.state < StateOfEvaluate.Answered.state) {
                    res.stateOfEvaluate = StateOfEvaluate.None
                }
                onEnd?.invoke()
            }
        })
    }

    /** Ends a running recording; false when none runs. */
    fun tryStop(): Boolean {
        if (_evaluateState.value != AudioState.Started) return false
        timer?.cancel()
        evaluator.stop()
        return true
    }

    private fun startCountdown(maxSeconds: Int) {
        timer?.cancel()
        if (maxSeconds <= 0) return
        val total = maxSeconds * 1000L
        _remindTime.value = AudioState.Progress(total)
        timer = object : CountDownTimer(total, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                _remindTime.value = AudioState.Progress(millisUntilFinished)
            }

            override fun onFinish() {
                _remindTime.value = AudioState.Progress(0L)
                tryStop()
            }
        }.start()
    }
}
