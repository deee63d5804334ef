/*
 * Drives answering of open-type homework questions in a pager. A view model built from the
 * fragment arguments supplies the question list, the logic type and the start index, which go to
 * the question controller's data set and navigator. One submit button changes role per question:
 * Submit while answering, Edit while the homework state is modifiable, and hidden otherwise.
 * Submitting first asks the question type's dispatcher whether an answer exists, then posts the
 * answer through the view model. Leaving asks for confirmation unless every question is already in
 * review.
 */
package com.iflytek.clst.component_textbook.normal.answer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import com.iflytek.clst.component_textbook.databinding.TbOpentypeLogicLayerBinding
import com.iflytek.clst.question.HomeworkState
import com.iflytek.clst.question.KQuestionLogicLayer
import com.iflytek.clst.question.QuestionController
import com.iflytek.clst.question.QuestionEntity
import com.iflytek.clst.question.SceneTypes
import com.iflytek.ksf.component.DialogKt
import com.iflytek.ksf.component.onClick
import com.iflytek.library_business.R
import com.iflytek.library_business.extensions.immersion
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.ViewModelFactory
import com.iflytek.library_business.utils.toastIfFail
import com.jeremyliao.liveeventbus.LiveEventBus

class OpenTypeHomeworkLogicLayer : KQuestionLogicLayer<TbOpentypeLogicLayerBinding>() {
    companion object {
        /**
         * The argument bundle is stored as given, and the view model factory later receives it.
         */
        fun newInstance(args: Bundle): OpenTypeHomeworkLogicLayer {
            val fr = OpenTypeHomeworkLogicLayer()
            fr.arguments = args
            return fr
        }
    }


    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): TbOpentypeLogicLayerBinding {
        return TbOpentypeLogicLayerBinding.inflate(inflater, container, false)
    }

    override fun onCreateQuestionController(): QuestionController {
        return QuestionController(this).apply {
            // Reading viewModel here forces its lazy creation, so the controller uses the same
            // logic type that onQuestionAnswered later passes to the dispatcher.
            this.options.logicTypes = viewModel.logicType
        }
    }

    /**
     * Created on first access and scoped to this fragment. It is added to the lifecycle only when
     * it implements LifecycleObserver.
     */
    private val viewModel: TbAnswerViewModel by lazy {
        val viewModel = ViewModelProvider(this, ViewModelFactory(arguments)).get(TbAnswerViewModel::class.java)
        if (viewModel is LifecycleObserver) {
            lifecycle.addObserver(viewModel)
        }
        viewModel
    }

    override fun setup() {
        immersion {
            titleBar(bindingView.topBar)
        }
        bindingView.backIv.onClick {
            onBackPressed()
        }

        // 禁止手动滑动翻页
        bindingView.fragmentVp.setUserInputEnabled(false)

        // A null or empty list never sets up the pager, and back is rebound to close the activity
        // directly, without the confirm dialog.
        viewModel.questionList.observe(this) { questionList ->
            if (!questionList.isNullOrEmpty()) {
                // 单个题型作答
                controller.options.sceneTypes = SceneTypes.Answer

                // 设置作答题目
                controller.dataSet.setup(questionList)

                // The pager opens at the view model's initial index rather than always at the
                // first question.
                controller.navigator.setup(
                    ctx.self as Fragment,
                    bindingView.fragmentVp,
                    viewModel.initialQuestionIndex
                )
            } else {
                bindingView.backIv.onClick {
                    finishActivity()
                }
            }
        }
    }

    // 检测提交按钮的问题(允许更改状态显示与逻辑)
    internal fun checkSubmitBtnStatus(question: QuestionEntity) {
        // There are three cases. The Answer scene shows Submit. Any other scene with a modifiable
        // homework state shows Edit. Everything else hides the button.
        if (question.sceneType == SceneTypes.Answer) {
            bindingView.submitBtn.visibility = View.VISIBLE
            bindingView.submitBtn.text = com.iflytek.ksf.component.getString(R.string.bus_submit)
            bindingView.submitBtn.onClick {
                onQuestionAnswered(question)
            }

        } else if (question.extra.hwState.modifiable) {
            // 批改之前，可修改重写作答
            bindingView.submitBtn.visibility = View.VISIBLE
            bindingView.submitBtn.text =
                com.iflytek.ksf.component.getString(com.iflytek.clst.component_textbook.R.string.bus_edit)
            bindingView.submitBtn.onClick {
                // Setting the scene back to Answer and re-running this check turns the same button
                // into Submit before the widget redraws for editing.
                question.sceneType = SceneTypes.Answer
                checkSubmitBtnStatus(question)
                getCurrentQuestionWidget()?.render()
            }
        } else {
            bindingView.submitBtn.visibility = View.GONE
        }
    }

    override fun onQuestionAnswerUpdate(question: QuestionEntity) {
        checkSubmitBtnStatus(question)
    }

    override fun onQuestionAnswered(question: QuestionEntity, skip: Boolean) {
        val currentQuestionWidget = getCurrentQuestionWidget()
        currentQuestionWidget?.beforeAnswerSubmitted()
        // If the dispatcher finds no answer for this logic type, nothing is posted and the button
        // stays as Submit.
        val isAnswered = question.questionType.dispatcher.isAnswered(question, viewModel.logicType)
        if (!isAnswered) return
        // On success, the content list is told to refresh through the event bus key. The question
        // then moves to Review and CompletedNotCorrection, and the button follows that state's
        // modifiable flag. On failure, the result is shown as a toast.
        viewModel.postLog(question).observe(this) { result ->
            if (result is KResult.Success) {
                LiveEventBus.get<Any>("tb_msg_key_fresh_content_list").post(NoneParamsMsgEvent)

                // 显示为不可编辑
                question.sceneType = SceneTypes.Review
                question.extra.hwState = HomeworkState.CompletedNotCorrection
                checkSubmitBtnStatus(question)
                getCurrentQuestionWidget()?.afterUserAnswerSubmitted()
                getCurrentQuestionWidget()?.render()
            } else {
                result.toastIfFail()
            }
        }
    }

    /**
     * Each page change refreshes the button and the title for the question now shown.
     */
    override fun onQuestionSelected(question: QuestionEntity, position: Int) {
        super.onQuestionSelected(question, position)
        checkSubmitBtnStatus(question)

        bindingView.topTitleTv.text = question.topTitle
    }

    /**
     * With three questions and only two in review, the dialog appears and true is returned.
     * Confirming lets the current widget handle leaving first. When all three are in review, the
     * activity closes at once and false is returned.
     */
    override fun onBackPressed(): Boolean {
        val questionList = controller.dataSet.dataSetList
        if (questionList.all { it.sceneType == SceneTypes.Review }) {
            finishActivity()
            return false
        }

        DialogKt.confirm(
            R.string.bus_popup_quit, R.string.common_ok, R.string.bus_str_cancel
        ) {
            getCurrentQuestionWidget()?.beforeAnswerPageLeave()
            finishActivity()
        }
        return true
    }
}
