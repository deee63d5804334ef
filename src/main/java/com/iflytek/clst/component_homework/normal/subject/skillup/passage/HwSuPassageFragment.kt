/*
 * Runs a homework passage-reading card: it reads the jump parameters in onCreate, then in
 * onViewCreated asks for the exercise logs of the topic and waits for them. A successful logs
 * response is converted by ExercisesViewModel into passageExercisesDataWrap, whose success fills
 * the page and supplies the guid. Each evaluated recording is uploaded with that guid, and when an
 * upload result arrives the same params object is handed to HwSuPassageResultActivity and the
 * current activity is finished. The ids must be set in onCreate before onViewCreated sends its
 * request with mTopicId.
 */
package com.iflytek.clst.component_homework.normal.subject.skillup.passage

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.clst.component_homework.normal.subject.skillup.ExercisesViewModel
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.library_business.card.pinyin.passage.AbsCommonPinyinPassageCardFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.helper.pinyin.PinyinStudyReportHelper
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast

class HwSuPassageFragment : AbsCommonPinyinPassageCardFragment() {

    override fun supportAudioSpeedAjustment(): Boolean {
        return true
    }

    private var mTopicId: Int = 0
    private var mHomeworkId: Int = 0
    private var mResourceId: Int = 0
    private var mResourceCode: String = ""
    /**
     * Stays empty until exercise data loads, so a recording evaluated before that is uploaded with
     * an empty guid.
     */
    private var mGuid: String = ""
    private val mViewModel: ExercisesViewModel by viewModels()
    private var mParams: HwCommonJumpParams? = null

    companion object {

        private const val TAG = "SuPinyinPassageFragment"
        private const val PARAMS = "params"
        /**
         * The params travel as a Parcelable argument, so they survive fragment recreation and are
         * read back in onCreate.
         */
        fun newInstance(params: HwCommonJumpParams): HwSuPassageFragment {
            return HwSuPassageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(PARAMS, params)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments every id falls back to 0 and the resource code to an empty string.
        mParams = arguments?.getParcelable(PARAMS)
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading state lasts until the data observer calls either setNewInstance or
        // showError.
        showLoading()
        coverBackPressEvent()
        // The observers are registered before the request on the last line of this method, so they
        // receive its response.
        mViewModel.passageExercisesDataWrap.observe(viewLifecycleOwner) {
            when {
                it.success != null -> {
                    mGuid = it.success!!.guid
                    // The guid is copied into mParams because that object is later passed to the
                    // result screen, which queries by it.
                    mParams?.guid = mGuid
                    setNewInstance(it.success!!)
                }

                else -> {
                    it.error?.debugToast()
                    LogFactory.i(TAG, "init page fatal error:${it.error}")
                    showError()
                }
            }
        }
        // Any non-success result shows the error page. A success is converted into
        // passageExercisesDataWrap, which triggers the observer above.
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) {
            when (it) {
                is KResult.Success -> {
                    mViewModel.transPassageExercisesResponseToWrap(it.data)
                }
                else -> {
                    showError()
                }
            }
        }
        // Every emission navigates, whatever its value. The flags set here make the result screen
        // show feedback and its right title.
        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
            //传递RightTitle的配置参数
            mParams?.apply {
                supportFeedback = true
                showRightTitle = true
                HwSuPassageResultActivity.startActivity(requireActivity(), this)
                // Finishing the host activity means back from the result screen does not return to
                // this card.
                finishCurrentActivity()
            }
        }
        mCommonBusViewModel.getExerciseLogs("homework", topicId = mTopicId)
    }

    override fun handleEvaluatedResult(
        result: ChineseEvaluateResultEntity,
        recordDuration: Int
    ) {
        val studyReport = PinyinStudyReportHelper.studyReport(result)
        val phonResult = result.renderedUploadText
        // The arguments are positional, so their order must match uploadExerciseLog's parameter
        // list. Only topicId and homeworkId are named.
        mCommonBusViewModel.uploadExerciseLog(
            "homework",
            mResourceId,
            1,
            mGuid,
            result.totalScore,
            0,
            null,
            recordDuration,
            result.evaluatedOriginResult,
            phonResult,
            result.accuracyScore,
            result.fluencyScore,
            result.integrityScore,
            null,
            null,
            null,
            result.mp3Url,
            result.xmlUrl,
            studyReport,
            topicId = mTopicId,
            homeworkId = mHomeworkId
        )
    }

    /**
     * With missing params the path is built with an empty resource code.
     */
    override fun recordFileParenPath(): String {
        return HwPathUtils.HW_MAIN_MODULE_RECORD_BASE_PATH(
            SharedPreferenceStorage.userCode,
            "passage",
            mResourceCode
        )
    }

    /**
     * Nothing happens when processing begins or ends.
     */
    override fun processingStatus(isBegin: Boolean) {

    }
}
