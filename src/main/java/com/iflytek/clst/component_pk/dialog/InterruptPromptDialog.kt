/*
 * Shows a confirmation prompt with optional message text and a single confirm button. The caller
 * builds it with newInstance, may call setContent and setOnSureClick, and then calls show. The
 * text is copied into the layout only once, in initView during onViewCreated, so setContent must
 * come before the view is created. The confirm listener is read at click time, so it can be set
 * later. Outside-cancel is turned off once the activity is created.
 */
package com.iflytek.clst.component_pk.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import com.iflytek.clst.component_pk.databinding.PkDialogArenaInterruptBinding
import com.iflytek.library_business.dialog.CustomDimDialog
import com.iflytek.library_business.dialog.CustomDimFragment
import com.iflytek.library_business.helper.FeedbackSoundPlayer
import com.iflytek.library_business.utils.debugToast

class InterruptPromptDialog : CustomDimFragment() {

    private lateinit var mBinding: PkDialogArenaInterruptBinding
    private var onSureClickListener: (View.() -> Unit)? = null

    /**
     * The message lives only in this instance, not in arguments. A blank value leaves the layout's
     * own text in place.
     */
    private var mContent = ""

    companion object {
        fun newInstance(): InterruptPromptDialog = InterruptPromptDialog()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = PkDialogArenaInterruptBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (dialog as CustomDimDialog).setCanCancelOutSide(false)
    }

    fun setContent(content: String) {
        mContent = content
    }

    private fun initView() {
        // Order on tap is the click sound, then the caller's callback with the button as receiver,
        // then dismissal. A null callback goes straight to dismissal.
        mBinding.sureAction.setOnClickListener {
            FeedbackSoundPlayer.clickSound()
            onSureClickListener?.invoke(it)
            dismissDialog()
        }

        if (!mContent.isNullOrBlank()) mBinding.content.text = mContent
    }

    fun setOnSureClick(listener: (View.() -> Unit)) {
        this.onSureClickListener = listener
    }

    fun dismissDialog() {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog?.dismiss()
            }
        }
    }

    /**
     * Repeated calls are skipped while the fragment is already added. Any exception from the base
     * show is swallowed, and its message, if non-null, is passed to debugToast.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (!this.isAdded) {
            try {
                super.show(manager, tag)
            } catch (e: Exception) {
                e.message?.let { debugToast(it) }
            }
        }
    }

}
