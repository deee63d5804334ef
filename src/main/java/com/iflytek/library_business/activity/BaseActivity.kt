package com.iflytek.library_business.activity

import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.iflytek.library_business.fragment.BaseFragment
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.library_business.R
import com.iflytek.library_business.databinding.BaseTopBarBinding
import com.iflytek.library_business.view.BaseMultipleStatusContainer

/**
 * Base screen: a top bar over a container that shows either the content view given to
 * [showContent] or a loading / error / empty state.
 *
 * onCreate runs [initParams], [initView], [initData] and [setListener] in that order.
 */
abstract class BaseActivity : AppCompatActivity() {

    protected val mBaseViewModel: BaseViewModel by viewModels()

    private lateinit var mTopBar: BaseTopBarBinding
    private lateinit var mContainer: BaseMultipleStatusContainer

    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /** Whether the top bar is shown. */
    open fun showTopBar(): Boolean = true

    /** Whether the screen stays on while this activity is in front. */
    open fun keepScreenOn(): Boolean = false

    /** true lets the screen follow the sensor; otherwise it is held in portrait. */
    open fun useAutoOrientation(): Boolean = false

    open fun initParams() {}

    open fun initView() {}

    open fun initData() {}

    open fun setListener() {}

    /** The screen's main-thread handler; its messages go to [handleMessage]. */
    val handler: Handler by lazy { Handler(Looper.getMainLooper()) { msg -> handleMessage(msg); true } }

    open fun handleMessage(msg: Message) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = if (useAutoOrientation()) {
            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        if (keepScreenOn()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        setContentView(R.layout.bus_activity_base)
        mTopBar = BaseTopBarBinding.bind(findViewById<View>(R.id.bus_base_top_bar)!!)
        mContainer = findViewById<BaseMultipleStatusContainer>(R.id.bus_base_container)!!
        mTopBar.root.visibility = if (showTopBar()) View.VISIBLE else View.GONE
        mTopBar.backIv.setOnClickListener { onBackPressed() }
        watchSoftKeyboard()

        initParams()
        initView()
        initData()
        setListener()
    }

    private fun watchSoftKeyboard() {
        val decor = window.decorView
        keyboardListener = ViewTreeObserver.OnGlobalLayoutListener {
            val visible = Rect()
            decor.getWindowVisibleDisplayFrame(visible)
            val height = decor.rootView.height
            // A keyboard takes more than a quarter of the window; smaller changes are system bars.
            val shown = height > 0 && height - visible.bottom > height / 4
            if (mBaseViewModel.softKeyboardVisible.value != shown) {
                mBaseViewModel.softKeyboardVisible.value = shown
            }
        }
        decor.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
    }

    override fun onStart() {
        super.onStart()
        startedCount++
        if (startedCount == 1 && wentToBackground) {
            wentToBackground = false
            returnToForeground()
        }
    }

    override fun onStop() {
        super.onStop()
        startedCount--
        // no activity of the app is visible any more (and this is no rotation)
        if (startedCount == 0 && !isChangingConfigurations) {
            wentToBackground = true
            backToBackground()
        }
    }

    /** The app went to the background from this screen: tells the screen's pages. */
    open fun backToBackground() {
        pages().forEach { it.backToBackground() }
    }

    /** The app came back to this screen from the background: tells the screen's pages. */
    open fun returnToForeground() {
        pages().forEach { it.returnToForeground() }
    }

    private fun pages(): List<BaseFragment> {
        val out = mutableListOf<BaseFragment>()
        fun walk(fm: FragmentManager) {
            fm.fragments.forEach { f ->
                if (f is BaseFragment && f.isAdded) out.add(f)
                if (f.isAdded) walk(f.childFragmentManager)
            }
        }
        walk(supportFragmentManager)
        return out
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        keyboardListener?.let { window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        super.onDestroy()
    }

    /** Shows [view] as the page content in place of any status view. */
    open fun showContent(view: View) {
        mContainer.showContent(view)
    }

    fun showLoading() = mContainer.showLoading()

    fun showError() = mContainer.showError()

    fun showEmpty() = mContainer.showEmpty()

    /** The empty state drawn from the page's own layout [layoutRes]. */
    fun showCustom(@LayoutRes layoutRes: Int) = mContainer.showEmpty(layoutRes)

    /** Action run when the error or empty view is tapped. */
    fun setRetryClick(action: () -> Unit) = mContainer.setRetryClick(action)

    fun setTopBarTitle(title: String, typeface: Typeface? = null) {
        mTopBar.topTitleTv.text = title
        if (typeface != null) {
            mTopBar.topTitleTv.typeface = typeface
        }
    }

    fun setTopBarTitle(@StringRes title: Int) = setTopBarTitle(getString(title))

    fun setTopBarVisibility(visibility: Int) {
        mTopBar.root.visibility = visibility
    }

    fun setTopBarSubtitle(subtitle: String) {
        mTopBar.subtitleTv.text = subtitle
    }

    fun showTopBarSubtitle(show: Boolean) {
        mTopBar.subtitleTv.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** Replaces what the back icon does (by default: [onBackPressed]). */
    fun setReturnClickEvent(action: () -> Unit) {
        mTopBar.backIv.setOnClickListener { action() }
    }

    /** Sets and shows the right-hand text of the top bar. */
    fun setRightTitle(title: String) {
        mTopBar.menuTv.text = title
        mTopBar.menuTv.visibility = View.VISIBLE
    }

    fun setRightTitle(@StringRes title: Int) = setRightTitle(getString(title))

    fun showRightTitle(show: Boolean) {
        mTopBar.menuTv.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setRightTitleClickEvent(action: () -> Unit) {
        mTopBar.menuTv.setOnClickListener { action() }
    }

    /** Shows the icon [iconRes] at the right of the top bar; tapping it runs [action]. */
    fun useRightIconToolbar(@androidx.annotation.DrawableRes iconRes: Int, action: () -> Unit) {
        mTopBar.menuTv.text = ""
        mTopBar.menuTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, iconRes, 0)
        mTopBar.menuTv.visibility = View.VISIBLE
        mTopBar.menuTv.setOnClickListener { action() }
    }

    fun finishCurrent() = finish()

    /** Lays [titleBar] under the status bar, with dark status bar text. */
    fun initImmersionBar(titleBar: View) {
        ImmersionBar.with(this).titleBar(titleBar).statusBarDarkFont(true).init()
    }

    /** Finishes every open activity of the app. */
    fun finishAll() {
        com.iflytek.ksf.view.ActivityStack.finishAll()
    }

    private companion object {
        /** Activities of the app between onStart and onStop. */
        var startedCount = 0
        var wentToBackground = false
    }
}
