package com.iflytek.clst.question

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * One page of an answer screen: shows the question at [KEY_INDEX] of its logic layer's controller.
 * [onQuestionSetup] may change the question before [onRender] draws it; [render] draws it again.
 */
abstract class KQuestionItemFragment : Fragment() {

    val controller: QuestionController
        get() = (parentFragment as? KQuestionLogicLayer<*>)?.controller
            ?: throw IllegalStateException("A question page must be shown by a question logic layer")

    val question: QuestionEntity
        get() = controller.dataSet.dataSetList[requireArguments().getInt(KEY_INDEX)]

    val logicTypes: LogicTypes get() = controller.options.logicTypes

    private var box: FrameLayout? = null

    open fun onQuestionSetup(logicTypes: LogicTypes, question: QuestionEntity) {}

    abstract fun onRender(logicTypes: LogicTypes, question: QuestionEntity): View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).also { box = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onQuestionSetup(logicTypes, question)
        render()
    }

    /** Draws the question again (after its answer or scene changed). */
    fun render() {
        val b = box ?: return
        b.removeAllViews()
        b.addView(onRender(logicTypes, question))
    }

    /** Called before the answer of this page is checked and submitted. */
    open fun beforeAnswerSubmitted() {}

    /** Called once the answer of this page is stored. */
    open fun afterUserAnswerSubmitted() {}

    /** Called when the user leaves the answer screen without finishing. */
    open fun beforeAnswerPageLeave() {}

    override fun onDestroyView() {
        super.onDestroyView()
        box = null
    }

    companion object {
        const val KEY_INDEX = "question_index"
    }
}
