/*
 * Base fragment that inflates a subclass-supplied view binding and calls setup once the view
 * exists. The binding is held only from onCreateView to onDestroyView, and bindingView throws
 * outside that window. A lazy ViewCtx bundles the child fragment manager, arguments, context,
 * activity and a main-looper handler, whose pending messages are cleared on both view and fragment
 * destruction. addOnBackPressed registers a callback that asks onBackPressed first and otherwise
 * passes the press on.
 */
package com.iflytek.ksf.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

abstract class KsfFragment<VB : ViewBinding> : Fragment() , IKsfView<KsfFragment<VB>> {

    private var _bindingView: VB? = null
    protected abstract fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB?

    val bindingView: VB
        get() = _bindingView
            ?: throw IllegalStateException("Please Use BindingView After Fragment onViewCreated")

    var backPressedCallback: OnBackPressedCallback? = null

    /**
     * Built on first access, which must happen while attached because requireContext and
     * requireActivity throw otherwise; missing arguments become an empty bundle.
     */
    override val ctx: ViewCtx<KsfFragment<VB>> by lazy {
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

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A null binding yields no view, and bindingView keeps throwing.
        return onCreateViewBinding(inflater, container).also {
                _bindingView = it
            }?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setup()
    }

    abstract fun setup()

    protected fun addOnBackPressed(owner: LifecycleOwner): OnBackPressedCallback {
        return object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Returning true from onBackPressed consumes the press here.
                if (onBackPressed()) return
                // Disabling this callback briefly lets the dispatcher hand the press to the next
                // enabled handler instead of back to this one.
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }.also {
            requireActivity().onBackPressedDispatcher.addCallback(owner, it)
            backPressedCallback = it
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        backPressedCallback?.isEnabled = false
        ctx.handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the binding does not outlive its view.
        _bindingView = null
        ctx.handler.removeCallbacksAndMessages(null)
    }

    open fun onBackPressed(): Boolean {
        return false
    }

}
