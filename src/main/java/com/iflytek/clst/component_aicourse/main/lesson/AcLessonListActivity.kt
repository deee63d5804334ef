/*
 * Shows the lessons of one course in a two-column grid and opens either a practice session or a
 * lesson video when a lesson is tapped. startActivity writes the title, tab id and course id into
 * the intent, and initParams reads them back. initData loads the list and switches from the
 * loading state to content or error. A tap passes through a login check, the resource-status click
 * handler, a lock check and an optional unfinished-exercise dialog. The video path fetches lesson
 * detail, derives a grammar resource code from the caption URL, downloads that resource and only
 * then starts the video screen.
 */
package com.iflytek.clst.component_aicourse.main.lesson

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.iflytek.clst.component_aicourse.R
import com.iflytek.clst.component_aicourse.api.AICourseLessonList
import com.iflytek.clst.component_aicourse.api.GrammarResource
import com.iflytek.clst.component_aicourse.databinding.AcActivityLessonListBinding
import com.iflytek.clst.component_aicourse.main.AICourseViewModel
import com.iflytek.clst.component_aicourse.task.GrammarResourceDownloadTask
import com.iflytek.clst.component_aicourse.utils.getGrammarResourceCode
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.QuestionParams
import com.iflytek.clst.question.QuestionRouter
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.extensions.withLogin
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.CommonLoadingDialog
import com.iflytek.library_business.widget.GridSpacingItemDecoration
import com.iflytek.library_business.widget.exoplayer.VideoParams
import com.jeremyliao.liveeventbus.LiveEventBus

class AcLessonListActivity: BaseActivity() {

    private val mAdapter by lazy { AcLessonListAdapter() }
    /**
     * Defaults to 0 when the extra is missing; it is sent with the list request, the practice
     * parameters and the video parameters.
     */
    private var mCourseId = 0
    /**
     * Read only so it can be posted back in onStop.
     */
    private var mTabId = 0
    private var mTitle = ""
    private val mBinding by lazy { AcActivityLessonListBinding.inflate(layoutInflater) }
    private val mLoadingDialog by lazy { CommonLoadingDialog() }
    private val mViewModel by viewModels<AICourseViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 开启加载状态
        showLoading()
        receiveFreshMsg()
        // Any VIP success event recreates the activity, so the whole screen is rebuilt from
        // scratch.
        LiveEventBus.get("KEY_VIP_SUCCESS", NoneParamsMsgEvent::class.java).observe(this) {
            this.recreate()
        }
    }

    override fun initParams() {
        super.initParams()
        mTitle = intent.getStringExtra(TITLE) ?: ""
        // The "tab_id" key is a literal here and in startActivity, so both places must change
        // together.
        mTabId = intent.getIntExtra("tab_id", 0)
        mCourseId = intent.getIntExtra(COURSE_ID, 0)
    }

    override fun initView() {
        super.initView()
        setTopBarTitle(mTitle)
        with(mBinding) {
            lessonsRv.adapter = mAdapter
            // The span count of 2 here must match the first argument of the spacing decoration,
            // which puts 10dp between items and at the edges.
            lessonsRv.layoutManager = GridLayoutManager(lessonsRv.context, 2)
            lessonsRv.addItemDecoration(GridSpacingItemDecoration(2, dp2pxInt(10f), true))
            mAdapter.setOnItemClickListener { _, _, position ->
                val item = mAdapter.getItem(position)
                withLogin { // 判断登录状态
                    // The rest of the tap handling runs only inside the callback given to
                    // onResourceClicked.
                    item.resourceStatusTypes.onResourceClicked {
                        // Only a value of 0 blocks the lesson; any other value goes on.
                        if (item.lesson_unlock == 0) { // 加锁
                            R.string.ac_lesson_lock_hint.toast()
                            return@onResourceClicked
                        }
                        // The title comes from the adapter position, not from server data, so
                        // position 0 gives "Lesson 1".
                        val title = "Lesson ${position + 1}" // 课程标题
                        // For an unfinished exercise, "continue" opens practice directly, while
                        // "restart" takes the same video path as a normal tap.
                        if (item.is_unanswered_exercise) {
                            MaterialDialog(this@AcLessonListActivity).show {
                                message(R.string.ac_dialog_unfinished_message)
                                cancelable(true)
                                positiveButton(R.string.ac_dialog_continue) {  // 继续做任务
                                    jumpToLessonPractice(item.lesson_id, title)
                                    it.dismiss()
                                }
                                negativeButton(R.string.ac_dialog_restart) {  // 重新学习
                                    // The right title is shown only when lesson_status equals 2.
                                    fetchLessonResource(item.lesson_id, title, item.lesson_status == 2)
                                    it.dismiss()
                                }
                            }
                        } else { // 非未作答练习状态、点击item进入视频
                            fetchLessonResource(item.lesson_id, title, item.lesson_status == 2)
                        }
                    }
                }
            }
        }
    }

    // 跳转到作答页面
    private fun jumpToLessonPractice(lessonId: Int, lessonTitle: String) {
        QuestionRouter.openAnswer(
            QuestionParams(
                logicType = LogicTypes.AICoursePractice.type,
                courseId = mCourseId,
                topTitle = lessonTitle,
                lessonId = lessonId,
                isAICourse = true
            )
        )
    }

    private fun fetchLessonResource(lessonId: Int, lessonTitle: String, showRightTitle: Boolean) {
        // The dialog is dismissed on the first result, whether it succeeds or fails.
        mLoadingDialog.show(supportFragmentManager)
        mViewModel.fetchLessonDetailData(lessonId).observe(this) {
            mLoadingDialog.dismiss()
            if (it is KResult.Success) {
                val videoPart = it.data.video_part
                // A blank code means no download and no video; the user only sees the network
                // toast.
                val resourceCode = getGrammarResourceCode(videoPart.grammar_caption_url)
                if (resourceCode.isNotBlank()) { // 字幕资源码有效时下载资源，否则提示网络异常
                    val grammarResource = GrammarResource(
                        videoPart.grammar_caption_url, resourceCode, 0
                    )
                    downloadResource(
                        lessonTitle, it.data.lesson_title, lessonId,
                        videoPart.video_url, showRightTitle, grammarResource
                    )
                } else {
                    R.string.base_str_check_net.toast()
                }
            } else {
                // Any non-success result is reported as a network problem.
                R.string.base_str_check_net.toast()
            }
        }
    }

    private fun downloadResource(lessonTitle: String, lessonSubtitle: String, lessonId: Int, videoUrl: String,
                                 showRightTitle: Boolean, grammarResource: GrammarResource) {
        // 下载翻译资源文件
        GrammarResourceDownloadTask(this@AcLessonListActivity).start(grammarResource) {
            // lessonTitle is the position-based "Lesson N", and the subtitle is the lesson_title
            // from the detail response.
            AcLessonVideoActivity.startActivity(this@AcLessonListActivity, VideoParams(
                videoUrl = videoUrl,
                courseId = mCourseId,
                lessonId = lessonId,
                resourceCode = grammarResource.resourceCode
            ), lessonTitle, lessonSubtitle, showRightTitle)
        }
    }

    override fun initData() {
        super.initData()
        loadData()
    }

    private fun loadData() {
        // Called both at start-up and on every refresh event, and each success replaces the whole
        // adapter list.
        mViewModel.fetchCourseLessonListData(mCourseId).observe(this) {
            if (it is KResult.Success) {
                handleData(it.data)
                showContent(mBinding.root)
            } else {
                // Any non-success result leaves the list unchanged and shows the error state.
                showError()
            }
        }
    }

    private fun handleData(data: AICourseLessonList) {
        // 赋值数据
        mAdapter.setList(data.items)
    }

    private fun receiveFreshMsg() {
        LiveEventBus.get(
            "ac_msg_key_refresh_lesson_list", NoneParamsMsgEvent::class.java
        ).observe(this) {
            // A refresh message reloads the list from the server.
            loadData()
        }
    }

    override fun onStop() {
        super.onStop()
        // Posts the tab id every time this screen stops, including when a practice or video screen
        // opens on top of it.
        LiveEventBus.get<Int>("ac_msg_key_refresh_course_list").post(mTabId)
    }

    override fun keepScreenOn(): Boolean {
        return false
    }

    override fun showTopBar(): Boolean {
        return true
    }

    companion object {

        /**
         * These keys are shared by startActivity and initParams.
         */
        private const val COURSE_ID = "course_id"
        private const val TITLE = "title"

        /**
         * Entry point for other screens; the courseId passed here decides which lesson list is
         * requested.
         */
        fun startActivity(activity: Activity, title: String, tabId: Int, courseId: Int) {
            val intent = Intent(activity, AcLessonListActivity::class.java)
            intent.putExtra(TITLE, title)
            intent.putExtra("tab_id", tabId)
            intent.putExtra(COURSE_ID, courseId)
            activity.startActivity(intent)
        }
    }
}
