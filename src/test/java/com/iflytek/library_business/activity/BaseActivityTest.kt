package com.iflytek.library_business.activity

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.iflytek.library_business.R
import com.iflytek.library_business.widget.CommonLoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The base screen: top bar, content and status views, and the loading dialog over it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseActivityTest {

    class SampleActivity : BaseActivity() {
        val content by lazy { TextView(this).apply { text = "content" } }
        var backs = 0

        override fun initView() {
            setTopBarTitle("Sample")
            setRightTitle(R.string.common_ok)
            setReturnClickEvent { backs++ }
            showLoading()
        }

        override fun initData() {
            showContent(content)
        }
    }

    @Test
    fun showsTitleContentAndStatusViews() {
        val activity = Robolectric.buildActivity(SampleActivity::class.java).setup().get()
        val title = activity.findViewById<TextView>(R.id.top_title_tv)!!
        val menu = activity.findViewById<TextView>(R.id.menu_tv)!!
        assertEquals("Sample", title.text.toString())
        assertEquals("OK", menu.text.toString())
        assertEquals(View.VISIBLE, menu.visibility)
        assertTrue(activity.content.isShown)

        activity.showError()
        assertFalse(activity.content.isShown)
        activity.showContent(activity.content)
        assertTrue(activity.content.isShown)

        activity.findViewById<View>(R.id.back_iv)!!.performClick()
        assertEquals(1, activity.backs)
        activity.showRightTitle(false)
        assertEquals(View.GONE, menu.visibility)
    }

    @Test
    fun loadingDialogShowsItsTextAndHides() {
        val activity = Robolectric.buildActivity(SampleActivity::class.java).setup().get()
        val dialog = CommonLoadingDialog()
        dialog.setLoadingContent("Uploading")
        dialog.showDialog(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isAdded)
        dialog.hideDialog()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
    }
}
