/*
 * Runs a homework literacy speaking practice as a card fragment. Launch parameters arrive in the
 * fragment arguments and are unpacked in onCreate. onViewCreated then requests the topic's
 * exercise logs, and the activity-scoped LiteracyViewModel turns them into page data that is
 * handed to the base class. Each evaluated recording is kept and uploaded with its scores, and the
 * upload outcome decides which flag is passed when the evaluated view is shown. The final card's
 * button opens the result screen with the session guid and closes the current activity.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.literacy.practice

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.clst.component_homework.normal.subject.textbook.literacy.LiteracyViewModel
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.library_business.card.adapter.PinyinCompareWordAdapter
import com.iflytek.library_business.card.pinyin.speaking.AbsCommonPinyinSpeakingCardFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast

/**
 * 识字
 */
class LiteracyPracticeFragment : AbsCommonPinyinSpeakingCardFragment() {
    /**
     * Scoped to the host activity, so this instance is shared with anything else in that activity
     * that asks for the same type.
     */
    private val mViewModel: LiteracyViewModel by activityViewModels()
    private val mAdapter = PinyinCompareWordAdapter()
    /**
     * Stays null when no arguments were set, and then the id and code fields below keep their
     * defaults.
     */
    private var mParams: HwCommonJumpParams? = null
    private var mResourceId: Int = 0
    private var mResourceCode: String = ""
    private var mTopicId: Int = 0
    private var mHomeworkId: Int = 0
    /**
     * Filled only once page data arrives, so it is empty until then and is sent empty if a result
     * is uploaded earlier.
     */
    private var mGuid: String = ""

    /**
     * 当前录制的结果
     */
    private var mResultEntity: ChineseEvaluateResultEntity? = null


    /**
     * Depends on mResourceCode, so it gives the intended folder only after onCreate has read the
     * arguments.
     */
    override fun recordFileParenPath(): String {
        return HwPathUtils.HW_MAIN_MODULE_RECORD_BASE_PATH(
            SharedPreferenceStorage.userCode,
            "literacy", mResourceCode
        )
    }

    companion object {

        private const val PARAMS = "params"
        private const val TAG = "SuLiteracyPracticeFragment"

        /**
         * The params go under the PARAMS key, which onCreate reads back, and arguments outlive
         * fragment recreation.
         */
        fun newInstance(params: HwCommonJumpParams): LiteracyPracticeFragment {
            val literacyPracticeFragment = LiteracyPracticeFragment()
            val bundle = Bundle().apply {
                putParcelable(PARAMS, params)
            }
            literacyPracticeFragment.arguments = bundle
            return literacyPracticeFragment
        }
    }

    override fun getCardAdapter(): PinyinCompareWordAdapter {
        return mAdapter
    }

    /**
     * 最后一个item 结束练习按钮点击事件
     */
    override fun setLastNextItemClickEvent(): () -> Unit = {
        mParams?.also {
            // Changes the shared params object before passing it on; if mParams is null, nothing
            // happens and the activity stays open.
            it.supportFeedback = true
            it.guid = mGuid
            it.showRightTitle = true
            LiteracyPracticeResultActivity.startActivity(requireActivity(), item = it)
            finishCurrentActivity()
        }
    }

    override fun showPageIndex(): Boolean = true
    override fun showTranslationHeader(): Boolean = false
    override fun supportAudioSpeedAjustment(): Boolean = true
    override fun showDetailScorePopWin(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing values fall back to 0 or an empty string instead of failing.
        mParams = arguments?.getParcelable(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading shows before the request below, which the observers registered here are waiting
        // for.
        showLoading()
        coverBackPressEvent()
        showPracticeCountInDetailPopWin()
        forbiddenGestureSlide()
        showLastNextItem()
        showNextItemOnlyPracticed()
        showQuitDialogAnyTime()
        getMCommonBusViewModel()
            .exerciseLogs
            .observe(viewLifecycleOwner) {
                // Only Success moves on to conversion; every other KResult shows the error state.
                when (it) {
                    is KResult.Success -> {
                        mViewModel.transExercisesResponseToWrap(it.data)
                    }
                    else -> showError()
                }
            }
        mViewModel.literacyExercisesDataWrap.observe(viewLifecycleOwner) { data ->
            data.success?.also {
                mGuid = it.guid
                setNewInstance(it)
            } ?: let {
                // Reached when the wrapper has no success value, and the error is logged as well.
                data.error?.debugToast()
                LogFactory.i(TAG, "init page fatal error:${data.error}")
                showError()
            }
        }
        // Issued after both observers are attached, so the log response flows through them into
        // the page.
        getMCommonBusViewModel().getExerciseLogs("homework", null, mTopicId)
        getMCommonBusViewModel()
            .uploadExerciseResult
            .observe(viewLifecycleOwner) {
                when (it) {
                    is KResult.Success -> {
                        // Nothing is shown if no result has been evaluated yet; otherwise true is
                        // passed on success and false on any other outcome.
                        mResultEntity?.also {
                            showEvaluatedView(it, true)
                        }
                    }
                    else -> {
                        mResultEntity?.also {
                            showEvaluatedView(it, false)
                        }
                    }
                }
            }
    }

    override fun handleEvaluatedResult(
        result: ChineseEvaluateResultEntity,
        recordDuration: Int,
    ) {
        // Kept before the upload so the upload observer can render it; a newer evaluation replaces
        // it.
        mResultEntity = result
        // The exercise id comes from the card currently on screen.
        val objectId = getMCurrentData().id
        getMCommonBusViewModel().uploadExerciseLog(
            module = "homework",
            resourceId = mResourceId,
            exerciseId = objectId,
            guid = mGuid,
            score = result.totalScore,
            recordDuration = recordDuration,
            accuracyScore = result.accuracyScore,
            fluencyScore = result.fluencyScore,
            integrityScore = result.integrityScore,
            evaluatedOriginResult = result.evaluatedOriginResult,
            renderedUploadText = result.renderedUploadText,
            mp3Url = result.mp3Url,
            xmlUrl = result.xmlUrl,
            topicId = mTopicId,
            homeworkId = mHomeworkId
        )
    }
}
