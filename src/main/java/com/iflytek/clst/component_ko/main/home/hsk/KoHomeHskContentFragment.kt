/*
 * Shows one HSK level's home tab: an AI course panel with progress and a recommendation badge, a
 * grid of specialized exercises that route to practice screens, and a mock test card that starts a
 * simulated exam. The arguments give the level tab and whether writing is offered. initArguments
 * registers the observers and builds the exercise list, and initFragmentView binds the grid and
 * the click handlers. AI course results come from mViewModel, while word study plans and mock
 * papers come from the activity-scoped KoViewModel, each matched to the current tab's level. The
 * matched plan and paper are cached in fields that click handlers read later, so a tap made before
 * data arrives either falls back or does nothing.
 */
package com.iflytek.clst.component_ko.main.home.hsk

import android.os.Bundle
import android.view.Gravity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.databinding.KoFragmentHskContetntBinding
import com.iflytek.clst.component_ko.entity.AITab
import com.iflytek.clst.component_ko.entity.HomeAICourseEntity
import com.iflytek.clst.component_ko.entity.PaperEntity
import com.iflytek.clst.component_ko.entity.SpecializedExercises
import com.iflytek.clst.component_ko.entity.SuWordStudyPlanEntity
import com.iflytek.clst.component_ko.helper.ResourceDownloader
import com.iflytek.clst.component_ko.main.KoViewModel
import com.iflytek.clst.component_ko.main.home.coomontab.KoHomeCommonFragment
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.MockTypes
import com.iflytek.clst.question.QuestionLangEntity
import com.iflytek.clst.question.QuestionParams
import com.iflytek.clst.question.SceneTypes
import com.iflytek.clst.question.SegmentTypes
import com.iflytek.clst.question.examination.ExaminationHelper
import com.iflytek.clst.question.examination.MarkStatusTypes
import com.iflytek.ksf.component.color
import com.iflytek.ksf.component.string
import com.iflytek.ksf.component.lazyNoLeak
import com.iflytek.ksf.component.onClick
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.utils.fail
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.utils.JsonParser
import com.iflytek.library_business.utils.ViewModelFactory
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.utils.loadImageWithUrl
import com.iflytek.library_business.utils.routeTo
import com.iflytek.library_business.widget.GridSpacingItemDecoration
import kotlin.properties.Delegates
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

class KoHomeHskContentFragment : KoHomeCommonFragment() {

    private val mBinding by lazy { KoFragmentHskContetntBinding.inflate(layoutInflater) }
    /**
     * Scoped to the hosting activity, so this instance is shared with anything else that requests
     * KoViewModel from the same activity; reading it before the fragment is attached throws.
     */
    private val mActivityViewModel by lazy {
        ViewModelProvider(
            activity ?: throw IllegalStateException("Activity Not Attach"),
            ViewModelFactory(arguments)
        ).get(KoViewModel::class.java)
    }
    /**
     * Every non-null assignment redraws the mock test card through updateMockPaper; assigning null
     * leaves the previous card content on screen.
     */
    private var mCurrentMockPaper: PaperEntity? by Delegates.observable(null) { _, _, newValue ->
        newValue?.let { updateMockPaper(it) }
    }
    /**
     * Study plan whose level equals the tab's level number; null makes a vocabulary tap open plan
     * selection instead of word memorization.
     */
    private var mCurrentPlan: SuWordStudyPlanEntity? = null
    /**
     * Created on first use in handleAICourseData and attached to the recommendation entry.
     */
    private val mRecommendBadge by lazy { initMsgBadge() }
    private val examinationHelper by lazyNoLeak { ExaminationHelper(this) }

    private val resourceManager by lazy { ResourceDownloader() }
    override fun initFragmentView() {
        super.initFragmentView()
        initView()
        initClickEvent()
    }

    override fun initArguments() {
        super.initArguments()
        initObserver()
        // A missing tab id falls back to AITab.from(0).
        mAITab = AITab.from(arguments?.getInt(AI_TAB_ID) ?: 0)
        // Only a null arguments bundle counts as writing enabled; a bundle that lacks the key
        // returns false from getBoolean and hides writing.
        val writing = arguments?.getBoolean(ITEM_WRITING) != false
        // Cleared first so that a repeated call does not duplicate items. The order Vocabulary,
        // Listening, Reading, then optional Writing is the positional order that the click handler
        // looks up.
        mExerciseList.clear()
        mExerciseList.addAll(
            listOf(
                SpecializedExercises.Vocabulary,
                SpecializedExercises.Listening,
                SpecializedExercises.Reading
            )
        )
        if (writing) {
            mExerciseList.add(SpecializedExercises.Writing)
        }
        mExerciseAdapter.setNewInstance(mExerciseList)
    }

    private fun initView() {
        val root = mBinding.aiCourseRoot
        initAILessonRv(root.aiCourseLessonRv)
        mBinding.exerciseItemRv.run {
            adapter = mExerciseAdapter
            // Four columns, so all exercises fit on one row, with three items when writing is off.
            this.layoutManager = GridLayoutManager(requireContext(), 4)
            addItemDecoration(GridSpacingItemDecoration(4, dp2pxInt(12f), false))
        }
    }

    override fun initClickEvent() {
        super.initClickEvent()
        // getOrNull ignores any position outside the current list.
        mExerciseAdapter.setOnItemClickListener { _, _, pos ->
            mExerciseList.getOrNull(pos)?.let { exercise ->
                when (exercise) {
                    SpecializedExercises.Vocabulary -> {
                        // An existing plan opens memorization with its id and name; otherwise plan
                        // setup opens for the current level number.
                        mCurrentPlan?.let {
                            routeTo("/skill_up_a/su_word_remember") {
                                putInt(PLAN_ID, it.plan_id)
                                putString(PLAN_NAME, it.name)
                            }
                        } ?: kotlin.run {
                            routeTo("/skill_up_a/su_word_plan") {
                                putInt(CURRENT_LEVEL, mAITab.levelNumber)
                            }
                        }
                    }

                    // The three segment branches differ only in segment code; the icon URL is null
                    // until a mock paper has arrived.
                    SpecializedExercises.Listening -> {
                        routeTo("/hsk_a/hsk_segment") {
                            putInt(MOCK_TYPE, MockTypes.HSK.type)
                            putString(KEY_LEVEL, mAITab.levelName)
                            putString(KEY_SEGMENT_CODE, SegmentTypes.Listen.segmentCode)
                            putString(KEY_ICON_URL, mCurrentMockPaper?.iconUrl)
                        }
                    }

                    SpecializedExercises.Reading -> {
                        routeTo("/hsk_a/hsk_segment") {
                            putInt(MOCK_TYPE, MockTypes.HSK.type)
                            putString(KEY_LEVEL, mAITab.levelName)
                            putString(KEY_SEGMENT_CODE, SegmentTypes.Read.segmentCode)
                            putString(KEY_ICON_URL, mCurrentMockPaper?.iconUrl)
                        }
                    }

                    SpecializedExercises.Writing -> {
                        routeTo("/hsk_a/hsk_segment") {
                            putInt(MOCK_TYPE, MockTypes.HSK.type)
                            putString(KEY_LEVEL, mAITab.levelName)
                            putString(KEY_SEGMENT_CODE, SegmentTypes.Write.segmentCode)
                            putString(KEY_ICON_URL, mCurrentMockPaper?.iconUrl)
                        }
                    }

                    else -> debugToast("Error Item")
                }
            }
        }
        mBinding.run {
            val continueStudyRoot = aiCourseRoot.continueStudyRoot
            val diagnosticTestRoot = aiCourseRoot.diagnosticTestRoot
            val recommendationRoot = aiCourseRoot.aiRecommendationRoot
            val studyReportRoot = aiCourseRoot.studyReportRoot
            addAIRootClickEvent(continueStudyRoot, diagnosticTestRoot, recommendationRoot, studyReportRoot)

            viewAllTv.onClick {
                KoHomeHskViewAllActivity.startActivity(requireActivity(), mAITab.levelName)
            }

            // Does nothing until a paper for this level has been received.
            mockTestRoot.onClick {
                mCurrentMockPaper?.let(::startExam)
            }
        }
    }

    private fun initObserver() {
        // A success result renders the course panel, and a failure switches to the error view.
        mViewModel.aiCourseData.observe(this) {
            it.success(::handleAICourseData)
            it.fail {
                showError()
            }
        }
        mActivityViewModel.wordStudyPlanList.observe(this) {
            // find returns the first plan at this level or null, so a list with no match clears a
            // stale plan.
            mCurrentPlan = it.find { s -> s.level == mAITab.levelNumber }
        }
        mActivityViewModel.paperList.observe(this) {
            handleMockPaperData(it)
        }
    }

    private fun updateMockPaper(paper: PaperEntity) {
        paper.iconUrl?.let {
            requireContext().loadImageWithUrl(it, mBinding.mockTestCoverIv)
        }
        paper.nameTrans?.let {
            // nameTrans holds a JSON QuestionLangEntity. A null or blank value or a blank
            // translation falls back to paper.name.
            val trans = if (it.isBlank()) null else JsonParser.gson.fromJson(it, QuestionLangEntity::class.java)
            mBinding.mockTestNameTv.text = trans?.text()?.takeIf { str ->
                str.isNotBlank()
            } ?: paper.name
        } ?: run { mBinding.mockTestNameTv.text = paper.name }
        // Scores are truncated by toInt, so a total of 87.5 is shown as 87.
        mBinding.mockTestScoreTv.text =
            "${R.string.ko_total_score.string}: ${paper.emulateScoreTotal?.toInt()} / ${paper.scoreFull?.toInt()}"
    }

    private fun handleMockPaperData(data: List<PaperEntity>) {
        // The first paper whose level name matches becomes current; when nothing matches, the
        // previous paper is kept.
        data.filter {
            it.levelName == mAITab.levelName
        }.also {
            if (it.isNotEmpty()) {
                mCurrentMockPaper = it.first()
            }
        }
    }

    private fun handleAICourseData(data: HomeAICourseEntity) {
        val root = mBinding.aiCourseRoot
        val finishedList = data.lessonList.filter { it.lessonStatus == 2 }
        // Lessons with status 2 are counted as finished. For example, 3 of 8 gives 37.5, which is
        // shown as 37%; an empty lesson list divides by 1 and shows 0%.
        val radius = finishedList.size.toDouble() / data.lessonList.size.coerceAtLeast(1) * 100
        val progress = radius.toInt()
        root.studyProgressTv.text = "$progress%"
        root.studyProgressBar.progress = progress
        mRecommendBadge.setBadgeNumber(data.recommendLessonCount)

        // Stored in the inherited field before the adapter is refilled and the content view
        // replaces the loading state.
        mAICourseData = data
        mAILessonAdapter.setList(data.lessonList)
        showContent(mBinding.root)
    }

    /**
     * The badge is bound to the recommendation entry at its top-end corner, with size and padding
     * given in dp because of the true flags.
     */
    private fun initMsgBadge(): Badge {
        val aiHomeMessageBadge = QBadgeView(requireContext())
            .bindTarget(mBinding.aiCourseRoot.aiRecommendationRoot)
        aiHomeMessageBadge.run {
            setBadgeTextSize(8f, true)
            setBadgePadding(3f, true)
            setGravityOffset(0f, 0f, false)
            setBadgeGravity(Gravity.END or Gravity.TOP)
            setBadgeBackgroundColor(R.color.ko_paper_unfinished.color)
        }
        return aiHomeMessageBadge
    }

    private fun startExam(item: PaperEntity) {
        // Builds a full-screen HSK mock simulation. The paper id is passed as a string, a missing
        // resource URL becomes an empty string, and the paper's emulate status decides whether a
        // report is shown.
        val questionParams = QuestionParams(
            LogicTypes.MockSimulate.type,
            SceneTypes.UnKnow.type,
            mockType = MockTypes.HSK.type,
            levelName = mAITab.levelName,
            paperId = item.paperId.toString(),
            examTimeFull = item.timeFull,
            showReport = item.emulatePaperStatus,
            markStatus = MarkStatusTypes.None.type,
            resourceUrl = item.resourceUrl ?: "",
            version = item.version,
            isSimulate = true,
            isFullScreen = true
        )
        // The completion callback is empty, so nothing on this screen reacts when the exam ends.
        examinationHelper.startExamination(questionParams) {}
    }

    companion object {
        private const val AI_TAB_ID = "ai_tab_id"
        private const val ITEM_WRITING = "ITEM_WRITING"
        private const val CURRENT_LEVEL = "current_level"
        private const val PLAN_ID = "plan_id"
        private const val PLAN_NAME = "plan_name"
        private const val MOCK_TYPE = "MOCK_TYPE"
        private const val KEY_LEVEL = "KEY_LEVEL"
        private const val KEY_SEGMENT_CODE = "KEY_SEGMENT_CODE"
        private const val KEY_ICON_URL = "KEY_ICON_URL"

        /**
         * Builds the fragment with its tab id and writing flag; these are read back in
         * initArguments.
         */
        fun newInstance(tabId: Int, hasWriting: Boolean) =
            KoHomeHskContentFragment().apply {
                arguments = Bundle().apply {
                    putInt(AI_TAB_ID, tabId)
                    putBoolean(ITEM_WRITING, hasWriting)
                }
            }
    }
}
