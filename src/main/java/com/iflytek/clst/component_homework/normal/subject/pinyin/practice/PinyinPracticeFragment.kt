/*
 * Runs the pinyin speaking card exercise for a homework topic on top of
 * AbsCommonPinyinSpeakingCardFragment. The data flows as a chain. onViewCreated requests the
 * exercise logs. The exerciseLogs observer hands the response to PinyinViewModel for conversion.
 * The pinyinExercisesDataWrap observer then stores the guid and loads the cards. After each
 * recording, handleEvaluatedResult keeps the result and uploads it. The upload observer then shows
 * that result, marked by whether the upload succeeded. Tapping the last item opens the result
 * screen with the guid and finishes this page.
 */
package com.iflytek.clst.component_homework.normal.subject.pinyin.practice

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.clst.component_homework.normal.subject.pinyin.PinyinViewModel
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.ksf.view.ActivityStack
import com.iflytek.library_business.card.adapter.PinyinWordTZGAdapter
import com.iflytek.library_business.card.pinyin.speaking.AbsCommonPinyinSpeakingCardFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast

class PinyinPracticeFragment : AbsCommonPinyinSpeakingCardFragment() {

    companion object {
        private const val PARAMS = "params"
        private const val TAG = "PinyinPracticeFragment"
        /**
         * Storing the parameters in the arguments Bundle lets onCreate restore them when the
         * system recreates the fragment.
         */
        fun newInstance(params: HwCommonJumpParams): PinyinPracticeFragment {
            val fragment = PinyinPracticeFragment()
            val bundle = Bundle()
            bundle.putParcelable(PARAMS, params)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mParams: HwCommonJumpParams? = null
    private var mTopicId = 0
    private var mHomeworkId = 0
    private var mResourceId = 0
    private var mResourceCode = ""
    /**
     * Stays empty until the data wrap arrives with a success value. Until then, uploads and the
     * result screen receive an empty guid.
     */
    private var mGuid = ""  // 从接口获取


    private val mAdapter: PinyinWordTZGAdapter = PinyinWordTZGAdapter()
    private val mViewModel: PinyinViewModel by viewModels()
    /**
     * Set before each upload so the upload observer has a result to render. While it is null, both
     * upload branches render nothing.
     */
    private var mResultEntity: ChineseEvaluateResultEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mParams = arguments?.getParcelable(PARAMS) as? HwCommonJumpParams
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun showDetailScorePopWin(): Boolean = false

    override fun showPageIndex(): Boolean = true

    override fun showTranslationHeader(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showLoading()

        coverBackPressEvent()

        forbiddenGestureSlide()

        showLastNextItem()

        showNextItemOnlyPracticed()

        showQuitDialogAnyTime()

        // A wrap without a success value counts as a load failure: the error is logged and the
        // error view replaces the loading state.
        mViewModel.pinyinExercisesDataWrap.observe(viewLifecycleOwner) {
            if (it.success != null) {
                mGuid = it.success.guid
                setNewInstance(it.success)
            } else {
                it.error?.debugToast()
                LogFactory.i(TAG, "init page fatal error:${it.error}")
                showError()
            }
        }

        // Any non-Success result, loading included if KResult has such a state, goes straight to
        // the error view.
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) {
            when (it) {
                is KResult.Success -> {
                    mViewModel.transPinyinExercisesResponseToWrap(it.data)
                }

                else -> showError()
            }
        }

        // Both branches show the same stored result; only the second argument changes, true after
        // a successful upload and false otherwise.
        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
            when (it) {
                is KResult.Success -> {
                    mResultEntity?.let { data ->
                        showEvaluatedView(data, true)
                    }
                }

                else -> {
                    mResultEntity?.let { data ->
                        showEvaluatedView(data, false)
                    }
                }
            }
        }


        // Starts the whole load chain. Nothing is shown until the logs reach the view model and
        // its wrap comes back.
        mCommonBusViewModel.getExerciseLogs(
            type = "homework", topicId = mTopicId
        )

    }

    /**
     * The lambda changes the same parameter object held since onCreate, setting guid and two
     * display flags. It then starts the result screen and finishes the current activity. With no
     * parameters, the click does nothing.
     */
    override fun setLastNextItemClickEvent(): (() -> Unit)? {
        return {
            mParams?.let {
                it.guid = mGuid
                it.supportFeedback = true
                it.showRightTitle = true

                PinyinPracticeResultActivity.startActivity(requireActivity(), it)
                ActivityStack.finishCurrent()
            }
        }
    }

    override fun supportAudioSpeedAjustment(): Boolean = true

    override fun handleEvaluatedResult(result: ChineseEvaluateResultEntity, recordDuration: Int) {
        // 先保存引用
        mResultEntity = result
        val id = mCurrentData.id
        // Every score field comes from the same evaluation result. The exercise id comes from the
        // card currently shown, so a result is logged against whichever card is active.
        mCommonBusViewModel.uploadExerciseLog(
            module = "homework",
            resourceId = mResourceId,
            exerciseId = id,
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

    override fun getCardAdapter(): PinyinWordTZGAdapter {
        return mAdapter
    }

    /**
     * Recordings are grouped under the user code, the fixed "wordTZG" segment and the resource
     * code. That code is an empty string when no parameters were passed.
     */
    override fun recordFileParenPath(): String {
        return HwPathUtils.HW_MAIN_MODULE_RECORD_BASE_PATH(
            SharedPreferenceStorage.getUserCode(),
            "wordTZG",
            mResourceCode
        )
    }
}
