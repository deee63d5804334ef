/*
 * Base result screen. initView shows loading and wires the right top-bar title to rightJumpAction.
 * A subclass later passes its data to initContentView, which stores it, sets the right title's
 * visibility from mShowDynamicPage unless coverDefaultRightTitleStrategy has taken over, and calls
 * freshEvent when that flag is set. showContent places every content view inside the shared parent
 * layout.
 */
package com.iflytek.library_business.widget.result.common

import android.view.View

import com.iflytek.library_business.R
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonResultBasePageBinding
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

abstract class CommonResultPage<D> : BaseActivity() {
    protected var mDataWrapper: CommonResultEntityWrap<D>? = null
    /**
     * Set once coverDefaultRightTitleStrategy runs. From then on, initContentView no longer
     * changes the right title's visibility.
     */
    private var mRTCustomStrategy = false

    // 根布局，内容view添加到这里面去
    private val mParentBinding by lazy {
        BusActivityCommonResultBasePageBinding.inflate(layoutInflater)
    }

    // 默认显示右侧标题按钮并触发freshEvent，子类可以修改成false，从而不显示
    protected var mShowDynamicPage = true

    override fun initView() {
        showLoading()
        setTopBarTitle(getString(R.string.bus_result_page_title))
        setRightTitle(getString(R.string.bus_result_button_repeat))
        setRightTitleClickEvent {
            rightJumpAction()
        }
    }

    /**
     * @param wrap 结果数据
     * @param headerType 头部卡片类型，默认为3
     *
     * 其他配置可由子类进行赋值
     */
    protected open fun initContentView(
        wrap: CommonResultEntityWrap<D>,
        headerType: Int = 3,
    ) {
        mDataWrapper = wrap
        if (!mRTCustomStrategy) {
            showRightTitle(mShowDynamicPage)
        }
        if (mShowDynamicPage) {
            freshEvent()
        }
    }

    override fun showContent(view: View) {
        // Clearing first keeps only the newest content view, so repeated calls swap the content
        // rather than stack it. The parent root, not the subclass view, is what the base class
        // shows.
        mParentBinding.container.removeAllViews()
        mParentBinding.container.addView(view)
        super.showContent(mParentBinding.root)
    }

    /**
     * mShowDynamicPage为true时调用，子类可重写
     */
    protected open fun freshEvent() {

    }

    /**
     * This only matters before initContentView runs, since that method is where the flag is read.
     */
    protected fun showDynamicPage(show: Boolean) {
        mShowDynamicPage = show
    }

    /**
     * This takes the right title out of initContentView's control for the rest of this screen's
     * life.
     */
    protected fun coverDefaultRightTitleStrategy(show: Boolean) {
        mRTCustomStrategy = true
        showRightTitle(show)
    }

    abstract fun rightJumpAction()

    override fun showTopBar(): Boolean {
        return true
    }

    override fun keepScreenOn(): Boolean {
        return false
    }
}
