/*
 * Shows a network-error prompt with a quit button and a try-again button. Each button plays the
 * click sound, forwards to its own optional caller callback and then closes the dialog. Callers
 * set the callbacks through setOnQuitClick and setOnAgainClick. Because the click handlers read
 * these fields only when tapped, setting them after show still takes effect. Outside-cancel is
 * turned off once the activity is created.
 */
package com.iflytek.clst.component_pk.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.iflytek.clst.component_pk.databinding.PkDialogArenaNetErrorBinding
import com.iflytek.library_business.dialog.CustomDimDialog
import com.iflytek.library_business.dialog.CustomDimFragment
import com.iflytek.library_business.helper.FeedbackSoundPlayer

class NetErrorDialog : CustomDimFragment() {

    private lateinit var mBinding: PkDialogArenaNetErrorBinding
    /**
     * Both callbacks run with the tapped button as receiver. A null callback just skips to
     * dismissal.
     */
    private var onQuitClickListener: (View.() -> Unit)? = null
    private var onAgainClickListener: (View.() -> Unit)? = null

    companion object {
        fun newInstance(): NetErrorDialog = NetErrorDialog()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = PkDialogArenaNetErrorBinding.inflate(inflater, container, false)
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

    private fun initView() {
        mBinding.quitAction.setOnClickListener {
            FeedbackSoundPlayer.clickSound()
            onQuitClickListener?.invoke(it)
            dismissDialog()
        }

        mBinding.tryAgainBtn.setOnClickListener {
            FeedbackSoundPlayer.clickSound()
            onAgainClickListener?.invoke(it)
            dismissDialog()
        }
    }

    fun setOnQuitClick(listener: (View.() -> Unit)) {
        this.onQuitClickListener = listener
    }

    fun setOnAgainClick(listener: (View.() -> Unit)) {
        this.onAgainClickListener = listener
    }

    /**
     * Dismisses only when a dialog exists and is showing, so repeated taps or calls after closing
     * do nothing.
     */
    fun dismissDialog() {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog?.dismiss()
            }
        }
    }

}
