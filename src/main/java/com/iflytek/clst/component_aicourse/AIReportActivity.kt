/*
 * Shows a study report as a recycler list and lets the user reopen a lesson video from it. Setup
 * shows a loading state and waits for the report view model's question list, then registers a
 * statistics header, expandable lesson sections and one widget per question type, and attaches the
 * view model's data set. A lesson is opened in two steps: fetchLessonResource loads the lesson
 * detail through the course view model, then downloadResource fetches its grammar resource and
 * starts the video screen. Audio playback changes are sent to the list row whose id matches the
 * playing model.
 */
package com.iflytek.clst.component_aicourse

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import com.iflytek.clst.component_aicourse.api.GrammarResource
import com.iflytek.clst.component_aicourse.databinding.AcReportLayoutBinding
import com.iflytek.clst.component_aicourse.databinding.AcReportLessonSectionBinding
import com.iflytek.clst.component_aicourse.databinding.AcReportTestingHeaderBinding
import com.iflytek.clst.component_aicourse.main.AICourseViewModel
import com.iflytek.clst.component_aicourse.main.dialog.IntroductionDialog
import com.iflytek.clst.component_aicourse.main.lesson.AcLessonVideoActivity
import com.iflytek.clst.component_aicourse.task.GrammarResourceDownloadTask
import com.iflytek.clst.component_aicourse.utils.OpenAnswerUtil
import com.iflytek.clst.component_aicourse.utils.getGrammarResourceCode
import com.iflytek.clst.question.AdapterWidgets
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.QuestionController
import com.iflytek.clst.question.QuestionParser
import com.iflytek.clst.question.items.choice.QuestionUISetup
import com.iflytek.clst.question.updateAnim
import com.iflytek.ksf.component.onClick
import com.iflytek.ksf.view.KsfActivity
import com.iflytek.library_business.extensions.immersion
import com.iflytek.library_business.media.AudioPlayManager
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.ViewModelFactory
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.CommonLoadingDialog
import com.iflytek.library_business.widget.exoplayer.VideoParams
import com.zfy.kadapter.KModel
import com.zfy.kadapter.KSubTypeBind
import com.zfy.kadapter.component.KExpandComponent
import com.zfy.kadapter.extensions.linearLayoutManagerOf
import com.zfy.kadapter.extensions.setupAdapter
import com.zfy.kadapter.extensions.submit
import com.zfy.kadapter.extensions.viewTypeOf

/**
 * AC report logic
 *
 */
class AIReportActivity : KsfActivity<AcReportLayoutBinding>() {

    override fun onCreateViewBinding(inflater: LayoutInflater): AcReportLayoutBinding {
        return AcReportLayoutBinding.inflate(inflater)
    }

    /**
     * Shown while lesson details load and dismissed as soon as any result arrives, whether it
     * succeeded or failed.
     */
    private val mLoadingDialog by lazy { CommonLoadingDialog() }

    /**
     * Lazy, so the intent extras can be read once the activity has been created. It is registered
     * as a lifecycle observer only if it implements LifecycleObserver.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(intent.extras)).get(AIReportViewModel::class.java).also {
            if (it is LifecycleObserver) {
                lifecycle.addObserver(it)
            }
        }
    }

    /**
     * AICourse view model
     */
    private val acViewModel by lazy {
        // Built from the same intent extras as the report view model and used here only to fetch
        // lesson details.
        ViewModelProvider(this, ViewModelFactory(intent.extras)).get(AICourseViewModel::class.java).also {
            if (it is LifecycleObserver) {
                lifecycle.addObserver(it)
            }
        }
    }

    /**
     * Passed to the adapter as an extra in setup, so the question widgets and the player animation
     * below share one controller.
     */
    private val controller = QuestionController(this)

    /**
     * These observers are registered at construction, so they already exist when setup builds the
     * list.
     */
    init {
        controller.player.state.observe(this@AIReportActivity) {
            controller.player.updateAnim(it)
        }
        AudioPlayManager.attach(this@AIReportActivity)
        AudioPlayManager.state.observe(this@AIReportActivity) {
            // The audio tag identifies which model started playback; if the tag is null or not a
            // KModel, no row matches.
            val playingModel = AudioPlayManager.tag as? KModel
            // indexOfFirst returns -1 when no row matches, and takeIf drops that case so no
            // message is posted. For example, if the playing model's id is at row 3, only row 3
            // gets "player_state_changed".
            viewModel.dataSet.indexOfFirst { model ->
                playingModel != null && model.id == playingModel.id
            }.takeIf {
                it >= 0
            }?.let { it ->
                viewModel.dataSet.submit {
                    // getOrNull protects against the list having shrunk between the lookup and the
                    // submit.
                    getOrNull(it)?.postMsg("player_state_changed")
                }
            }
        }
    }

    override fun setup() {
        bindingView.topBar.run {
            immersion {
                titleBar(root)
            }
            // Only the testing, recommend and practice flows get a title; every other logic type
            // gets an empty string.
            topTitleTv.text = when (viewModel.logicType) {
                LogicTypes.AICourseTesting, LogicTypes.AICourseRecommend, LogicTypes.AICoursePractice -> {
                    getString(R.string.qu_report_study_title)
                }
                else -> {
                    ""
                }
            }
            backIv.onClick {
                onBackPressed()
            }
            menuTv.text = com.iflytek.ksf.component.getString(R.string.bus_result_button_repeat)
            // Redo reloads the current lesson in non-dialog mode, which opens the video screen and
            // finishes this report.
            menuTv.onClick {
                fetchLessonResource(viewModel.params.lessonId, false)
            }
            // Hidden by default and shown only for practice reports whose params allow a redo.
            menuTv.visibility = View.GONE
            if (viewModel.logicType == LogicTypes.AICoursePractice && viewModel.params.showRedo) {
                menuTv.visibility = View.VISIBLE
            }
        }

        // The loading state stays until questionList emits for the first time.
        bindingView.stateView.showLoading()
        viewModel.questionList.observe(this) {
            // An empty list counts as a failure: the error state is shown and no adapter is built.
            if (it.isEmpty()) {
                bindingView.stateView.run {
                    visibility = View.VISIBLE
                    showError()
                }
                return@observe
            }
            bindingView.stateView.run {
                visibility = View.GONE
            }

            // This runs again on every non-empty emission, registering all view types from scratch
            // each time.
            setupAdapter {
                // add controller
                addExtra(controller)

                // add test header
                val headerViewType = viewTypeOf()
                // Mapping the class to a view type makes every TestingStatistic in the data set
                // render with the header binding.
                classViewTypeRegistry.put(TestingStatistic::class.java, headerViewType)
                val headerBind = KSubTypeBind<TestingStatistic, AcReportTestingHeaderBinding>(
                    AcReportTestingHeaderBinding::class.java
                )
                headerBind.bind {
                    binding.learnedCountTv.text = item.log.lesson_num.toString()
                    binding.notControlCountTv.text = item.log.weakness_num.toString()
                    binding.ratingBar.rating = item.log.evaluation_star
                    binding.recommendBtn.onClick {
                        // Opens the recommended-questions flow after a restart check, and finishes
                        // this report in the callback.
                        OpenAnswerUtil.openAnswerWithRestartCheck(
                            ctx.context,
                            item.log.is_unanswered_recommend,
                            LogicTypes.AICourseRecommend.type,
                            viewModel.params.courseId
                        ) {
                            finishActivity()
                        }
                    }
                }
                addTypeInternal(headerBind.build(), headerViewType)
                // add report tree view
                val sectionViewType = viewTypeOf()
                classViewTypeRegistry.put(ReportExpandSection::class.java, sectionViewType)
                val sectionBind = KSubTypeBind<ReportExpandSection, AcReportLessonSectionBinding>(
                    AcReportLessonSectionBinding::class.java
                )
                sectionBind.bind {
                    // The component is looked up when a row is bound, not here; it is registered
                    // below before attachTo, so a missing component means the setup order was
                    // changed.
                    val component = adapter.componentRegistry.get(KExpandComponent::class.java.simpleName)
                            as? KExpandComponent
                        ?: throw IllegalStateException("No Component")
                    // A score above 80 shows the pass icon. For example, 81 shows pass but 80
                    // shows no-pass.
                    binding.stateIv.setImageResource(if (item.score > 80) R.drawable.ac_course_pass else R.drawable.ac_course_nopass)
                    binding.titleTv.text = item.title
                    binding.expandIv.rotation = if (component.isExpand(model)) 180f else 0f
                    binding.ratingBar.rating = item.starCount
                    binding.expandIv.onClick {
                        // The section's questions become its children when it is expanded. The
                        // expanded state is read again after toggling, so the arrow animates to
                        // 180 when expanded and back to 0 when collapsed.
                        component.toggle(model, item.questions)
                        val rotation = if (component.isExpand(model)) 180f else 0f
                        binding.expandIv.animate().setDuration(200).rotation(rotation).start()
                    }
                    // The video button appears only in testing reports and opens the lesson in
                    // dialog mode.
                    binding.videoIv.isVisible = viewModel.logicType == LogicTypes.AICourseTesting
                    binding.videoIv.onClick {
                        fetchLessonResource(item.lessonId, true)
                    }
                }
                addTypeInternal(sectionBind.build(), sectionViewType)
                QuestionUISetup.setupStatisticHeader(this)
                AdapterWidgets.GroupAdapterWidget()(this)
                // flat question tree
                for (qe in QuestionParser.flatQuestions(it)) {
                    qe.questionType.adapterWidget(this)
                }
                addComponent(KExpandComponent())
                // Attached last, after every view type and the expand component are registered.
                attachTo(viewModel.dataSet, bindingView.contentRv, linearLayoutManagerOf(ctx.context))
            }
        }
    }

    /**
     * Open lesson
     */
    private fun fetchLessonResource(lessonId: Int, isDialog: Boolean = false) {
        mLoadingDialog.show(supportFragmentManager)
        acViewModel.fetchLessonDetailData(lessonId).observe(this) {
            mLoadingDialog.dismiss()
            if (it is KResult.Success) {
                val videoPart = it.data.video_part
                // A blank resource code means the lesson cannot be shown, so the same network
                // toast is used as for a failed request.
                val resourceCode = videoPart.grammar_caption_url.getGrammarResourceCode()
                if (resourceCode.isNotBlank()) {
                    downloadResource(
                        lessonId = lessonId,
                        lessonTitle = it.data.lesson_title,
                        videoUrl = videoPart.video_url,
                        grammarResource = GrammarResource(videoPart.grammar_caption_url, resourceCode, 0),
                        isDialog = isDialog
                    )
                } else {
                    toast(R.string.base_str_check_net)
                }
            } else {
                toast(R.string.base_str_check_net)
            }
        }
    }

    private fun downloadResource(
        lessonId: Int,
        lessonTitle: String,
        videoUrl: String,
        grammarResource: GrammarResource,
        isDialog: Boolean
    ) {
        // The rest runs only when the download callback fires. Dialog mode opens the introduction
        // and keeps this report open; otherwise the lesson video screen opens with topTitle, or an
        // empty title, and this report finishes.
        val downloadTask = GrammarResourceDownloadTask(this)
        downloadTask.start(grammarResource) {
            if (isDialog) {
                IntroductionDialog.startActivity(
                    this, VideoParams(
                        videoUrl = videoUrl,
                        resourceCode = grammarResource.resourceCode,
                        courseId = viewModel.params.courseId,
                        lessonId = lessonId
                    )
                )
            } else {
                AcLessonVideoActivity.startActivity(
                    this@AIReportActivity,
                    VideoParams(
                        videoUrl = videoUrl,
                        resourceCode = grammarResource.resourceCode,
                        courseId = viewModel.params.courseId,
                        lessonId = lessonId
                    ),
                    viewModel.params.topTitle ?: "",
                    lessonTitle,
                    false
                )
                finishActivity()
            }
        }
    }
}
