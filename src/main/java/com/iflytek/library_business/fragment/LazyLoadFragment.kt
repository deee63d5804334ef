package com.iflytek.library_business.fragment

import android.view.View

/**
 * A [BaseFragment] whose [lazyInit] runs once, the first time the page is resumed (that is, when
 * it is first shown), rather than when it is created; each later show calls [refreshPage].
 */
open class LazyLoadFragment : BaseFragment() {

    private var mLoaded = false

    open fun lazyInit() {}

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        // A new view needs its data again.
        mLoaded = false
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) show()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed) show()
    }

    private fun show() {
        if (mLoaded) return refreshPage()
        mLoaded = true
        lazyInit()
    }
}
