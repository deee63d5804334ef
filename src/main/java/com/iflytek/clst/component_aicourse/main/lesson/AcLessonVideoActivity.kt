/*
 * Plays one lesson video with a top bar that can open the practice report. initParams fills the
 * title, subtitle, report-button flag and VideoParams from the Intent that startActivity builds;
 * initView and initData then read those fields. AICourseViewModel parses the resource code, and on
 * success the captions go into the params before AcVideoPlayFragment is installed. Orientation
 * changes travel over the LiveEventBus key "msg_key_orientation_change", and leaving the page
 * needs confirmation in a dialog.
 */
package com.iflytek.clst.component_aicourse.main.lesson

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.KeyEvent
import android.view.View

import androidx.activity.viewModels

import com.afollestad.materialdialogs.utils.MDUtil
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.clst.component_aicourse.R
import com.iflytek.clst.component_aicourse.api.CommonVideoPartDataWrapper
import com.iflytek.clst.component_aicourse.databinding.AcActivityLessonVideoBinding
import com.iflytek.clst.component_aicourse.main.AICourseViewModel
import com.iflytek.clst.component_aicourse.main.fragment.AcVideoPlayFragment
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.QuestionParams
import com.iflytek.clst.question.QuestionRouter
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.dialog.DialogUtils
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.inTransaction
import com.iflytek.library_business.widget.exoplayer.VideoParams
import com.jeremyliao.liveeventbus.LiveEventBus

class AcLessonVideoActivity : BaseActivity() {

    private val mBinding by lazy { AcActivityLessonVideoBinding.inflate(layoutInflater) }
    private val mViewModel by viewModels<AICourseViewModel>()

    private var mLessonTitle: String = ""
    private var mLessonSubtitle: String = ""
    private var mShowRightTitle: Boolean = false

    private var mParams: VideoParams = VideoParams()

    override fun initParams() {
        super.initParams()
        mLessonTitle = intent?.getStringExtra(LESSON_TITLE) ?: ""
        mLessonSubtitle = intent?.getStringExtra(LESSON_SUBTITLE) ?: ""
        mShowRightTitle = intent?.getBooleanExtra(SHOW_RIGHT_TITLE, false) ?: false
        // With no extra, a default VideoParams is used, and its resourceCode is what initData
        // sends to the parser.
        mParams = intent?.getParcelableExtra(VIDEO_PARAMS) ?: VideoParams()
    }

    override fun useAutoOrientation(): Boolean {
        return true
    }

    override fun showTopBar(): Boolean {
        return true
    }

    override fun initView() {
        // The loading state stays until handleData calls showContent, or until showError replaces
        // it when parsing fails.
        showLoading()
        setTopBarTitle(mLessonTitle)
        setRightTitle(getString(R.string.bus_last_grade))
        // Only the visibility of the report button depends on the caller's flag; its click handler
        // is attached in setListener either way.
        showRightTitle(mShowRightTitle)

        showTopBarSubtitle(true)
        setTopBarSubtitle(mLessonSubtitle)
    }

    override fun keepScreenOn(): Boolean {
        return false
    }

    override fun initData() {
        super.initData()

        // A result with a null success value goes to the error state. A non-null value reinstalls
        // the player, and the observer is bound to this activity's lifecycle.
        mViewModel.grammarPointData.observe(this) {
            it.success?.let { str ->
                handleData(str)
            } ?: showError()
        }

        mViewModel.parseGrammarPointResource(mParams.resourceCode)
    }

    private fun handleData(data: CommonVideoPartDataWrapper) {
        // The captions must be written before newInstance receives mParams, so the fragment gets
        // the parsed captions along with the other video settings.
        mParams.captions = data.videoCaptions
        //播放视频
        supportFragmentManager.inTransaction {
            replace(
                R.id.fragment_container,
                AcVideoPlayFragment.newInstance(mParams, mLessonTitle)
            )
        }
        showContent(mBinding.root)
    }

    override fun setListener() {
        LiveEventBus.get("msg_key_orientation_change", Int::class.java)
            .observe(this) {
                // Every value posted on this key becomes the requested orientation, including the
                // portrait value that dispatchKeyEvent posts.
                requestedOrientation = it
            }
        setRightTitleClickEvent {
            // The report opens for this lesson and course as an AI course practice, with
            // fromLastAnswer set to false.
            QuestionRouter.openReport(
                QuestionParams(
                    logicType = LogicTypes.AICoursePractice.type,
                    topTitle = mLessonTitle,
                    lessonId = mParams.lessonId,
                    courseId = mParams.courseId,
                    fromLastAnswer = false,
                )
            )
        }
        setReturnClickEvent {
            // The top bar's back button goes through the same confirmation dialog as the system
            // back key.
            onBackPressed()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        LogFactory.i(TAG, event.toString())
        // In landscape, back is consumed and only rotates the screen to portrait. A back press in
        // portrait passes to the default handling, which leads to onBackPressed and its dialog.
        if (event?.keyCode == KeyEvent.KEYCODE_BACK && with(MDUtil) { isLandscape() }) {
            //横屏
            LiveEventBus.get<Int>("msg_key_orientation_change")
                .post(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onPause() {
        super.onPause()
        // This is posted on every pause, including when the report screen opens or the activity is
        // left, so the lesson list refreshes its state when it returns.
        LiveEventBus.get<NoneParamsMsgEvent>("ac_msg_key_refresh_lesson_list")
            .post(NoneParamsMsgEvent)
    }

    override fun onBackPressed() {
        // The activity closes only through the confirm callback; cancelling the dialog keeps the
        // video page open.
        DialogUtils.showMDDialog_(
            this,
            R.string.ac_video_page_back_hint,
            R.string.common_ok,
            R.string.bus_str_cancel,
            true,
            {
                super.onBackPressed()
            })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The orientation is read from the activity's current resources rather than from
        // newConfig. Landscape hides the top bar, and portrait shows it again.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setTopBarVisibility(View.GONE)
            // The system bars are hidden or shown 300 ms after the change, posted on the decor
            // view and run after the top bar's visibility has already been switched.
            window.decorView.postDelayed({
                ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init()
            }, 300)
        } else {
            setTopBarVisibility(View.VISIBLE)
            window.decorView.postDelayed({
                ImmersionBar.with(this).hideBar(BarHide.FLAG_SHOW_BAR).init()
            }, 300)
        }
    }

    companion object {
        private const val TAG = "AcLessonListActivity"

        private const val VIDEO_PARAMS = "video_params"

        private const val LESSON_TITLE = "lesson_title"
        private const val LESSON_SUBTITLE = "lesson_subtitle"
        private const val SHOW_RIGHT_TITLE = "show_right_title"

        /**
         * The extras are put under the same keys that initParams reads, so the activity should be
         * started through this method.
         */
        fun startActivity(
            activity: Activity,
            videoParams: VideoParams,
            lessonTitle: String,
            lessonSubtitle: String,
            showRightTitle: Boolean
        ) {
            val intent = Intent(activity, AcLessonVideoActivity::class.java)
            intent.putExtra(LESSON_TITLE, lessonTitle)
            intent.putExtra(LESSON_SUBTITLE, lessonSubtitle)
            intent.putExtra(SHOW_RIGHT_TITLE, showRightTitle)
            intent.putExtra(VIDEO_PARAMS, videoParams)
            activity.startActivity(intent)
        }
    }
}
