/*
 * Runs the passage pinyin exercise on top of the shared card fragment. When the view is created,
 * it requests the exercise logs for the resource, hands a successful response to
 * ExercisesViewModel for conversion, and renders the converted wrap or an error. Each evaluated
 * recording is uploaded with its scores and study report, and when the upload result arrives, the
 * fragment opens the result screen and finishes the activity. The guid from the loaded data is
 * stored both in mGuid and on the shared params.
 */
package com.iflytek.clst.component_skillup.skillup.list.passage

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.iflytek.clst.component_skillup.skillup.list.ExercisesViewModel
import com.iflytek.clst.component_skillup.utils.SuPathUtils
import com.iflytek.library_business.CommonJumpParams
import com.iflytek.library_business.card.pinyin.passage.AbsCommonPinyinPassageCardFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.helper.pinyin.PinyinStudyReportHelper
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast

class SuPassageFragment : AbsCommonPinyinPassageCardFragment() {
    private val mViewModel : ExercisesViewModel by activityViewModels()

    private var mParams : CommonJumpParams ?= null

    private var mResourceId = 0

    private var mGuid = ""

    private var mResourceCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are set only through newInstance, and a missing bundle leaves the id as 0
        // and the code empty.
        mParams = arguments?.getParcelable(PARAMS)
        mResourceId = mParams?.resourceId?:0
        mResourceCode = mParams?.resourceCode?:""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        coverBackPressEvent()
        // All observers are registered before getExerciseLogs at the end, so every step of the
        // chain from logs to conversion to wrap reaches a live observer.
        mViewModel.passageExercisesDataWrap.observe(viewLifecycleOwner) {
            if(it.success != null){
                it.success.guid.let { item->
                    mGuid = item
                    // The guid is written onto the params so that later jumps to the result screen
                    // carry it.
                    mParams?.guid = item
                }
                // This controls whether the activity's last-result entry is visible.
                mViewModel.rightTitleStatus.value = it.success.isPracticed
                setNewInstance(it.success)
            }else{
                if(it.error != null){
                    // The toast only reports the error, and the error view is shown whether or not
                    // an error value is present.
                    debugToast(it.error)
                }
                LogFactory.i(TAG,"init page fatal error:${it.error}")
                showError()
            }
        }
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) {
            if(it is KResult.Success){
                // The converted data returns through passageExercisesDataWrap above instead of
                // being rendered here.
                mViewModel.transPassageExercisesResponseToWrap(it.data)
            }else{
                showError()
            }
        }
        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
            // Any emission triggers the jump, because its value is never inspected.
            mParams?.let { item->
                item.supportFeedback = true
                // mGuid holds the guid from the last successful load and stays empty if no load
                // has succeeded.
                item.guid = mGuid
                SuPassageResultActivity.startActivity(requireActivity(), item)
                finishCurrentActivity()
            }
        }
        // The same "skillup" key and resource id are used for the upload in handleEvaluatedResult.
        mCommonBusViewModel.getExerciseLogs("skillup", mResourceId)
    }

    override fun handleEvaluatedResult(
        result: ChineseEvaluateResultEntity,
        recordDuration: Int
    ) {
        // The study report is derived from the evaluation result and sent with the upload.
        val studyParamDataItem = PinyinStudyReportHelper.studyReport(result)
        val uploadText = result.renderedUploadText
        mCommonBusViewModel.uploadExerciseLog(
            "skillup",
            mResourceId,
            1,
            mGuid,
            result.totalScore,
            recordDuration = recordDuration,
            evaluatedOriginResult = result.evaluatedOriginResult,
            renderedUploadText = uploadText,
            accuracyScore = result.accuracyScore,
            fluencyScore = result.fluencyScore,
            integrityScore = result.integrityScore,
            mp3Url = result.mp3Url,
            xmlUrl = result.xmlUrl,
            studyReport = studyParamDataItem
        )
    }

    override fun recordFileParenPath(): String {
        // The recording directory is derived from the user code, the "passage" type and this
        // resource's code, so it is separate for each user and each passage.
        return SuPathUtils.SU_SKILLUP_MAIN_MODULE_RECORD_BASE_PATH(SharedPreferenceStorage.userCode,"passage",mResourceCode)
    }

    override fun processingStatus(isBegin : Boolean) {
        // isBegin is ignored, so both the start and the end of processing hide the right title.
        mViewModel.rightTitleStatus.value = false
    }

    override fun supportAudioSpeedAjustment(): Boolean {
        return true
    }



    companion object {
        private const val PARAMS = "params"

        private const val TAG = "SuPinyinPassageFragment"

        /**
         * The params are packed into the fragment arguments under PARAMS so that onCreate can read
         * them, and fragment arguments are kept when the fragment is recreated.
         */
        fun newInstance(params : CommonJumpParams) : SuPassageFragment = SuPassageFragment().apply {
            val args = Bundle()
            args.putParcelable(PARAMS, params)
            this.arguments = args
        }
    }
}
