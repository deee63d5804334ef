/*
 * Renders a single-choice question by inflating its layout and handing the parts to
 * QuestionUISetup: first the explanation, then the body and the options inside one body box. A
 * ChoiceOptionManager keeps the selection. Every change is reported to controller.logic so the
 * answer page can update its buttons.
 */
package com.iflytek.clst.question.items.choice

import android.view.View
import androidx.core.view.isVisible
import com.iflytek.clst.question.KQuestionItemFragment
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.QuestionEntity
import com.iflytek.clst.question.databinding.QuCompGroupBodyBoxBinding
import com.iflytek.clst.question.databinding.QuQuestionGroupChoiceFragmentBinding

/** A single-choice question: title, body, then one option to choose. */
class ChoiceQuestionFragment : KQuestionItemFragment() {

    override fun onRender(logicTypes: LogicTypes, question: QuestionEntity): View {
        val binding = QuQuestionGroupChoiceFragmentBinding.inflate(layoutInflater)
        binding.questionTitleTv.isVisible = question.questionTitle.isNotBlank()
        binding.questionTitleTv.text = question.questionTitle
        QuestionUISetup.setupExplain(question, binding.explainContainer, layoutInflater, logicTypes, controller)
        // The box is attached to questionGroupLl. Its own title and divider are hidden because the
        // fragment's title is already shown above it.
        val box = QuCompGroupBodyBoxBinding.inflate(layoutInflater, binding.questionGroupLl, true)
        box.questionTitleTv.isVisible = false
        box.divider.isVisible = false
        val optionManager = ChoiceOptionManager(question)
        // Registered before setup binds the options, so every tap reaches the logic layer.
        optionManager.addCallback { _, _ -> controller.logic.onQuestionAnswerUpdate(question) }
        QuestionUISetup.setup(question, layoutInflater, binding.bodyContent, box.questionOptionsFl, optionManager, controller)
        return binding.root
    }
}
