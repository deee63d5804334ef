/*
 * Shows a closing dialog for word practice. Its title depends on a type flag, and it has two
 * buttons that call back to the code that created it. Callers build it with newInstance and set
 * both listeners before showing it. The dialog never closes itself when a button is tapped, so
 * each callback has to dismiss it or move away.
 */
package com.iflytek.clst.component_skillup.skillup.wordstudy.practice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.databinding.SuDialogWordstudyFinishedActionBinding
import com.iflytek.ksf.component.getString as getResString
import com.iflytek.library_business.widget.SafeDialogFragment

/**
 * description：单词练习继续或考试
 */
class SuWordStudyFinishedActionDialog : SafeDialogFragment() {

    /**
     * Arguments go into the Bundle so they survive recreation; the two listeners are held only in
     * fields, so a copy restored after recreation closes itself and the activity shows a fresh one.
     */
    companion object {
        private const val PLAN_ID = "plan_id"
        private const val PLAN_NAME = "plan_name"
        private const val TYPE = "type"

        fun newInstance(planId: Int, planName: String, type: Int): SuWordStudyFinishedActionDialog {
            val dialog = SuWordStudyFinishedActionDialog()
            val bundle = Bundle()
            bundle.putInt(PLAN_ID, planId)
            bundle.putString(PLAN_NAME, planName)
            bundle.putInt(TYPE, type)
            dialog.arguments = bundle
            return dialog
        }
    }

    private lateinit var mBinding: SuDialogWordstudyFinishedActionBinding

    private var mGoTestingListener: (() -> Unit)? = null

    private var mOnceAgainListener: (() -> Unit)? = null

    private var mPlanId: Int = 0

    private var mPlanName: String = ""

    /**
     * A value of 1 shows the first finish text, and any other value shows the second one.
     */
    private var mType: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
        // A restored copy has no listeners: its buttons would do nothing.
        if (savedInstanceState != null) dismiss()
        // Bundle.getInt returns 0 when a key is absent, so the fallbacks after ?: only apply when
        // there is no arguments Bundle at all. For example, a Bundle without TYPE gives mType 0,
        // which selects the second title.
        mPlanId = arguments?.getInt(PLAN_ID) ?: 0
        mPlanName = arguments?.getString(PLAN_NAME) ?: ""
        mType = arguments?.getInt(TYPE) ?: 1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = SuDialogWordstudyFinishedActionBinding.inflate(inflater, container, false)
        // The title is chosen when the view is built, so mType has to be set in onCreate before
        // this runs.
        mBinding.title.text =
            if (mType == 1) getResString(R.string.su_wordstudy_exercise_finishwindow_text) else getResString(R.string.su_wordstudy_exercise_finishwindow_text2)
        return mBinding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps are ignored, so the user can only leave through one of the
        // two buttons.
        isCancelable = false
        mBinding.btnExam.setOnClickListener {
            mGoTestingListener?.invoke()
        }
        mBinding.onceAgain.setOnClickListener {
            mOnceAgainListener?.invoke()
        }
    }

    /**
     * These setters only store the callback. If a listener is never set, its button does nothing
     * when tapped.
     */
    fun setGoTestingListener(block: () -> Unit) {
        mGoTestingListener = block
    }

    fun setOnceAgainListener(block: () -> Unit) {
        mOnceAgainListener = block
    }


}
