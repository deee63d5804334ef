/*
 * Asks the user to confirm quitting. The close button only dismisses, while the confirm button
 * dismisses and then calls the caller's OnSureClickListener. show skips repeated calls while the
 * fragment is already added. dismiss is overridden to swallow any exception from the base
 * dismissal, so such exceptions never reach callers of dismissDialog or dismiss.
 */
package com.iflytek.clst.component_pk.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import com.iflytek.clst.component_pk.databinding.PkDialogArenaQuitBinding
import com.iflytek.library_business.dialog.CustomDimFragment
import com.iflytek.library_business.helper.FeedbackSoundPlayer

class QuitPromptDialog : CustomDimFragment() {

    private lateinit var mBinding: PkDialogArenaQuitBinding
    private var onSureClickListener: OnSureClickListener? = null

    companion object {
        fun newInstance(): QuitPromptDialog = QuitPromptDialog()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = PkDialogArenaQuitBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        mBinding.closeIb.setOnClickListener {
            FeedbackSoundPlayer.clickSound()
            dismissDialog()
        }

        mBinding.sureAction.setOnClickListener {
            FeedbackSoundPlayer.clickSound()
            // Dismissal comes before the callback here, the reverse of the other prompts, so the
            // listener runs after the dialog has started closing.
            dismissDialog()
            onSureClickListener?.onSureClick()
        }
    }

    fun setOnSureClickListener(listener: OnSureClickListener) {
        this.onSureClickListener = listener
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (!this.isAdded) {
            super.show(manager, tag)
        }
    }

    fun dismissDialog() {
        dismiss()
    }

    /**
     * Any Exception from the base dismiss is dropped without logging. This covers both
     * dismissDialog and direct calls to dismiss.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (ignore: Exception) {
        }
    }

    interface OnSureClickListener {
        fun onSureClick()
    }
}
