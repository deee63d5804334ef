/*
 * Shows a dimmed dialog with a title, body text given at creation, and a close button. newInstance
 * stores both strings in the fragment's arguments, which the FragmentManager restores when it
 * recreates the fragment. onCreateView inflates the binding, and onViewCreated, which runs after
 * it, fills the texts and wires the close button.
 */
package com.iflytek.clst.component_pk.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.iflytek.clst.component_pk.databinding.PkDialogArenaUpgradeInstructionBinding
import com.iflytek.library_business.dialog.CustomDimFragment
import com.iflytek.library_business.helper.FeedbackSoundPlayer

/**
 * 说明弹窗：标题与说明文字
 */
class UpgradeInstructionDialog : CustomDimFragment() {

    private lateinit var mBinding: PkDialogArenaUpgradeInstructionBinding

    companion object {
        private const val TITLE = "title"
        private const val CONTENT = "content"

        fun newInstance(title: String, content: String): UpgradeInstructionDialog =
            UpgradeInstructionDialog().apply {
                arguments = Bundle().apply {
                    putString(TITLE, title)
                    putString(CONTENT, content)
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = PkDialogArenaUpgradeInstructionBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // orEmpty turns a missing argument into blank text, so an instance made without
        // newInstance still opens.
        mBinding.titleTv.text = arguments?.getString(TITLE).orEmpty()
        mBinding.contentTv.text = arguments?.getString(CONTENT).orEmpty()
        mBinding.closeIb.setOnClickListener {
            FeedbackSoundPlayer.clickSound()
            dismiss()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Showing an instance that is already added does nothing.
        if (!isAdded) super.show(manager, tag)
    }
}
