/*
 * Runs a literacy speaking practice on top of a shared pinyin card base: it asks the common bus
 * view model for the user's exercise logs, passes the response to
 * mViewModel.transExercisesResponseToWrap, and renders whatever getLiteracyExercisesDataWrap then
 * emits. Each evaluated answer is uploaded with the resource id and the session guid. The result
 * kept from that evaluation is shown once the upload reports back. When every card is practiced,
 * handleFinish opens the result page with the same guid and closes the host activity.
 */
package com.iflytek.clst.component_textbook.normal.subject.literacy.practice

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.clst.component_textbook.normal.subject.literacy.LiteracyViewModel
import com.iflytek.clst.component_textbook.normal.utils.TbPathUtils
import com.iflytek.library_business.card.adapter.PinyinCompareWordAdapter
import com.iflytek.library_business.card.pinyin.speaking.AbsCommonPinyinSpeakingCardFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast

/**
 * 识字练习
 */
class LiteracyPracticeFragment : AbsCommonPinyinSpeakingCardFragment() {

    /**
     * Scoped to the host activity, so the view model outlives this fragment's view and is shared
     * with anything else in that activity.
     */
    private val mViewModel: LiteracyViewModel by activityViewModels()

    /**
     * 页面参数
     */

    private var mParams: TBCommonJumpParams? = null

    private val mAdapter = PinyinCompareWordAdapter()
    override fun getCardAdapter(): PinyinCompareWordAdapter = mAdapter
    /**
     * Reads mResourceCode, which is only filled in onCreate; a call before that would build the
     * path with an empty code.
     */
    override fun recordFileParenPath(): String =
        TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RECORD_BASE_PATH(
            SharedPreferenceStorage.getUserCode(), "literacy", mResourceCode
        )

    override fun showPageIndex(): Boolean = true

    /**
     * 最近一次的评测结果
     * 上传完成后用于显示评分
     */
    private var mResultEntity: ChineseEvaluateResultEntity? = null

    private var mResourceId: Int = 0
    private var mResourceCode: String = ""
    private var mGuid: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast yields null when the argument is missing or of another type, so the
        // resource id falls back to 0 and the code to an empty string.
        mParams = arguments?.getSerializable(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()

        forbiddenGestureSlide()
        showLastNextItem()
        showNextItemOnlyPracticed()
        showPracticeCountInDetailPopWin()
        showQuitDialogAnyTime()

        /*
         * 工作流:
         * 1.获取习题列表
         * 2.获取该资源Id下已答习题
         * 3.显示页面，包含已答题的卡片，以及答题结果
         * 4.答题 :调用评测引擎，返回结果
         * 5.评测完毕，上传答题记录
         * 6.刷新页面已答卡片
         * 7.全部答题完毕
         * 8.跳转习题结果页
         */

        mViewModel.getLiteracyExercisesDataWrap().observe(viewLifecycleOwner) {
            // The guid is stored before setNewInstance so every later upload and the result page
            // use the session guid from this response.
            if (it.success != null) {
                mGuid = it.success!!.guid
                setNewInstance(it.success!!)
                checkIfAllPracticed()
            } else {
                it.error?.debugToast()
                LogFactory.i(TAG, "init page fatal error:" + it.error)
                showError()
            }

        }

        // This observer is where the workflow starts: logs for module "textbook" are turned into
        // the wrap that the observer above renders.
        getMCommonBusViewModel().exerciseLogs.observe(viewLifecycleOwner) {
            when (it) {
                is KResult.Success -> mViewModel.transExercisesResponseToWrap(it.data)
                else -> showError()
            }
        }

        // Success and failure both redraw the last result and differ only in the flag; if no
        // result was stored yet, nothing is shown.
        getMCommonBusViewModel().uploadExerciseResult.observe(viewLifecycleOwner) {
            when (it) {
                is KResult.Success -> mResultEntity?.let { showEvaluatedView(it, true) }
                else -> mResultEntity?.let { showEvaluatedView(it, false) }
            }
        }
        // Issued after all three observers are registered, so the response reaches the handlers
        // above.
        getMCommonBusViewModel().getExerciseLogs("textbook", mResourceId)
    }

    override fun showTranslationHeader(): Boolean = false

    override fun showDetailScorePopWin(): Boolean = true


    /**
     * 处理评分结果，上传答题记录
     */
    override fun handleEvaluatedResult(
        result: ChineseEvaluateResultEntity,
        recordDuration: Int
    ) {
        val currentId = mCurrentData.id
        // Kept so the upload observer can show this score once the upload finishes, for success or
        // failure.
        mResultEntity = result
        getMCommonBusViewModel().uploadExerciseLog(
            module = "textbook",
            resourceId = mResourceId,
            exerciseId = currentId,
            guid = mGuid,
            score = result.totalScore,
            recordDuration = recordDuration,
            evaluatedOriginResult = result.evaluatedOriginResult,
            userAnswer = result.renderedUploadText,
            accuracyScore = result.accuracyScore,
            fluencyScore = result.fluencyScore,
            integrityScore = result.integrityScore,
            mp3Url = result.mp3Url,
            xmlUrl = result.xmlUrl
        )
    }

    /**
     * 做完所有的练习 跳转结果页
     */
    override fun handleFinish() {
        super.handleFinish()
        // If no parameters were passed, no result page opens, but the activity is still finished
        // below.
        mParams?.apply {
            this.guid = mGuid
            this.showTitle = true
            this.supportFeedback = true
            LiteracyPracticeResultActivity.startActivity(requireActivity(), this)
        }
        finishCurrentActivity()
    }

    override fun supportAudioSpeedAjustment(): Boolean = true

    companion object {
        private const val TAG = "SuLiteracyPracticeFragment"
        private const val PARAMS = "params"
        /**
         * The parameters go into the arguments bundle under PARAMS, which onCreate reads back.
         */
        fun newInstance(params: TBCommonJumpParams): LiteracyPracticeFragment =
            LiteracyPracticeFragment()
                .apply {
                    Bundle()
                        .apply {
                            putSerializable(PARAMS, params)
                        }
                        .also {
                            arguments = it
                        }
                }
    }
}
