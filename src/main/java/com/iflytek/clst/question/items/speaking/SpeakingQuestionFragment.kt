/*
 * Renders a speaking question and runs its recording through an EvaluateManager. onRender draws
 * the body, setting the score, standard-audio and record buttons from the state of
 * evaluateResource. record starts the evaluation once microphone permission is granted,
 * registering its observer only the first time. Every update re-renders the page, and the question
 * is reported to controller.logic once evaluation reaches Answered. The manager is released when
 * the answer page is left and when the fragment is destroyed.
 */
package com.iflytek.clst.question.items.speaking

import android.Manifest
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import com.iflytek.clst.question.BodyResource
import com.iflytek.clst.question.EvaluateManager
import com.iflytek.clst.question.KQuestionItemFragment
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.QuestionEntity
import com.iflytek.clst.question.R
import com.iflytek.clst.question.SceneTypes
import com.iflytek.clst.question.StateOfEvaluate
import com.iflytek.clst.question.UICategory
import com.iflytek.clst.question.databinding.QuSpeakingQuestionBinding
import com.iflytek.clst.question.items.choice.QuestionUISetup
import com.iflytek.ksf.component.string

/**
 * A question read aloud: its sentences (in the evaluation's colours once scored), the standard
 * audio, and the record button: the user reads, the speech evaluation scores it, and the answer
 * is reported to the flow (which submits it).
 */
class SpeakingQuestionFragment : KQuestionItemFragment() {
    private val manager = EvaluateManager()
    /**
     * Registered as a field so it exists before the fragment starts, as the Activity Result API
     * requires. If permission is denied, nothing happens.
     */
    private val permission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) record()
    }

    override fun onRender(logicTypes: LogicTypes, question: QuestionEntity): View {
        val binding = QuSpeakingQuestionBinding.inflate(layoutInflater)
        binding.questionTitleTv.text = question.questionTitle
        // For a group, each child's body is drawn in turn; a single question draws its own body.
        val items = if (question.questions.isEmpty()) listOf(question) else question.questions
        items.forEach { q ->
            q.body.forEachIndexed { i, res ->
                val shown = q.evaluateResource.bodyRenderedXml.getOrNull(i)?.takeIf { it.isNotBlank() }
                val r = if (shown != null) BodyResource(res.resType, shown, res.sentence) else res
                QuestionUISetup.setupBody(q, r, layoutInflater, binding.bodyContent, controller, q.sceneType, UICategory.Styled)
            }
        }
        val res = question.evaluateResource
        // The numeric state values are compared, so the score shows for Answered and for any state
        // with a higher value.
        binding.scoreTv.isVisible = res.stateOfEvaluate.state >= StateOfEvaluate.Answered.state
        binding.scoreTv.text = string(R.string.qu_score, question.userScore.toInt())
        val standard = res.audioFile1
        binding.playBtn.isVisible = !standard.isNullOrBlank()
        binding.playBtn.setOnClickListener { standard?.let { controller.player.play(it, binding.playBtn) } }
        val recording = res.stateOfEvaluate == StateOfEvaluate.Recording
        // Only a single question in the Answer scene gets a record button; groups never do.
        binding.recordBtn.isVisible = question.sceneType == SceneTypes.Answer && question.questions.isEmpty()
        // recording is read at render time, so the button's action matches its label until the
        // next render.
        binding.recordBtn.text = string(if (recording) R.string.qu_stop_record else R.string.qu_record)
        binding.recordBtn.setOnClickListener {
            if (recording) manager.tryStop() else permission.launch(Manifest.permission.RECORD_AUDIO)
        }
        return binding.root
    }

    /**
     * Keeps record from adding a second observer on each new recording.
     */
    private var observing = false

    private fun record() {
        // Captured so the update reports the question this recording was started for.
        val q = question
        if (!observing) {
            observing = true
            manager.observe(this, { render() }) {
                render()
                // Only updates that leave the evaluation in Answered report the answer to the
                // logic layer.
                if (q.evaluateResource.stateOfEvaluate == StateOfEvaluate.Answered) controller.logic.onQuestionAnswerUpdate(q)
            }
        }
        manager.start(requireActivity(), q)
    }

    override fun beforeAnswerPageLeave() {
        // Released here as well as in onDestroy, so a recording does not go on after the answer
        // page is left.
        manager.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        manager.release()
    }
}
