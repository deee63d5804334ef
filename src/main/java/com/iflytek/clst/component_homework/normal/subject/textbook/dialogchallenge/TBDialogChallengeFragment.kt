/*
 * Runs a homework dialog-challenge exercise on top of the shared dialog-challenge base fragment.
 * Once the view exists, it requests the topic's exercise logs. A successful result is converted by
 * TextbookViewModel into a data wrap, which is handed to setNewInstance. Each evaluated recording
 * is uploaded with the current item id and the guid taken from that data, and every upload result
 * calls continueProcessing. At the end the jump params are updated and forwarded to the result
 * activity.
 */
package com.iflytek.clst.component_homework.normal.subject.textbook.dialogchallenge

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.clst.component_homework.normal.subject.textbook.TextbookViewModel
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.library_business.card.dialogchallenge.AbsCommonDialogChallengeFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.helper.pinyin.PinyinStudyReportHelper
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.ViewModelFactory
import com.iflytek.library_business.utils.debugToast

class TBDialogChallengeFragment : AbsCommonDialogChallengeFragment() {

    /**
     * Null when the arguments lack the "params" entry; the ids then stay 0 and the codes stay "".
     * processEnd later edits this same object in place.
     */
    private var mParams: HwCommonJumpParams? = null
    private var mResourceId = 0
    private var mResourceCode = ""
    private var mTopicId = 0
    private var mHomeworkId = 0
    /**
     * Filled only when the converted challenge data arrives. It is sent with every upload and
     * handed to the result page, so it stays "" before loading.
     */
    private var mGuid = ""

    private val mViewModel by viewModels<TextbookViewModel>()
    /**
     * Scoped to the host activity rather than this fragment, so other holders of the activity's
     * DCViewModel see the restart signal. Reading it before attach throws IllegalStateException.
     */
    private val mDcViewModel by lazy {
        ViewModelProvider(this.activity ?: throw  IllegalStateException("Activity Not Attach"), ViewModelFactory(this.arguments)).get(DCViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mParams = it.getParcelable(PARAMS)
            mResourceId = mParams?.resourceId ?: 0
            mResourceCode = mParams?.resourceCode ?: ""
            mTopicId = mParams?.topicId ?: 0
            mHomeworkId = mParams?.homeworkId ?: 0
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading state lasts until the data-wrap observer either sets the data or shows the
        // error page.
        showLoading()
        coverBackPressEvent()

        // Any non-success result stops the chain here, with no conversion.
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) {
            when (it) {
                is KResult.Success -> {
                    mViewModel.transDCExercisesResponseToWrap(it.data)
                }
                else -> {
                    showError()
                }
            }
        }

        // A wrap without success shows its error as a debug toast, then the error page.
        mViewModel.getDialogChallengeExercisesDataWrap().observe(viewLifecycleOwner) { wrap ->
            wrap.success?.let {
                mGuid = it.guid
                setNewInstance(it)
            } ?: let {
                wrap.error?.debugToast()
                showError()
            }
        }

        // The observer ignores the value, so a failed upload also advances the challenge.
        mCommonBusViewModel.getUploadExerciseResult().observe(viewLifecycleOwner) {
            continueProcessing()
        }

        // Starts the chain above: logs, then the converted wrap, then setNewInstance.
        mCommonBusViewModel.getExerciseLogs("homework",topicId = mTopicId)
    }

    override fun supportAudioSpeedAjustment(): Boolean = true

    /**
     * Does nothing when no item is current. Otherwise it builds the study report from the
     * evaluation and uploads every score and URL, tagged with the item id and mGuid.
     */
    override fun handleEvaluatedResult(result: ChineseEvaluateResultEntity, recordDuration: Int) {
        mCurrentData?.let {
            val sid = it.id
            val report = PinyinStudyReportHelper.studyReport(result)
            val uploadText = result.renderedUploadText

            mCommonBusViewModel.uploadExerciseLog("homework",mResourceId,sid,mGuid,result.totalScore,
                evaluatedOriginResult = result.evaluatedOriginResult,
                renderedUploadText = uploadText,
                accuracyScore = result.accuracyScore,
                fluencyScore = result.fluencyScore,
                integrityScore = result.integrityScore,
                mp3Url = result.mp3Url,
                xmlUrl = result.xmlUrl,
                studyReport = report,
                topicId = mTopicId,
                homeworkId = mHomeworkId,
                recordDuration = recordDuration)
        }
    }

    override fun setInitType(): Int = 3

    /**
     * Recordings are grouped per user code, under "dialog_challenge", per resource code.
     */
    override fun recordFileParenPath(): String = HwPathUtils.HW_MAIN_MODULE_RECORD_BASE_PATH(SharedPreferenceStorage.userCode,"dialog_challenge",mResourceCode)

    /**
     * With null params nothing happens and the activity stays open. The same params object is
     * flagged for feedback and a right title before it is forwarded.
     */
    override fun processEnd() {
        mParams?.apply {
            this.supportFeedback = true
            this.guid = mGuid
            this.showRightTitle = true
            TBDialogChallengeResultActivity.startActivity(requireActivity(),this)
            finishCurrentActivity()
        }
    }

    override fun restart() {
        // Only emits the signal; acting on it is left to whatever observes this LiveData.
        mDcViewModel.getRestartAction().value = Unit
    }

    companion object{

        private const val PARAMS = "params"

        /**
         * onCreate reads the params back from the same "params" key.
         */
        fun newInstance(params: HwCommonJumpParams) = TBDialogChallengeFragment().also {
            it.arguments = Bundle().apply {
                putParcelable(PARAMS,params)
            }
        }
    }
}
