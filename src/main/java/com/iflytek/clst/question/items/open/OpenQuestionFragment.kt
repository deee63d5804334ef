/*
 * Renders an open question whose answer is typed in. Body resources are drawn through
 * QuestionUISetup. While answering, an editable field is shown; otherwise the stored answer
 * appears as read-only text. Each edit writes the trimmed text into question.userAnswer and
 * reports the question to controller.logic.
 */
package com.iflytek.clst.question.items.open

import android.view.View
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import com.iflytek.clst.question.KQuestionItemFragment
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.QuestionEntity
import com.iflytek.clst.question.SceneTypes
import com.iflytek.clst.question.UICategory
import com.iflytek.clst.question.databinding.QuOpenQuestionBinding
import com.iflytek.clst.question.items.choice.QuestionUISetup

/** An open question: the user writes the answer; after submitting it is shown as text. */
class OpenQuestionFragment : KQuestionItemFragment() {

    override fun onRender(logicTypes: LogicTypes, question: QuestionEntity): View {
        val binding = QuOpenQuestionBinding.inflate(layoutInflater)
        binding.questionTitleTv.text = question.questionTitle
        question.body.forEach {
            QuestionUISetup.setupBody(question, it, layoutInflater, binding.bodyContent, controller, question.sceneType, UICategory.Styled)
        }
        val answering = question.sceneType == SceneTypes.Answer
        binding.answerEt.isVisible = answering
        binding.answerTv.isVisible = !answering
        binding.answerTv.text = question.userAnswer
        if (answering) {
            // The field is filled before the listener is attached, so restoring a saved answer
            // does not report an update.
            binding.answerEt.setText(question.userAnswer)
            binding.answerEt.doAfterTextChanged {
                // The text is trimmed, so "  ni hao " is stored as "ni hao" and input of only
                // spaces stores an empty answer.
                question.userAnswer = it?.toString().orEmpty().trim()
                controller.logic.onQuestionAnswerUpdate(question)
            }
        }
        return binding.root
    }
}
