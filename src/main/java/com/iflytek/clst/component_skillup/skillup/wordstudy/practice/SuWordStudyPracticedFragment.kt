/*
 * Shows a practiced word as a pinyin speaking card. onCreate reads the plan and word ids from the
 * arguments. onViewCreated loads the learned data from the activity-scoped SuWordStudyViewModel
 * and hands it to the base card through setNewInstance. After the user speaks,
 * handleEvaluatedResult keeps the result in mResultEntity and uploads a log. The uploadLogResult
 * observer then shows that stored result, marking it passed or failed depending on whether the
 * upload succeeded.
 */
package com.iflytek.clst.component_skillup.skillup.wordstudy.practice

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.iflytek.clst.component_skillup.skillup.wordstudy.SuWordStudyViewModel
import com.iflytek.clst.component_skillup.utils.SuPathUtils
import com.iflytek.library_business.R
import com.iflytek.library_business.card.adapter.PinyinWordOrSentenceAdapter
import com.iflytek.library_business.card.pinyin.speaking.AbsCommonPinyinSpeakingCardFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.toast
import java.io.File

// 已学习单词页面

class SuWordStudyPracticedFragment :
    AbsCommonPinyinSpeakingCardFragment() {

    companion object {
        private const val TAG = "SuWordStudyFragment"

        /**
         * The key is only read in onCreate, so it just has to match newInstance; it need not match
         * the activity's intent key.
         */
        private const val PLAN_ID = "plan_Id"
        private const val WORD_ID = "word_id"

        fun newInstance(planId: Int, wordId: Int) =
            SuWordStudyPracticedFragment().apply {
                arguments = Bundle().also {
                    it.putInt(PLAN_ID, planId)
                    it.putInt(WORD_ID, wordId)
                }
            }
    }

    private val mViewModel by activityViewModels<SuWordStudyViewModel>()

    private var mPlanId: Int = 0
    private var mWordId: Int = 0

    private val mAdapter = PinyinWordOrSentenceAdapter()
    /**
     * Set in handleEvaluatedResult before the upload starts, so the upload observer can show the
     * result that produced it.
     */
    private var mResultEntity: ChineseEvaluateResultEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt yields 0 for an absent key, and the elvis covers null arguments.
        mPlanId = arguments?.getInt(PLAN_ID) ?: 0
        mWordId = arguments?.getInt(WORD_ID) ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        showPracticeCountInDetailPopWin()
        // 处理回退事件
        coverBackPressEvent()

        // A null success value counts as a load failure: the error is logged and the error view
        // replaces the content.
        mViewModel.getLearnedData(mPlanId, mWordId).observe(viewLifecycleOwner) {
            val success = it.success
            if (success != null) {
                setNewInstance(success)
                checkIfAllPracticed()
            } else {
                LogFactory.i(TAG, "init page fatal error:${it.error}")
                showError()
            }
        }

        // If no evaluation has been stored yet, mResultEntity is null and only the failure toast
        // can appear.
        mViewModel.uploadLogResult.observe(viewLifecycleOwner) { result ->
            if (result is KResult.Success) {
                // 展示测评结果
                mResultEntity?.let {
                    showEvaluatedView(it, true)
                }
            } else {
                // "测评失败"
                R.string.bus_evaluate_error.toast()

                mResultEntity?.let {
                    showEvaluatedView(it, false)
                }
            }
        }

    }

    override fun supportAudioSpeedAjustment(): Boolean {
        return false
    }

    override fun showTranslationHeader(): Boolean {
        return false
    }

    override fun handleEvaluatedResult(result: ChineseEvaluateResultEntity, recordDuration: Int) {
        mResultEntity = result
        // The upload carries the current card's question id, and its outcome arrives through
        // uploadLogResult observed in onViewCreated.
        mViewModel.uploadLog(
            type = 2,

            planId = mPlanId,
            wordId = mWordId,
            questionId = mCurrentData.questionId,

            evaluatedResult = result.evaluatedOriginResult,

            mp3Url = result.mp3Url,
            xmlUrl = result.xmlUrl,
            evaluatedHtml = result.renderedUploadText,
            score = result.totalScore,
            recordTime = recordDuration,

            // 答题记录文件
            mp3File = if (result.mp3Path.isNullOrBlank()) null
            else File(result.mp3Path!!)
        )
    }

    override fun resourceCollect(isCollecting: Boolean) {
        // Collection is keyed by the current card's id as a string; isCollecting only decides the
        // flag passed.
        val id = mCurrentData.id.toString()
        if (isCollecting) {
            mCommonBusViewModel.collectWord(id, true)
        } else {
            mCommonBusViewModel.collectWord(id, false)
        }
    }

    override fun getCardAdapter() = mAdapter

    /**
     * Recordings go under a directory built from the user code, the fixed "word_study" segment and
     * the plan id, so each user and plan has its own folder.
     */
    override fun recordFileParenPath(): String {
        return SuPathUtils.SU_SKILLUP_MAIN_MODULE_RECORD_BASE_PATH(
            SharedPreferenceStorage.getUserCode(),
            "word_study",
            mPlanId.toString()
        )
    }

    override fun showPageIndex(): Boolean {
        return true
    }

    override fun showDetailScorePopWin(): Boolean {
        return false
    }

}
