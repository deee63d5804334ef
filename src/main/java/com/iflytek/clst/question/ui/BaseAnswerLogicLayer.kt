/*
 * Drives the answer page. setup fixes the controller to the Answer scene and hides the buttons
 * until questions arrive. setupController then loads the list into the controller and the pager.
 * Each selected or updated question recomputes the submit and skip buttons. Submitting checks the
 * answer through the question type's dispatcher and posts it through the subclass. On success the
 * question turns to Review, is re-rendered, and the page moves to the next later question still in
 * Answer. Each question's sceneType is the shared state that decides the buttons, the navigation
 * and the end of the run.
 */
package com.iflytek.clst.question.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.iflytek.clst.question.KQuestionLogicLayer
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.QuestionEntity
import com.iflytek.clst.question.QuestionParams
import com.iflytek.clst.question.QuestionRouter
import com.iflytek.clst.question.R
import com.iflytek.clst.question.SceneTypes
import com.iflytek.clst.question.databinding.QuBaseLogicLayer2Binding
import com.iflytek.ksf.component.onClick
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.utils.toastIfFail

/**
 * The answer screen of a run (layout QuBaseLogicLayer2Binding): one question a page, submit or
 * skip each; an answer is posted by [postQuestionAnswer] and the next unanswered question follows
 * (after [onBeforeNextQuestion]); when every question is answered or skipped,
 * [onQuestionAllAnsweredOrSkipped] ends the run. [params] come from "KEY_PARAM".
 */
abstract class BaseAnswerLogicLayer : KQuestionLogicLayer<ViewBinding>() {

    /**
     * Read on first use. Missing arguments throw, so the fragment must be created with a
     * QuestionParams under KEY_PARAM.
     */
    val params: QuestionParams by lazy {
        arguments?.getParcelable<QuestionParams>(QuestionRouter.KEY_PARAM)
            ?: throw IllegalArgumentException("Question Param Can Not Be Null")
    }

    val logicType: LogicTypes by lazy { LogicTypes.from(params.logicType) }

    /**
     * Usable only while the view exists. The cast holds because onCreateViewBinding inflates this
     * layout.
     */
    private val binding get() = bindingView as QuBaseLogicLayer2Binding

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        QuBaseLogicLayer2Binding.inflate(inflater, container, false)

    override fun setup() {
        controller.options.logicTypes = logicType
        controller.options.sceneTypes = SceneTypes.Answer
        binding.topBar.backIv.onClick { if (!onBackPressed()) finishActivity() }
        binding.topBar.topTitleTv.text = params.topTitle.orEmpty()
        binding.topBar.menuTv.isVisible = false
        binding.submitBtn.isVisible = false
        binding.skipBtn.isVisible = false
        // Swiping is disabled, so only goNext moves the pager and a question can be left only
        // through the buttons.
        binding.fragmentVp.isUserInputEnabled = false
    }

    /** Shows [list] from the 1-based [initialIndex] (the first question when out of range). */
    fun setupController(list: List<QuestionEntity>, initialIndex: Int) {
        // Hides any error text shown earlier by setErrorLayout.
        binding.stateTv.isVisible = false
        controller.dataSet.setup(list)
        controller.navigator.setup(this, binding.fragmentVp, initialIndex)
    }

    fun setErrorLayout() {
        binding.stateTv.isVisible = true
        binding.submitBtn.isVisible = false
        binding.skipBtn.isVisible = false
    }

    abstract fun onQuestionAllAnsweredOrSkipped()

    abstract fun postQuestionAnswer(question: QuestionEntity, skip: Boolean, postFinishCallback: (KResult<*>) -> Unit)

    /** Runs before the next question is shown; [callBack] goes on after the given delay (ms). */
    open fun onBeforeNextQuestion(question: QuestionEntity, delay: Long, callBack: (delay: Long) -> Unit) {
        // By default the flow goes on at once with the given delay. Overrides can wait, or change
        // the delay, before calling callBack.
        callBack(delay)
    }

    override fun onQuestionSelected(question: QuestionEntity, position: Int) {
        // Falls back to the run's title when the question has none.
        binding.topBar.topTitleTv.text = question.topTitle.ifBlank { params.topTitle.orEmpty() }
        binding.topBar.subtitleTv.text = question.navTitle
        binding.topBar.subtitleTv.isVisible = question.navTitle.isNotBlank()
        updateButtons(question)
    }

    override fun onQuestionAnswerUpdate(question: QuestionEntity) {
        updateButtons(question)
    }

    private fun updateButtons(question: QuestionEntity) {
        // Buttons depend on the scene. A speaking question in the Answer scene shows no submit
        // button, and any question outside Answer shows it as Next. For example, a choice question
        // in Answer shows Submit and Skip; in Review it shows only Next.
        val answering = question.sceneType == SceneTypes.Answer && !question.questionType.isAudioEvaluate
        binding.submitBtn.isVisible = answering || question.sceneType != SceneTypes.Answer
        binding.submitBtn.text = getString(if (answering) R.string.qu_submit else R.string.qu_next)
        binding.skipBtn.isVisible = question.sceneType == SceneTypes.Answer
        // The listeners are replaced on every update, so they always act on the question passed
        // last.
        binding.submitBtn.onClick {
            if (question.sceneType == SceneTypes.Answer) onQuestionAnswered(question, false) else goNext(question)
        }
        binding.skipBtn.onClick { onQuestionAnswered(question, true) }
    }

    override fun onQuestionAnswered(question: QuestionEntity, skip: Boolean) {
        // Skipping bypasses the check. Otherwise an unanswered question only shows a toast and
        // nothing is posted.
        if (!skip && !question.questionType.dispatcher.isAnswered(question, logicType)) {
            toast(R.string.qu_select_answer)
            return
        }
        getCurrentQuestionWidget()?.beforeAnswerSubmitted()
        // Set before posting, so the subclass sees it while building the request.
        question.skipped = skip
        postQuestionAnswer(question, skip) { result ->
            if (result is KResult.Success) {
                // Review is set first, so the re-render shows the checked answer and goNext no
                // longer treats this question as open.
                question.sceneType = SceneTypes.Review
                getCurrentQuestionWidget()?.afterUserAnswerSubmitted()
                getCurrentQuestionWidget()?.render()
                // The delay is 300 ms unless an override changes it. The view check drops the move
                // if the page was destroyed while waiting.
                onBeforeNextQuestion(question, 300) { delay ->
                    ctx.handler.postDelayed({ if (view != null) goNext(question) }, delay)
                }
            } else {
                // On failure the question stays in Answer, so the user can submit it again.
                result.toastIfFail()
            }
        }
    }

    /** The next question not answered yet (those before the run's start are answered), or the end of the run when there is none. */
    private fun goNext(current: QuestionEntity) {
        val list = controller.dataSet.dataSetList
        val from = list.indexOf(current)
        // Only questions after the current one are searched. For example, with questions 1-5,
        // question 4 already in Review and the current question 3, the next is 5. An earlier
        // question still in Answer is not revisited. If current is missing from the list, indexOf
        // gives -1 and the search starts at the first question.
        val next = list.drop(from + 1).firstOrNull { it.sceneType == SceneTypes.Answer }
        if (next == null) {
            onQuestionAllAnsweredOrSkipped()
            return
        }
        val vp = binding.fragmentVp
        vp.setCurrentItem(list.indexOf(next), true)
    }
}
