package com.iflytek.ksf.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.iflytek.ksf.R

/**
 * A dialog shown through a view binding. setupWindow() runs when the dialog exists (set the style
 * there, or the window size with setDialogAttributes); setup() runs once the view is made.
 */
abstract class KsfDialogFragment<VB : ViewBinding> : DialogFragment(), IKsfView<KsfDialogFragment<VB>> {

    private var _bindingView: VB? = null

    val bindingView: VB
        get() = _bindingView
            ?: throw IllegalStateException("Please Use BindingView After Fragment onViewCreated")

    protected abstract fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    private var windowWidth: Int? = null
    private var windowHeight: Int? = null
    private var windowGravity: Int? = null
    private var windowAnimations: Int? = null

    override val ctx: ViewCtx<KsfDialogFragment<VB>> by lazy {
        ViewCtx(
            this,
            childFragmentManager,
            arguments ?: bundleOf(),
            requireContext(),
            requireActivity(),
            Handler(Looper.getMainLooper()),
            this
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return onCreateViewBinding(inflater, container).also { _bindingView = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setup()
    }

    override fun onStart() {
        super.onStart()
        // The window exists only from here on, so the stored attributes are applied now.
        dialog?.window?.let { window ->
            val width = windowWidth
            val height = windowHeight
            if (width != null && height != null) window.setLayout(width, height)
            windowGravity?.let { window.setGravity(it) }
            windowAnimations?.let { window.setWindowAnimations(it) }
        }
    }

    open fun setupWindow() {
    }

    abstract fun setup()

    /**
     * Window width and height (a size in px, or ViewGroup.LayoutParams.MATCH_PARENT/WRAP_CONTENT)
     * and gravity, applied when the dialog starts.
     */
    fun setDialogAttributes(width: Int, height: Int, gravity: Int) {
        windowWidth = width
        windowHeight = height
        windowGravity = gravity
    }

    /**
     * The dialog slides in from the bottom and out again.
     */
    fun setAnimationBottomToCenter() {
        windowAnimations = R.style.ksf_dialog_bottom_animation
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _bindingView = null
        ctx.handler.removeCallbacksAndMessages(null)
    }
}
