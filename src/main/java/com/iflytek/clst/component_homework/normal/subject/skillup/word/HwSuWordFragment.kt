/*
 * Runs a homework pinyin word speaking exercise on top of a shared card fragment. onViewCreated
 * registers three observers and then requests the exercise logs for the topic. A successful log
 * result goes through ExercisesViewModel, which emits the wrapped word data; that data sets the
 * guid and the cards. Each evaluated recording is kept and uploaded, and the upload outcome
 * decides how the stored result is shown. On finish, the same params object is updated and passed
 * to the result screen.
 */
package com.iflytek.clst.component_homework.normal.subject.skillup.word

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.clst.component_homework.normal.subject.skillup.ExercisesViewModel
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.ksf.view.ActivityStack
import com.iflytek.library_business.card.adapter.PinyinWordPicAdapter
import com.iflytek.library_business.card.pinyin.speaking.AbsCommonPinyinSpeakingCardFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast

class HwSuWordFragment : AbsCommonPinyinSpeakingCardFragment() {
    companion object {
        private const val PARAMS = "params"
        /**
         * Params travel in the arguments bundle, so onCreate can read them again after the
         * fragment is recreated.
         */
        fun newInstance(params: HwCommonJumpParams): HwSuWordFragment {
            val args = Bundle()
            val fragment = HwSuWordFragment()
            args.putParcelable(PARAMS, params)
            fragment.arguments = args
            return fragment
        }

        private const val TAG = "SentencePracticeFragment"
    }

    // 关联单个 viewmodel 使用
    private val mViewModel: ExercisesViewModel by viewModels()
    private var mParams: HwCommonJumpParams? = null
    private var mResultEntity: ChineseEvaluateResultEntity? = null
    private var mTopicId = 0
    private var mHomeworkId = 0
    private var mResourceId = 0
    private var mResourceCode = ""
    /**
     * Stays "" until the word data arrives; every upload and the result screen use whatever value
     * it holds at that time.
     */
    private var mGuid = ""
    private val mAdapter = PinyinWordPicAdapter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments are missing, the ids stay 0 and the resource code stays "".
        mParams = arguments?.getParcelable(PARAMS)
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        coverBackPressEvent()
        forbiddenGestureSlide()
        showLastNextItem()
        showNextItemOnlyPracticed()
        showQuitDialogAnyTime()
        // On success the guid is stored before the cards are set, so later uploads carry it.
        // Otherwise any error text is toasted, the error is logged and the error page is shown.
        mViewModel.wordExercisesDataWrap.observe(viewLifecycleOwner) {
            it.success?.let {
                mGuid = it.guid
                setNewInstance(it)
            } ?: run {
                it.error?.let {
                    debugToast(it)
                }
                LogFactory.i(TAG, "init page fatal error:${it.error}")
                showError()
            }
        }
        // A successful result is turned into wordExercisesDataWrap, which the observer above
        // handles. Any other result shows the error page directly.
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) {
            if (it is KResult.Success) {
                mViewModel.transWordExercisesResponseToWrap(it.data)
            } else {
                showError()
            }
        }
        // The second argument of showEvaluatedView is true only when the upload succeeded. If no
        // result has been stored yet, nothing is shown in either case.
        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
            if (it is KResult.Success) {
                mResultEntity?.let { it1 -> showEvaluatedView(it1, true) }
            } else {
                mResultEntity?.let { it1 -> showEvaluatedView(it1, false) }
            }
        }
        // This request comes after the observers are registered, so its results reach the handlers
        // above.
        mCommonBusViewModel.getExerciseLogs("homework", topicId = mTopicId)
    }

    override fun handleEvaluatedResult(
        result: ChineseEvaluateResultEntity,
        recordDuration: Int
    ) {
        // The result is kept so that the upload observer can show it once the upload finishes.
        mResultEntity = result
        // mCurrentData comes from the base card fragment and gives the id of the word being
        // answered.
        mCommonBusViewModel.uploadExerciseLog(
            module = "homework",
            resourceId = mResourceId,
            exerciseId = mCurrentData.id,
            guid = mGuid,
            score = result.totalScore,
            recordDuration = recordDuration,
            evaluatedOriginResult = result.evaluatedOriginResult,
            renderedUploadText = result.renderedUploadText,
            accuracyScore = result.accuracyScore,
            fluencyScore = result.fluencyScore,
            integrityScore = result.integrityScore,
            mp3Url = result.mp3Url,
            xmlUrl = result.xmlUrl,
            topicId = mTopicId,
            homeworkId = mHomeworkId
        )
    }

    override fun handleFinish() {
        super.handleFinish()
        // With null params the base finish still runs, but no result screen opens and this
        // activity is not closed here.
        mParams?.let {
            // The params object is changed in place, so the result screen receives the flags set
            // here together with the original ids.
            it.guid = mGuid
            it.supportFeedback = true
            it.showRightTitle = true
            HwSuWordResultActivity.startActivity(requireActivity(), it)
            ActivityStack.finishCurrent()
        }
    }

    override fun showPageIndex() = true

    override fun getCardAdapter(): PinyinWordPicAdapter {
        return mAdapter
    }

    override fun supportAudioSpeedAjustment(): Boolean = true
    /**
     * Recordings go under a path built from the stored user code, the "word_pic" segment and this
     * resource code.
     */
    override fun recordFileParenPath(): String {
        return HwPathUtils.HW_MAIN_MODULE_RECORD_BASE_PATH(
            SharedPreferenceStorage.getUserCode(), "word_pic",
            mResourceCode
        )
    }

    override fun showDetailScorePopWin() = false
    override fun showTranslationHeader(): Boolean {
        return false
    }
}
