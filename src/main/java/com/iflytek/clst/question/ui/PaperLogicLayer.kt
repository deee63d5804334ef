/*
 * Answer page for paper runs. Its view model loads the questions and starts the server run. setup
 * passes the list to setupController, or shows the error layout when it is empty. Answers are
 * posted through the view model's postAnswer. A spoken answer is submitted as soon as its update
 * arrives in the Answer scene. When the run ends, the report opens for the run's guid.
 */
package com.iflytek.clst.question.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.QuestionEntity
import com.iflytek.clst.question.QuestionRouter
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.ViewModelFactory

/** Answers a paper or a recommended practice; at the end opens the run's report. */
class PaperLogicLayer : BaseAnswerLogicLayer() {

    private val viewModel: PaperAnswerViewModel by lazy {
        // SmartRecommend runs take their view model from ViewModelOfFragment, cast to
        // PaperAnswerViewModel. Other runs get a PaperAnswerViewModel built from the fragment
        // arguments.
        if (logicType == LogicTypes.SmartRecommend) ViewModelOfFragment(this)() as PaperAnswerViewModel
        else ViewModelProvider(this, ViewModelFactory(arguments)).get(PaperAnswerViewModel::class.java)
    }

    override fun setup() {
        super.setup()
        viewModel.questionList.observe(this) {
            if (it.isEmpty()) {
                setErrorLayout()
                return@observe
            }
            setupController(it, viewModel.initialQuestionIndex)
        }
    }

    /** A spoken answer is submitted as soon as it is scored. */
    override fun onQuestionAnswerUpdate(question: QuestionEntity) {
        super.onQuestionAnswerUpdate(question)
        // After a successful post the question is in Review, so later updates from the same
        // question do not submit it again.
        if (question.questionType.isAudioEvaluate && question.sceneType == com.iflytek.clst.question.SceneTypes.Answer) {
            question.questionType.dispatcher.setAnswer(question, null, com.iflytek.clst.question.SceneTypes.Answer)
            onQuestionAnswered(question, false)
        }
    }

    override fun postQuestionAnswer(question: QuestionEntity, skip: Boolean, postFinishCallback: (KResult<*>) -> Unit) {
        // Each post observes a new LiveData, whose single emission is the request's result.
        viewModel.postAnswer(question, skip).observe(this) { postFinishCallback(it) }
    }

    override fun onQuestionAllAnsweredOrSkipped() {
        // fromAnswerPage makes the report play its score sound.
        QuestionRouter.openReport(params.copy(guid = viewModel.guid, fromAnswerPage = true))
        finishActivity()
    }

    companion object {
        fun newInstance(args: Bundle) = PaperLogicLayer().apply { arguments = args }
    }
}
