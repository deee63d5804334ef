package com.iflytek.library_business

import android.app.Activity
import androidx.annotation.StringRes
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.library_business.databinding.BaseTopBarBinding

/**
 * Set-up of a screen's top bar (an included base_top_bar layout):
 * `topBar.setup { immersionTopBar(activity); setTitle(R.string.x); back(activity) }`.
 */
object TopBarKt {

    class TopBarScope(val binding: BaseTopBarBinding) {

        /** Lays the top bar under the status bar, with dark status bar text. */
        fun immersionTopBar(activity: Activity) {
            ImmersionBar.with(activity).titleBar(binding.root).statusBarDarkFont(true).init()
        }

        fun setTitle(@StringRes title: Int) {
            binding.topTitleTv.setText(title)
        }

        fun setTitle(title: String) {
            binding.topTitleTv.text = title
        }

        /** The back icon closes [activity]. */
        fun back(activity: Activity) {
            binding.backIv.setOnClickListener { activity.onBackPressed() }
        }
    }

    fun BaseTopBarBinding.setup(block: TopBarScope.() -> Unit) {
        TopBarScope(this).block()
    }
}
