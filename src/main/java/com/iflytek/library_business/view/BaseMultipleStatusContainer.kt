package com.iflytek.library_business.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.iflytek.library_business.R

/**
 * Holds one content view and three status views (loading, error, empty); exactly one of them is
 * visible at a time. Tapping the error or empty view runs the retry action when one is set.
 */
class BaseMultipleStatusContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var contentView: View? = null
    private var customEmptyView: View? = null
    private var customEmptyLayout = 0
    private var retryAction: (() -> Unit)? = null

    private val loadingView: View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        addView(ProgressBar(context))
        isClickable = true
    }

    private val errorView: TextView = statusText(R.string.bus_status_error)

    private val emptyView: TextView = statusText(R.string.bus_status_empty)

    private fun statusText(textRes: Int) = TextView(context).apply {
        gravity = Gravity.CENTER
        setText(textRes)
        setOnClickListener { retryAction?.invoke() }
    }

    init {
        listOf(loadingView, errorView, emptyView).forEach {
            it.visibility = View.GONE
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    fun showLoading() = showOnly(loadingView)

    fun showError() {
        errorView.setText(R.string.bus_status_error)
        showOnly(errorView)
    }

    /** The error state with [message] in place of the default text. */
    fun showError(message: String) {
        errorView.text = message
        showOnly(errorView)
    }

    fun showEmpty() = showOnly(emptyView)

    /** The empty state drawn from the layout [layoutRes]. */
    fun showEmpty(@LayoutRes layoutRes: Int) {
        if (customEmptyLayout != layoutRes || customEmptyView == null) {
            customEmptyView?.let { removeView(it) }
            val view = LayoutInflater.from(context).inflate(layoutRes, this, false)
            view.setOnClickListener { retryAction?.invoke() }
            addView(view)
            customEmptyView = view
            customEmptyLayout = layoutRes
        }
        showOnly(customEmptyView!!)
    }

    /** Shows [view] as the content, replacing the previous content view. */
    fun showContent(view: View) {
        if (contentView !== view) {
            contentView?.let { removeView(it) }
            (view.parent as? android.view.ViewGroup)?.removeView(view)
            addView(view, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            contentView = view
        }
        showOnly(view)
    }

    /** Shows the current content view again, if there is one. */
    fun showContent() {
        contentView?.let { showOnly(it) }
    }

    fun setRetryClick(action: () -> Unit) {
        retryAction = action
    }

    private fun showOnly(target: View) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = if (child === target) View.VISIBLE else View.GONE
        }
    }
}
