/*
 * Runs an AI course answering session on top of the base answer layer. A lazily built view model
 * supplies the question list, which either starts the question controller or shows the error
 * layout. Answers are submitted through the view model, and each result goes to the base class's
 * callback. At the last question of a part, a star-rating dialog must be closed before the next
 * question. Once all questions are answered or skipped, the report opens and the activity
 * finishes.
 */
package com.iflytek.clst.component_aicourse.answer

import android.os.Bundle
import android.text.Html
import android.view.View

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.iflytek.clst.component_aicourse.databinding.AcKetangDialogBinding
import com.iflytek.clst.component_aicourse.databinding.AcPrepareTestingBinding
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.QuestionEntity
import com.iflytek.clst.question.QuestionRouter
import com.iflytek.clst.question.SceneTypes
import com.iflytek.clst.question.StateOfEvaluate
import com.iflytek.clst.question.databinding.QuBaseLogicLayer2Binding
import com.iflytek.clst.question.ui.BaseAnswerLogicLayer
import com.iflytek.ksf.component.onClick
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.ViewModelFactory

class AILogicLayer : BaseAnswerLogicLayer() {

    /**
     * Built from a factory that is given the fragment arguments, so it must first be used after
     * the arguments are set, as newInstance does. It is added as a lifecycle observer only if it
     * implements that interface.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(arguments)).get(AIAnswerViewModel::class.java).let {
            if (it is LifecycleObserver) {
                lifecycle.addObserver(it)
            }
            it
        }
    }

    override fun setup() {
        super.setup()
        viewModel.questionList.observe(this) {
            if (it.isNullOrEmpty().not()) {
                // The preparation overlay appears only when an AI course test is restarted, and
                // its button hides the container again. The controller is set up either way, so
                // the questions load underneath the overlay.
                if (params.restart && logicType == LogicTypes.AICourseTesting) {
                    val binding = AcPrepareTestingBinding.inflate(layoutInflater)
                    binding.clRoot.onClick {
                        // 拦截点击，避免穿透到下层
                    }
                    binding.actionBtn.onClick {
                        (bindingView as QuBaseLogicLayer2Binding).overlayFl.visibility = View.GONE
                    }
                    binding.contentTv.text = Html.fromHtml(viewModel.prepareIntro)
                    (bindingView as QuBaseLogicLayer2Binding).overlayFl.addView(binding.root)
                    (bindingView as QuBaseLogicLayer2Binding).overlayFl.visibility = View.VISIBLE
                }
                setupController(it, viewModel.initialQuestionIndex)
            } else {
                setErrorLayout()
            }
        }
    }

    override fun onQuestionAllAnsweredOrSkipped() {
        // Copying the params keeps the originals unchanged while the report gets the view model's
        // guid and the AI course flag.
        QuestionRouter.openReport(params.copy(guid = viewModel.guid, isAICourse = true))
        finishActivity()
    }


    override fun postQuestionAnswer(question: QuestionEntity, skip: Boolean, postFinishCallback: (KResult<*>) -> Unit) {
        // The skip state is written onto the entity before submission, so the submitted question
        // carries it.
        question.skipped = skip
        viewModel.submitQuestion(question, skip).observe(this) {
            postFinishCallback.invoke(it)
        }
    }

    override fun onBeforeNextQuestion(question: QuestionEntity, delay: Long, callBack: (delay: Long) -> Unit) {
        if (question.extra.lastOfPart) {
            // 每个部分的最后一题，先展示课堂星级弹窗
            viewModel.getKeTangLogs(question).observe(this) {
                val binding = AcKetangDialogBinding.inflate(layoutInflater)
                val dialog = MaterialDialog(ctx.activity)
                dialog.customView(view = binding.root)
                dialog.cancelOnTouchOutside(false)
                dialog.cancelable(false)
                dialog.show()
                // A null log result still shows the dialog, with zero stars.
                binding.ratingBar.rating = it?.level_star ?: 0.0.toFloat()
                binding.actionBtn.onClick {
                    dialog.dismiss()
                    // The dialog cannot be cancelled, so this button is the only way forward. It
                    // passes a fixed delay of 300 instead of the incoming delay.
                    callBack.invoke(300)
                }
                bindingView.root.postInvalidate()
            }
        } else {
            super.onBeforeNextQuestion(question, delay, callBack)
        }
    }


    override fun onQuestionAnswerUpdate(question: QuestionEntity) {
        super.onQuestionAnswerUpdate(question)
        // An audio-evaluated question counts as answered, not skipped, as soon as its answer
        // updates. Its evaluation is marked done and a null answer is set in the answer scene.
        if (question.questionType.isAudioEvaluate) {
            question.evaluateResource.stateOfEvaluate = StateOfEvaluate.Done
            question.questionType.dispatcher.setAnswer(question, null, SceneTypes.Answer)
            onQuestionAnswered(question, false)
        }
    }

    companion object {
        fun newInstance(args: Bundle): AILogicLayer {
            return AILogicLayer().apply {
                arguments = args
            }
        }
    }
}
