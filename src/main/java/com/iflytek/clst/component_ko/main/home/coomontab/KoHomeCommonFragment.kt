/*
 * Base fragment for one AI course home tab: it reloads that tab's course data on every resume and
 * turns taps on lesson cards and four AI panels into navigation to question screens, reports or a
 * lesson introduction. A lesson tap passes a lock check and an optional continue-or-restart
 * dialog. It then either opens practice directly or fetches lesson detail, downloads the grammar
 * resource and routes with a bundle. Subclasses pass their views to addAIRootClickEvent and
 * initAILessonRv. All click handlers read the shared mAICourseData and do nothing while it is
 * null.
 */
package com.iflytek.clst.component_ko.main.home.coomontab

import android.view.MotionEvent
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.entity.AITab
import com.iflytek.clst.component_ko.entity.GrammarResource
import com.iflytek.clst.component_ko.entity.HomeAICourseEntity
import com.iflytek.clst.component_ko.entity.HomeAILessonEntity
import com.iflytek.clst.component_ko.entity.PinyinItem
import com.iflytek.clst.component_ko.entity.SpecializedExercises
import com.iflytek.clst.component_ko.helper.CustomLinearSnapHelper
import com.iflytek.clst.component_ko.helper.GrammarResourceDownloadTask
import com.iflytek.clst.component_ko.main.KoViewModel
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.QuestionParams
import com.iflytek.clst.question.QuestionRouter
import com.iflytek.ksf.component.getString
import com.iflytek.ksf.component.onClick
import com.iflytek.library_business.constants.Constant
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.fragment.LazyLoadFragment
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.fail
import com.iflytek.library_business.utils.routeTo
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.CommonLoadingDialog
import com.iflytek.library_business.widget.SpaceHorizontalDecoration
import com.iflytek.library_business.widget.exoplayer.VideoParams
import kotlin.math.abs

open class KoHomeCommonFragment : LazyLoadFragment() {

    /**
     * Its tabId selects which course data is loaded and is the value saved before opening the
     * course home; only this class and subclasses can change it.
     */
    var mAITab: AITab = AITab.HSK1
        protected set

    /**
     * Every click handler is wrapped in run on this value, so taps before it is set are ignored.
     */
    protected var mAICourseData: HomeAICourseEntity? = null

    protected val mExerciseList = mutableListOf<SpecializedExercises>()
    protected val mPinyinItem = mutableListOf<PinyinItem>()

    protected val mAILessonAdapter by lazy { KoAICourseLessonAdapter() }

    protected val mExerciseAdapter by lazy { KoExerciseItemAdapter() }

    private val mLoadingDialog by lazy {
        CommonLoadingDialog()
    }

    /**
     * Scoped to this fragment, so the lesson-detail request shares its lifecycle.
     */
    protected val mViewModel: KoViewModel by viewModels()

    override fun initFragmentView() {
        super.initFragmentView()
        showLoading()
        initClickEvent()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including on return from screens opened here, so the tab's data is
        // requested again each time.
        mViewModel.loadAICourseData(mAITab.tabId)
    }

    open fun initClickEvent() {
        mAILessonAdapter.setOnItemClickListener { _, _, position ->
            mAICourseData?.run {
                // getOrNull makes a position outside the current lessonList a no-op instead of a
                // crash.
                val bean = lessonList.getOrNull(position)
                if (bean != null) {
                    // Locked lessons only show a hint and never reach the practice or download
                    // path.
                    if (bean.lessonLocked) {
                        toast(R.string.ko_ai_lesson_lock_hint)
                    } else {
                        startLessonPractice(position, courseId, bean)
                    }
                }
            }
        }
    }

    protected fun addAIRootClickEvent(
        continueStudyRoot: LinearLayout,
        diagnosticTestRoot: LinearLayout,
        aiRecommendationRoot: LinearLayout,
        studyReportRoot: LinearLayout
    ) {
        continueStudyRoot.onClick {
            // The tab id is written to shared preferences before routing to the course home.
            SharedPreferenceStorage.setAcTabPosition(mAITab.tabId)
            routeTo("/ai_course_a/home")
        }
        diagnosticTestRoot.onClick {
            mAICourseData?.run {
                // unfinishedTest decides whether the continue/restart dialog appears; the Boolean
                // result is not used here.
                openAnswerWithRestartCheck(unfinishedTest, LogicTypes.AICourseTesting.type, courseId)
            }
        }
        aiRecommendationRoot.onClick {
            mAICourseData?.run {
                // This check comes first, so a user who never finished the test sees the test hint
                // even when there are no recommended lessons.
                if (neverFinishedTest) {
                    toast(R.string.ko_ai_no_practice_click_recommend_hint)
                    return@onClick
                }
                if (recommendLessonCount == 0) {
                    toast(R.string.ko_ai_no_recommend_lesson)
                    return@onClick
                }
                openAnswerWithRestartCheck(
                    unfinishedRecommend,
                    LogicTypes.AICourseRecommend.type,
                    courseId
                )
            }
        }

        studyReportRoot.onClick {
            mAICourseData?.run {
                if (neverFinishedTest) {
                    toast(R.string.ko_ai_no_practice_click_report_hint)
                } else {
                    // The report always uses the diagnostic-test logic type, whichever panel data
                    // exists.
                    val params = QuestionParams(
                        logicType = LogicTypes.AICourseTesting.type,
                        courseId = courseId,
                    )
                    QuestionRouter.openReport(params)
                }
            }
        }
    }

    /**
     * 初始化 AI 课程列表的滑动效果
     **/
    protected fun initAILessonRv(recyclerView: RecyclerView) {
        recyclerView.adapter = mAILessonAdapter
        recyclerView.layoutManager =
            LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.addItemDecoration(SpaceHorizontalDecoration(18f.dp2pxInt()))
        recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            // Asks the parent not to intercept while the drag is mainly horizontal, and hands
            // vertical drags back to it. Returning false lets the RecyclerView still handle its
            // own scrolling.
            private var downX = 0f
            private var downY = 0f

            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // 横向滑动时不让父布局拦截触摸事件
                when (e.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = e.x
                        downY = e.y
                        // Claiming the gesture on down stops the parent from taking it before the
                        // first move is measured.
                        rv.parent?.requestDisallowInterceptTouchEvent(true)
                    }
                    // Example: a move of dx=30, dy=10 keeps the claim, while dx=5, dy=20 releases
                    // it so the parent can scroll vertically; equal distances count as horizontal.
                    MotionEvent.ACTION_MOVE -> rv.parent?.requestDisallowInterceptTouchEvent(
                        abs(e.x - downX) >= abs(e.y - downY)
                    )
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
        // Snaps the horizontal list so a card settles into place after a fling.
        CustomLinearSnapHelper(recyclerView).attachToRecyclerView(recyclerView)
    }

    private fun startLessonPractice(position: Int, courseId: Int, itemBean: HomeAILessonEntity) {
        // Positions are zero-based, so position 0 gives "Lesson 1".
        val lessonTitle = "Lesson ${position+1}"
        // For an unfinished lesson, "continue" opens practice without downloading anything, while
        // "restart" goes through the lesson-detail and resource download path.
        if (itemBean.lessonUnfinished) {
            restartDialog({
                jumpToLessonPractice(courseId, itemBean.lessonId, lessonTitle)
            }, {
                fetchLessonResource(courseId, itemBean.lessonId, lessonTitle, itemBean.lessonStatus == 2)
            })
        } else {
            fetchLessonResource(courseId, itemBean.lessonId, lessonTitle, itemBean.lessonStatus == 2)
        }
    }

    private fun fetchLessonResource(courseId: Int, lessonId: Int, lessonTitle: String, showRightTitle: Boolean) {
        // The dialog is shown before the request and hidden on any result, success or failure.
        mLoadingDialog.show(childFragmentManager)
        mViewModel.fetchLessonDetailData(lessonId).observe(this) { result ->
            mLoadingDialog.hideDialog()
            // Only a result that carries lessonGrammar leads anywhere; otherwise the tap ends once
            // the dialog closes.
            result.success { r ->
                r?.lessonGrammar?.let { grammar ->
                    downloadResource(
                        requireActivity(),
                        courseId,
                        lessonTitle,
                        "Lesson ${grammar.lessonId} ${grammar.lessonName}",
                        lessonId,
                        grammar.introductionVideoUrl ?: "",
                        showRightTitle,
                        GrammarResource(
                            grammar.introductionVideoUrlKey ?: "",
                            (grammar.introductionVideoUrlKey ?: "").getGrammarResourceCode(), 0
                        )
                    )
                }
            }
            // Any failed detail request sends the user to the VIP page.
            result.fail {
                routeTo(Constant.Page.MY_VIP)
            }
        }
    }

    /**
     * Returns true when the answer screen opens at once and false when the choice is deferred to
     * the dialog; callers here ignore it.
     */
    private fun openAnswerWithRestartCheck(
        restartExam: Boolean,
        logicTypes: Int,
        courseId: Int,
    ): Boolean {
        // jumpAction's first argument is the restart flag, so "continue" passes false and
        // "restart" passes true. With nothing unfinished, the screen opens with restart set to
        // true.
        return if (restartExam) {
            restartDialog({
                jumpAction(false, logicTypes, courseId)
            }, {
                jumpAction(true, logicTypes, courseId)
            })
            false
        } else {
            jumpAction(true, logicTypes, courseId)
            true
        }
    }

    private fun jumpAction(restartExam: Boolean, logicTypes: Int, courseId: Int) {
        // The top title comes from the logic type; any type other than testing or recommendation
        // gets an empty title.
        val topicName = if (logicTypes == LogicTypes.AICourseTesting.type) {
            R.string.ko_ai_diagnostic_tests.getString()
        } else if (logicTypes == LogicTypes.AICourseRecommend.type) {
            R.string.ko_ai_ai_recommendation.getString()
        } else ""
        val params = QuestionParams(
            restart = restartExam,
            logicType = logicTypes,
            courseId = courseId,
            topTitle = topicName,
        )
        QuestionRouter.openAnswer(params)
    }

    /**
     * 课程未完成，提示重新开始
     */
    private fun restartDialog(continueAction:(() -> Unit)?, restartAction:(() -> Unit)?) {
        // The positive button continues and the negative button restarts. Because the dialog is
        // cancelable, dismissing it runs neither action.
        MaterialDialog(requireContext()).show {
            message(R.string.ko_dialog_unfinished_message)
            cancelable(true)
            positiveButton(R.string.ko_continue_learn) {
                continueAction?.invoke()
            }
            negativeButton(R.string.ko_restart) {
                restartAction?.invoke()
            }
        }
    }

    private fun jumpToLessonPractice(courseId: Int, lessonId: Int, lessonTitle: String) {
        // The first positional argument is the logic type. restart is false so the practice screen
        // is asked to continue rather than start over.
        val params = QuestionParams(
            LogicTypes.AICoursePractice.type,
            courseId = courseId,
            lessonId = lessonId,
            topTitle = lessonTitle,
            restart = false,
        )
        QuestionRouter.openAnswer(params)
    }

    private fun downloadResource(
        activity: FragmentActivity,
        courseId: Int,
        lessonTitle: String,
        lessonSubtitle: String,
        lessonId: Int,
        videoUrl: String,
        showRightTitle: Boolean,
        grammarResource: GrammarResource
    ) {
        (activity as? AppCompatActivity)?.run {
            GrammarResourceDownloadTask(this).start(grammarResource) {
                // 下载成功后，传入 bundle
                routeTo(Constant.Page.LESSON_INTRODUCTION) {
                    // The resource code passed here is the one derived from the video key, so the
                    // intro page receives the same code that was downloaded.
                    putParcelable(VIDEO_PARAMS, VideoParams(
                        videoUrl = videoUrl,
                        resourceCode = grammarResource.resourceCode,
                        courseId = courseId,
                        lessonId = lessonId
                    ))
                    putString(LESSON_TITLE, lessonTitle)
                    putString(LESSON_SUBTITLE, lessonSubtitle)
                    putBoolean(SHOW_RIGHT_TITLE, showRightTitle)
                }
            }
        }

    }

    /**
     * 通过 url 获取资源 code
     * */
    private fun String.getGrammarResourceCode() : String {
        // Example: "a/b/intro.v1.mp4" gives the last segment "intro.v1.mp4", then "intro". A
        // string with no slash, a last segment with no dot, or a trailing slash all give an empty
        // code.
        return if (this.contains("/")) {
            val originStr = this.split("/").last()
            if (originStr.contains(".")) {
                return originStr.split(".")[0]
            }
            ""
        } else {
            ""
        }
    }

    companion object {
        /**
         * Bundle keys put into the route to the lesson introduction page.
         */
        private const val VIDEO_PARAMS = "video_params"
        private const val LESSON_TITLE = "lesson_title"
        private const val LESSON_SUBTITLE = "lesson_subtitle"
        private const val SHOW_RIGHT_TITLE = "show_right_title"
    }
}
