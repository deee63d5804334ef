package com.iflytek.library_business.fragment

import android.view.View

/**
 * A [BaseFragment] whose [lazyInit] runs once, the first time the page is resumed (that is, when
 * it is first shown), rather than when it is created.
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
        if (!mLoaded && !isHidden) {
            mLoaded = true
            lazyInit()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && !mLoaded && isResumed) {
            mLoaded = true
            lazyInit()
        }
    }
}
