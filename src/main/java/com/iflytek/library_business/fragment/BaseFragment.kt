package com.iflytek.library_business.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.iflytek.library_business.activity.BaseViewModel
import com.iflytek.library_business.view.BaseMultipleStatusContainer

/**
 * Base page: its view is a container that shows either the content given to [showContent] or a
 * loading / error / empty state. [initArguments] runs in onCreate, [initFragmentView] once the
 * view exists.
 */
open class BaseFragment : Fragment() {

    private var mContainer: BaseMultipleStatusContainer? = null

    /** The hosting activity's shared view model (the one BaseActivity keeps). */
    protected val mActViewModel: BaseViewModel by activityViewModels()

    /** Runs the page's delayed work on the main thread; pages clear it when they go away. */
    val handler = Handler(Looper.getMainLooper())

    /** The app went to the background while this page was shown ([BaseActivity] tells its pages). */
    open fun backToBackground() {}

    /** The app came back to the foreground after [backToBackground]. */
    open fun returnToForeground() {}

    /** Lets what is behind the page show through its status container. */
    fun transparentBg() {
        mContainer?.setBackgroundColor(Color.TRANSPARENT)
    }

    open fun initArguments() {}

    open fun initFragmentView() {}

    /** Reloads what the page shows; pages that can refresh override it. */
    open fun refreshPage() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return BaseMultipleStatusContainer(inflater.context).also { mContainer = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFragmentView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mContainer = null
    }

    fun showContent(view: View) {
        mContainer?.showContent(view)
    }

    fun showLoading() {
        mContainer?.showLoading()
    }

    fun showError() {
        mContainer?.showError()
    }

    fun showEmpty() {
        mContainer?.showEmpty()
    }

    /** The empty state drawn from the layout [layoutRes]. */
    fun showEmpty(@LayoutRes layoutRes: Int) {
        mContainer?.showEmpty(layoutRes)
    }

    /** The error state showing [message]. */
    fun showError(message: String) {
        mContainer?.showError(message)
    }

    /** Action run when the error or empty view is tapped. */
    fun setRetryClick(action: () -> Unit) {
        mContainer?.setRetryClick(action)
    }

    fun finishCurrentActivity() {
        activity?.finish()
    }
}
