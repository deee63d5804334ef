package com.iflytek.clst.question.items.speaking

import android.view.View
import androidx.core.view.isVisible
import com.iflytek.clst.question.KQuestionItemFragment
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.QuestionEntity
import com.iflytek.clst.question.R
import com.iflytek.clst.question.StateOfEvaluate
import com.iflytek.clst.question.UICategory
import com.iflytek.clst.question.databinding.QuSpeakingQuestionBinding
import com.iflytek.clst.question.items.choice.QuestionUISetup
import com.iflytek.ksf.component.string

/**
 * A question read aloud: its sentences (the evaluation's colouring once scored), the standard
 * audio, and the score of the user's reading.
 */
class SpeakingQuestionFragment : KQuestionItemFragment() {

    override fun onRender(logicTypes: LogicTypes, question: QuestionEntity): View {
        val binding = QuSpeakingQuestionBinding.inflate(layoutInflater)
        binding.questionTitleTv.text = question.questionTitle
        val items = if (question.questions.isEmpty()) listOf(question) else question.questions
        items.forEach { q ->
            q.body.forEachIndexed { i, res ->
                val shown = q.evaluateResource.bodyRenderedXml.getOrNull(i)
                val r = if (shown != null) com.iflytek.clst.question.BodyResource(res.resType, shown, res.sentence) else res
                QuestionUISetup.setupBody(q, r, layoutInflater, binding.bodyContent, controller, q.sceneType, UICategory.Styled)
            }
        }
        val done = question.evaluateResource.stateOfEvaluate.state >= StateOfEvaluate.Answered.state
        binding.scoreTv.isVisible = done
        binding.scoreTv.text = string(R.string.qu_score, question.userScore.toInt())
        val standard = question.evaluateResource.audioFile1
        binding.recordBtn.text = string(R.string.qu_play)
        binding.recordBtn.isVisible = !standard.isNullOrBlank()
        binding.recordBtn.setOnClickListener { standard?.let { controller.player.play(it, binding.recordBtn) } }
        return binding.root
    }
}
