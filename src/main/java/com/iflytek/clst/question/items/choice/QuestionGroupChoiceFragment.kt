/*
 * Renders a composite choice question: the parent's title, explanation and body resources, then
 * one boxed block per child question, each driven by its own ChoiceOptionManager. onQuestionSetup
 * marks every option of GroupBlank children as a word card. onRender then builds the blocks in
 * child order. Each child inherits the parent's sceneType. Any option change in any child reports
 * the whole parent question to controller.logic, so answer state is tracked for the group rather
 * than for each child.
 */
package com.iflytek.clst.question.items.choice

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.iflytek.clst.question.DisplayTypes
import com.iflytek.clst.question.KQuestionItemFragment
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.QuestionCategory
import com.iflytek.clst.question.QuestionEntity
import com.iflytek.clst.question.R
import com.iflytek.clst.question.ResourceTypes
import com.iflytek.clst.question.SceneTypes
import com.iflytek.clst.question.Styled
import com.iflytek.clst.question.StyledAligned
import com.iflytek.clst.question.UICategory
import com.iflytek.clst.question.databinding.QuCompGroupBodyBoxBinding
import com.iflytek.clst.question.databinding.QuQuestionGroupChoiceFragmentBinding
import com.iflytek.ksf.component.getColor
import com.iflytek.ksf.component.string

class QuestionGroupChoiceFragment : KQuestionItemFragment() {

    /**
     * Only children whose question type category is GroupBlank are changed, and every option of
     * such a child becomes a WordCard, overwriting its previous display type. Children of other
     * categories keep their options as they were.
     */
    override fun onQuestionSetup(logicTypes: LogicTypes, question: QuestionEntity) {
        for (questionChild in question.questions) {
            if (questionChild.questionType.options.category == QuestionCategory.GroupBlank) {
                for (resource in questionChild.options) {
                    resource.displayType = DisplayTypes.WordCard
                }
            }
        }
    }

    override fun onRender(logicTypes: LogicTypes, question: QuestionEntity): View {
        val binding = QuQuestionGroupChoiceFragmentBinding.inflate(layoutInflater)

        val titleTv = binding.questionTitleTv
        // The title view is hidden when the title is blank, but the text is still assigned, so a
        // whitespace-only title is set yet stays invisible.
        titleTv.isVisible = question.questionTitle.isNotBlank()
        binding.questionTitleTv.text = question.questionTitle

        // With no child questions the view ends after the title, and no explanation, body or child
        // blocks are built.
        if (question.questions.isEmpty()) {
            return binding.root
        }

        // 复合题输入
        val questions = question.questions
        val groupLl = binding.questionGroupLl

        // The explanation is set up once for the parent, before any body or child content.
        QuestionUISetup.setupExplain(question, binding.explainContainer, layoutInflater, logicTypes, this.controller)

        // body
        if (question.body.isNotEmpty()) {
            for (resource in question.body) {
                // Audio body resources are forced to centre alignment, replacing any style they
                // had, before setupBody adds them to the shared body container.
                if (resource.resType == ResourceTypes.Audio) {
                    resource.style = Styled(StyledAligned.Center.type)
                }

                QuestionUISetup.setupBody(
                    question,
                    resource,
                    layoutInflater,
                    binding.bodyContent,
                    this.controller,
                    SceneTypes.Answer,
                    UICategory.Styled
                )
            }
        }

        // 子问题
        for ((i, q) in questions.withIndex()) {
            // Children take the parent's scene type, so they are set up under the same scene as
            // the parent.
            q.sceneType = question.sceneType

            // Passing attachToRoot as true appends each box to groupLl as it is inflated, so the
            // blocks appear in the same order as question.questions.
            val itemBinding = QuCompGroupBodyBoxBinding.inflate(layoutInflater, groupLl, true)

            // Only the last box hides its divider. With three children, boxes 0 and 1 keep their
            // dividers and box 2 does not.
            if (i == questions.size - 1) {
                itemBinding.divider.isGone = true
            }

            val body = itemBinding.questionBodyLl
            val options = itemBinding.questionOptionsFl

            val optionManager = ChoiceOptionManager(q)

            // Example children get a fixed label in larger, primary-coloured text instead of an
            // index. Other children show the formatted index, then ". ", then their own title.
            if (q.example) {
                itemBinding.questionTitleTv.textSize = 16f
                itemBinding.questionTitleTv.setTextColor(getColor(R.color.qu_state_primary))
                itemBinding.questionTitleTv.text =
                    com.iflytek.ksf.component.getString(R.string.qu_question_example)
            } else {
                itemBinding.questionTitleTv.text =
                    string(R.string.qu_question_index_small, q.index) + ". " + q.questionTitle
            }

            // The callback ignores both of its arguments and passes the parent question, so a
            // change in any child notifies logic about the whole group.
            optionManager.addCallback { _, _ ->
                this.controller.logic.onQuestionAnswerUpdate(question)
            }

            QuestionUISetup.setup(
                q,
                layoutInflater,
                body,
                options,
                optionManager,
                this.controller,
            )
        }

        return binding.root
    }

    companion object {
        /**
         * The given bundle becomes the fragment's arguments. The default is an empty bundle, so
         * arguments are never left null by this factory.
         */
        fun newInstance(
            args: Bundle = bundleOf(),
        ): QuestionGroupChoiceFragment {
            return QuestionGroupChoiceFragment()
                .apply {
                    arguments = args
                }
        }
    }
}
