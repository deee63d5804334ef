/*
 * Runs short-sentence pronunciation practice on top of a shared pinyin speaking card base class.
 * When its view is created, it asks the common business view model for homework exercise logs by
 * topic and hands a successful response to RscViewModel for conversion. It then fills the cards
 * from the converted result and keeps its guid. Each evaluated recording is uploaded with that
 * guid, and the upload outcome decides how the evaluated view is shown. Finishing the last item
 * opens the result screen with updated parameters and finishes this practice screen.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.sentence.rsc

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.library_business.card.adapter.PinyinCompareWordAdapter
import com.iflytek.library_business.card.pinyin.speaking.AbsCommonPinyinSpeakingCardFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast

/**
 * 短句
 */
class RscPracticeFragment : AbsCommonPinyinSpeakingCardFragment() {
    companion object {
        private const val PARAMS = "params"
        private const val TAG = "SentencePracticeFragment"
        fun newInstance(params: HwCommonJumpParams): RscPracticeFragment {
            val fragment = RscPracticeFragment()
            val bundle = Bundle()
            bundle.putParcelable(PARAMS, params)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mParams: HwCommonJumpParams? = null
    private var mResourceId = 0
    private var mResourceCode: String = ""
    private var mTopicId = 0
    private var mHomeworkId = 0
    /**
     * Scoped to the host activity, so the activity and any other fragment in it share this
     * RscViewModel instance.
     */
    private val mViewModel by activityViewModels<RscViewModel>()
    private val mAdapter = PinyinCompareWordAdapter()
    /**
     * Session id taken from the loaded exercise log; it is sent with every upload and handed to
     * the result screen, and stays empty until loading succeeds.
     */
    private var mGuid: String = ""
    /**
     * Last evaluation, cached because the upload observer only learns success or failure and needs
     * this entity to render the scores.
     */
    private var mResultEntity: ChineseEvaluateResultEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mParams = arguments?.getParcelable(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode.orEmpty()
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //显示Loading
        showLoading()
        coverBackPressEvent()
        showPracticeCountInDetailPopWin()
        forbiddenGestureSlide()
        showLastNextItem()
        showNextItemOnlyPracticed()
        showQuitDialogAnyTime()
        // Any result other than success shows the error page; success goes to RscViewModel for
        // conversion, and its output arrives through exercisesLog below.
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) {
            when (it) {
                is KResult.Success -> {
                    mViewModel.transExercisesResponseToWrap(it.data)
                }

                else -> {
                    showError()
                }
            }
        }
        // A status holding cards sets them as the new content and stores their guid; otherwise the
        // error text is passed to debugToast, logged, and the page shows an error.
        mViewModel.exercisesLog.observe(viewLifecycleOwner) {
            if (it.success != null) {
                mGuid = it.success!!.guid
                setNewInstance(it.success!!)
            } else {
                it.error?.debugToast()
                LogFactory.i(TAG, "init page fatal error:${it.error}")
                showError()
            }
        }
        // Requests logs for the homework module by topic id alone; the observers registered above
        // receive the response.
        mCommonBusViewModel.getExerciseLogs("homework", null, mTopicId)

        // The boolean tells showEvaluatedView whether the upload succeeded; with no cached
        // evaluation, nothing is shown.
        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
            if (it is KResult.Success) {
                if (mResultEntity != null) {
                    showEvaluatedView(mResultEntity!!, true)
                }
            } else {
                if (mResultEntity != null) {
                    showEvaluatedView(mResultEntity!!, false)
                }
            }
        }
    }

    override fun handleEvaluatedResult(
        result: ChineseEvaluateResultEntity,
        recordDuration: Int
    ) {
        mResultEntity = result
        // The exercise id is the id of the card currently on screen.
        val id = mCurrentData.id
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

    override fun setLastNextItemClickEvent(): () -> Unit {
        return {
            if (mParams != null) {
                // These flags are set on the shared parameter object before it is passed on, and
                // they configure the result screen: feedback support, the right title and the
                // session guid.
                mParams!!.supportFeedback = true
                mParams!!.guid = mGuid
                mParams!!.showRightTitle = true
                RscPracticeResultActivity.startActivity(
                    requireActivity(),
                    mParams!!
                )
                finishCurrentActivity()
            }
        }
    }

    /**
     * Recordings are stored under a path built from the user code, the fixed type "sentence" and
     * this resource's code.
     */
    override fun recordFileParenPath(): String {
        return HwPathUtils.HW_MAIN_MODULE_RECORD_BASE_PATH(
            SharedPreferenceStorage.getUserCode(),
            "sentence",
            mResourceCode
        )
    }

    override fun showTranslationHeader() = false

    override fun showPageIndex() = true

    /**
     * Returns the single adapter created with the fragment, so every call gets the same instance.
     */
    override fun getCardAdapter(): PinyinCompareWordAdapter {
        return mAdapter
    }

    override fun showDetailScorePopWin() = true

    override fun supportAudioSpeedAjustment(): Boolean {
        return true
    }
}
