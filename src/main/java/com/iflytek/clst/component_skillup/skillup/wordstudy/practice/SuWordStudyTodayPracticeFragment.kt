/*
 * Shows today's words of one plan as pinyin speaking cards and reports each spoken attempt through
 * the view model shared with the host activity. The words arrive through todayWords, and each
 * evaluation is passed to uploadLog. The scored view is drawn only when uploadLogResult answers,
 * marked as succeeded or failed. When every card is done, the fragment sets showRightTitle for the
 * activity. When the activity posts resetPage, the fragment returns to the first card. Recordings
 * are stored under a path built from the user code, "word_study" and the plan id.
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

class SuWordStudyTodayPracticeFragment : AbsCommonPinyinSpeakingCardFragment() {

    companion object {
        private const val TAG: String = "SuWordStudyFragment"

        private const val PLAN_ID = "plan_Id"
        private const val PLAN_NAME = "plan_name"


        fun newInstance(planId: Int, planName: String): SuWordStudyTodayPracticeFragment {
            val fragment = SuWordStudyTodayPracticeFragment()
            val bundle = Bundle().apply {
                putInt(PLAN_ID, planId)
                putString(PLAN_NAME, planName)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * activityViewModels gives the same instance as the activity's viewModels(), so values set
     * here reach the activity's observers and the reverse.
     */
    private val mViewModel: SuWordStudyViewModel by activityViewModels()
    private var mPlanId: Int = 0
    private var mPlanName: String = "0"
    private val mAdapter = PinyinWordOrSentenceAdapter()

    override fun supportAudioSpeedAjustment(): Boolean {
        return false
    }

    override fun getCardAdapter(): PinyinWordOrSentenceAdapter {
        return mAdapter
    }

    /**
     * For plan 12 the last path part is "12", so each plan keeps its own recordings.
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

    override fun showTranslationHeader(): Boolean {
        return false
    }

    override fun showDetailScorePopWin(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Values come from newInstance; without arguments the id is 0 and the name is empty.
        mPlanId = arguments?.getInt(PLAN_ID) ?: 0
        mPlanName = arguments?.getString(PLAN_NAME) ?: ""
    }

    /**
     * Holds the latest evaluation until the upload result arrives, so that the result can be drawn
     * then.
     */
    private var mResultEntity: ChineseEvaluateResultEntity? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading view stays until todayWords emits, and it is then replaced by the cards or
        // the error view.
        showLoading()
        showPracticeCountInDetailPopWin()
        coverBackPressEvent()
        // On success the cards are filled and checked for full practice. A result with no success
        // value is logged with its error and shows the error view.
        mViewModel.todayWords.observe(viewLifecycleOwner) {
            it.success?.let {
                setNewInstance(it)
                checkIfAllPracticed()
            } ?: run {
                LogFactory.i(TAG, "init page fatal error:${it.error}")
                showError()
            }
        }
        // Any result that is not KResult.Success counts as failure. The user sees a toast, and the
        // score is still drawn with the flag set to false.
        mViewModel.uploadLogResult.observe(viewLifecycleOwner) {
            if (it is KResult.Success) {
                mResultEntity?.let {
                    showEvaluatedView(it, true)
                }
            } else {
                toast(R.string.bus_evaluate_error)
                mResultEntity?.let {
                    showEvaluatedView(it, false)
                }
            }
        }
        // The emitted value is ignored; every emission jumps back to the first card.
        mViewModel.resetPage.observe(viewLifecycleOwner) {
            moveToPosition(0, false)
        }
    }

    override fun handleEvaluatedResult(
        result: ChineseEvaluateResultEntity,
        recordDuration: Int
    ) {
        // Stored before the upload starts so that the uploadLogResult observer can draw it.
        mResultEntity = result
        val mp3Path = result.mp3Path
        // The upload uses the current card's word and question ids. The mp3 file is null when the
        // path is null or blank, so "" sends no file and a real path sends that file.
        mViewModel.uploadLog(
            type = 0,
            planId = mPlanId,
            wordId = mCurrentData.id,
            questionId = mCurrentData.questionId,
            evaluatedResult = result.evaluatedOriginResult,
            mp3Url = result.mp3Url,
            xmlUrl = result.xmlUrl,
            evaluatedHtml = result.renderedUploadText,
            score = result.totalScore,
            recordTime = recordDuration,
            mp3File = if (mp3Path.isNullOrBlank()) null else File(
                mp3Path
            )
        )
    }


    override fun finishedAllPractice() {
        // Setting this to true makes the activity show its test entry and the type-1 dialog.
        mViewModel.showRightTitle.value = true
    }

    override fun resourceCollect(isCollecting: Boolean) {
        // The word id is sent as a string, and isCollecting is passed on as the collect flag.
        val data = mCurrentData.id.toString()
        if (isCollecting) {
            mCommonBusViewModel.collectWord(data, true)
        } else {
            mCommonBusViewModel.collectWord(data, false)
        }
    }

}
