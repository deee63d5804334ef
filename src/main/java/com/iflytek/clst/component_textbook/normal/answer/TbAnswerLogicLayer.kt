/*
 * Drives the textbook answer screen. Once the view model's question list arrives, it either shows
 * the error layout or starts the question controller at the initial index and sets up the top-bar
 * menu. Each answer is posted through the view model's log call, and a successful post sends an
 * event-bus message that refreshes the content list. When every question is answered or skipped,
 * the report opens with the log guid and the activity finishes.
 */
package com.iflytek.clst.component_textbook.normal.answer

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.QuestionEntity
import com.iflytek.clst.question.QuestionParams
import com.iflytek.clst.question.QuestionRouter
import com.iflytek.clst.question.R
import com.iflytek.clst.question.SceneTypes
import com.iflytek.clst.question.StateOfEvaluate
import com.iflytek.clst.question.databinding.QuBaseLogicLayer2Binding
import com.iflytek.clst.question.ui.BaseAnswerLogicLayer
import com.iflytek.ksf.component.onClick
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.ViewModelFactory
import com.jeremyliao.liveeventbus.LiveEventBus

class TbAnswerLogicLayer : BaseAnswerLogicLayer() {

    companion object {
        fun newInstance(args: Bundle): TbAnswerLogicLayer {
            return TbAnswerLogicLayer().apply {
                arguments = args
            }
        }
    }

    /**
     * Created lazily on first use, after newInstance has set arguments; if the view model is a
     * lifecycle observer, it is attached to this layer's lifecycle.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(arguments)).get(TbAnswerViewModel::class.java).apply {
            if (this is LifecycleObserver) lifecycle.addObserver(this)
        }
    }

    override fun setup() {
        super.setup()
        viewModel.questionList.observe(this) {
            // An empty list shows the error layout and skips controller and top-bar setup.
            if (it.isEmpty()) {
                setErrorLayout()
                return@observe
            }
            setupController(it, viewModel.initialQuestionIndex)
            setTopBarRightTitle()
        }
    }

    override fun onQuestionAllAnsweredOrSkipped() {
        // The report receives the current params plus the log guid, marked as opened from the
        // answer page.
        QuestionRouter.openReport(viewModel.params.copy(guid = viewModel.logData.guid, fromAnswerPage = true))
        finishActivity()
    }

    override fun postQuestionAnswer(
        question: QuestionEntity,
        skip: Boolean,
        postFinishCallback: (KResult<*>) -> Unit
    ) {
        // The callback receives the result whether it succeeded or failed; only success triggers
        // the refresh event.
        viewModel.postLog(question).observe(this) {
            postFinishCallback(it)
            if (it is KResult.Success) {
                //发送通知，更新目录
                LiveEventBus.get<Any>("tb_msg_key_fresh_content_list").post(NoneParamsMsgEvent)
            }
        }
    }


    private fun setTopBarRightTitle() {
        (bindingView as QuBaseLogicLayer2Binding).topBar.run {
            menuTv.run {
                text = com.iflytek.ksf.component.getString(R.string.bus_last_grade)
                // Shown only for completed textbook sessions; tapping it opens the earlier report
                // without a guid.
                isVisible = viewModel.params.completed && viewModel.logicType == LogicTypes.TextBook
                onClick {
                    QuestionRouter.openReport(
                        viewModel.params.copy(
                            guid = null,
                            fromAnswerPage = false,
                            fromLastAnswer = true
                        )
                    )
                }
            }
        }
    }

    override fun onQuestionAnswerUpdate(question: QuestionEntity) {
        super.onQuestionAnswerUpdate(question)
        // An updated answer on an audio-evaluated question marks evaluation done, applies the
        // answer through the type's dispatcher, and reports the question as answered rather than
        // skipped.
        if (question.questionType.isAudioEvaluate) {
            question.evaluateResource.stateOfEvaluate = StateOfEvaluate.Done
            question.questionType.dispatcher.setAnswer(question, null, SceneTypes.Answer)
            onQuestionAnswered(question, false)
        }
    }
}
