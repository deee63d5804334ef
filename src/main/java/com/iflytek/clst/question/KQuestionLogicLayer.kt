package com.iflytek.clst.question

import androidx.viewbinding.ViewBinding
import com.iflytek.ksf.view.KsfFragment

/**
 * The fragment that runs a question flow over its [controller]: it is told when a question is
 * shown ([onQuestionSelected]), when its answer changes ([onQuestionAnswerUpdate]) and when it is
 * submitted or skipped ([onQuestionAnswered]).
 */
abstract class KQuestionLogicLayer<VB : ViewBinding> : KsfFragment<VB>(), QuestionLogic {

    val controller: QuestionController by lazy { onCreateQuestionController() }

    private var selectedListenerAdded = false

    open fun onCreateQuestionController(): QuestionController = QuestionController(this)

    /** The page of the question shown now. */
    fun getCurrentQuestionWidget(): KQuestionItemFragment? {
        val index = controller.navigator.currentIndex
        return childFragmentManager.fragments.filterIsInstance<KQuestionItemFragment>()
            .firstOrNull { it.arguments?.getInt(KQuestionItemFragment.KEY_INDEX) == index && it.isAdded }
    }

    open fun onQuestionSelected(question: QuestionEntity, position: Int) {}

    override fun onQuestionAnswerUpdate(question: QuestionEntity) {}

    open fun onQuestionAnswered(question: QuestionEntity, skip: Boolean = false) {}

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        if (!selectedListenerAdded) {
            selectedListenerAdded = true
            controller.navigator.addOnSelectedListener { position ->
                controller.dataSet.dataSetList.getOrNull(position)?.let { onQuestionSelected(it, position) }
            }
        }
        addOnBackPressed(viewLifecycleOwner)
        super.onViewCreated(view, savedInstanceState)
    }
}
