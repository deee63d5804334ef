/*
 * Shows a grammar-point video in a dialog-styled activity. It reads VideoParams from the launch
 * intent and asks AICourseViewModel to parse the resource code. On success it hosts an
 * AcVideoPlayFragment built with the parsed captions; on failure it shows the error view. The
 * window is 95% of screen width in portrait and fills the screen in landscape. Orientation changes
 * arrive through the "msg_key_orientation_change" event, and Back in landscape posts to that event
 * instead of closing.
 */
package com.iflytek.clst.component_aicourse.main.dialog

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import com.afollestad.materialdialogs.utils.MDUtil
import com.blankj.utilcode.util.ScreenUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.clst.component_aicourse.R
import com.iflytek.clst.component_aicourse.api.CommonVideoPartDataWrapper
import com.iflytek.clst.component_aicourse.databinding.AcDialogIntroductionBinding
import com.iflytek.clst.component_aicourse.main.AICourseViewModel
import com.iflytek.clst.component_aicourse.main.fragment.AcVideoPlayFragment
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.utils.inTransaction
import com.iflytek.library_business.widget.exoplayer.VideoParams
import com.jeremyliao.liveeventbus.LiveEventBus

class IntroductionDialog : BaseActivity() {

    /**
     * Starts as a default VideoParams, so the field is never null even before initParams runs.
     */
    private var mParams = VideoParams()

    private val mViewModel: AICourseViewModel by viewModels()
    private val mBinding: AcDialogIntroductionBinding by lazy {
        AcDialogIntroductionBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sizes the window to the portrait layout from the start; for example, a 1080 px wide
        // screen gives a width of 1026 px.
        window.attributes = window.attributes.also {
            it.width = (ScreenUtils.getScreenWidth() * 0.95).toInt()
            it.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
    }

    // 允许横竖屏切换
    override fun useAutoOrientation() = true

    override fun keepScreenOn() = false

    override fun showTopBar() = false

    override fun initParams() {
        super.initParams()
        // A missing extra falls back to a default VideoParams rather than null.
        mParams = intent.getParcelableExtra<VideoParams>(VIDEO_PARAMS) ?: VideoParams()
    }

    override fun initData() {
        super.initData()
        // A non-null success value leads to handleData, and a null success value leads to
        // showError.
        mViewModel.grammarPointData.observe(this) { data ->
            data.success?.let {
                handleData(it)
            } ?: run {  // 失败
                showError()
            }
        }
        // Uses mParams, so initParams must already have read the intent extra.
        mViewModel.parseGrammarPointResource(mParams.resourceCode)
    }

    private fun handleData(data: CommonVideoPartDataWrapper) {
        // Only videoUrl, courseId and lessonId come from the intent's params, and captions come
        // from the parsed data; every other field keeps its VideoParams default.
        val params = VideoParams(
            mParams.videoUrl,
            captions = data.videoCaptions,
            courseId = mParams.courseId,
            lessonId = mParams.lessonId
        )
        // Uses replace, so each new success value swaps out the fragment instead of stacking
        // another one.
        supportFragmentManager.inTransaction {
            replace(R.id.fragment_container, AcVideoPlayFragment.newInstance(params, inDialog = true))
        }
        showContent(mBinding.root)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val params = window.attributes
        // Landscape hides the system bars and close icon and fills the screen; portrait restores
        // both and the 95% width used in onCreate.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init()
            mBinding.closeIv.visibility = View.GONE
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
        } else {
            ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init()
            mBinding.closeIv.visibility = View.VISIBLE
            params.width = (ScreenUtils.getScreenWidth() * 0.95).toInt()
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        // Reassigning the attributes makes the window apply the changed size.
        window.attributes = params
    }

    override fun setListener() {
        LiveEventBus.get("msg_key_orientation_change", Int::class.java).observe(this) {
            // The posted Int is applied directly as an orientation constant.
            requestedOrientation = it
        }
        mBinding.dialogCloseRoot.setOnClickListener {
            finish()
        }
    }

    // 横屏时返回键先切回竖屏
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        event?.let {
            // The posted value 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, which the observer
            // in setListener applies. Returning true consumes the key, so Back does not finish the
            // activity while in landscape.
            if (event.keyCode == KeyEvent.KEYCODE_BACK && with(MDUtil) { isLandscape() }) {
                LiveEventBus.get<Any>("msg_key_orientation_change").post(1)
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    companion object {
        private const val VIDEO_PARAMS = "video_params"

        fun startActivity(activity: Activity, videoParams: VideoParams) {
            Intent(activity, IntroductionDialog::class.java).let {
                // Stored under the same key that initParams reads.
                it.putExtra(VIDEO_PARAMS, videoParams)
                activity.startActivity(it)
            }
        }
    }
}
