/*
 * Shows the question-detail panel. In this code it closes only through its close button or when
 * its view is destroyed. Outside-cancel is disabled directly in onViewCreated rather than in
 * onActivityCreated. show ignores repeated calls while the fragment is already added.
 */
package com.iflytek.clst.component_pk.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import com.iflytek.clst.component_pk.databinding.PkDialogArenaQuestionDetailBinding
import com.iflytek.library_business.dialog.CustomDimDialog
import com.iflytek.library_business.dialog.CustomDimFragment
import com.iflytek.library_business.helper.FeedbackSoundPlayer

/**
 * 题目详情
 */
class QuestionDetailDialog : CustomDimFragment() {

    private lateinit var mBinding: PkDialogArenaQuestionDetailBinding

    companion object {
        /**
         * Arguments start as an empty Bundle, so arguments is never null for instances built here.
         */
        fun newInstance(): QuestionDetailDialog =
            QuestionDetailDialog().apply { arguments = Bundle() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = PkDialogArenaQuestionDetailBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as CustomDimDialog).setCanCancelOutSide(false)
        initConfig()
        initView()
    }

    private fun initView() {
        // The click sound plays before dismissal. This panel has no caller callback.
        mBinding.closeIb.setOnClickListener {
            FeedbackSoundPlayer.clickSound()
            dismissDialog()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (!this.isAdded) {
            super.show(manager, tag)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dismissDialog()
    }

    /**
     * The null and isShowing checks make this a no-op when onDestroyView calls it after the dialog
     * has already closed.
     */
    fun dismissDialog() {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog?.dismiss()
            }
        }
    }

    private fun initConfig() {
    }

}
