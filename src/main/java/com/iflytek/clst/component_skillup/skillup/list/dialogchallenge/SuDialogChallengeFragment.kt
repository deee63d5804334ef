/*
 * Runs the skill-up dialog challenge screen. On view creation it requests the exercise logs for
 * the resource. A successful response goes to the activity-scoped view model for conversion, and
 * the converted exercises it posts back are rendered. Each evaluated recording is uploaded with
 * its scores, and the upload response calls continueProcessing to move to the next item. The guid
 * taken from the loaded data is sent with every upload and copied into the params. When processing
 * ends, the result page opens with those params and the host activity finishes.
 */
package com.iflytek.clst.component_skillup.skillup.list.dialogchallenge

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.iflytek.clst.component_skillup.utils.SuPathUtils
import com.iflytek.library_business.CommonJumpParams
import com.iflytek.library_business.card.dialogchallenge.AbsCommonDialogChallengeFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast

class SuDialogChallengeFragment : AbsCommonDialogChallengeFragment() {

    /**
     * Shared with the host activity's scope, so writes to rightTitleStatus and restartAction are
     * visible beyond this fragment.
     */
    private val mViewModel: SuDialogChallengeViewModel by activityViewModels()

    private var mParams: CommonJumpParams? = null

    private var mResourceId: Int = 0
    private var mResultEntity: ChineseEvaluateResultEntity? = null
    private var mResourceCode: String = ""
    /**
     * Filled from the loaded exercise data and sent with every uploaded log.
     */
    private var mGuid = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The params put there by newInstance. Without arguments, resourceId falls back to 0 and
        // resourceCode stays blank.
        mParams =  arguments?.getParcelable(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading state stays until exercisesDataWrap delivers either data or an error.
        showLoading()

        coverBackPressEvent()
        mViewModel.exercisesDataWrap.observe(viewLifecycleOwner) { dataWrap ->
            if(dataWrap.success != null) {
                mGuid = dataWrap.success.guid
                // Copied into the params because the result activity reads guid from them to fetch
                // the matching preview.
                mParams?.guid = dataWrap.success.guid
                mViewModel.rightTitleStatus.value = dataWrap.success.isPracticed
                setNewInstance(dataWrap.success)
            } else {
                dataWrap.error?.debugToast()
                LogFactory.i(TAG, "init page fatal error:${dataWrap.error}")
                showError()
            }
        }

        //日志结果拉取完毕之后，通知渲染页面
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) {
            if (it is KResult.Success) {
                // The converted data returns through exercisesDataWrap above, so the order is
                // logs, then wrap, then render.
                mViewModel.transExercisesResponseToWrap(it.data)
            } else {
                showError()
            }
        }

        //12. 上传本地测评结果得到服务端的结果返回之后，进入下一条
        mCommonBusViewModel.uploadExerciseResult.observe(viewLifecycleOwner) {
            // Runs on every emission, whatever the upload outcome, so the flow advances even if
            // the upload fails.
            continueProcessing()
        }

        // Starts the load chain whose results the observers above handle.
        mCommonBusViewModel.getExerciseLogs("skillup", mResourceId)
    }

    //9. 评测完毕回调，上传评测日志
    override fun handleEvaluatedResult(result: ChineseEvaluateResultEntity,recordDuration:Int) {
        mResultEntity = result
        // The exercise currently shown, supplied by the base class.
        val exerciseId = mCurrentData.id
        mCommonBusViewModel.uploadExerciseLog(
            "skillup",
            mResourceId,
            exerciseId,
            mGuid,
            result.totalScore,
            recordDuration = recordDuration,
            evaluatedOriginResult = result.evaluatedOriginResult,
            renderedUploadText = result.renderedUploadText,
            accuracyScore = result.accuracyScore,
            fluencyScore = result.fluencyScore,
            integrityScore = result.integrityScore,
            mp3Url = result.mp3Url,
            xmlUrl = result.xmlUrl
        )
    }

    //11. 结束评测之后，去结果页。然后当前页结束
    override fun processEnd() {
        super.processEnd()

        // Feedback support is switched on before launch so the result page shows its dynamic
        // section. If params are null, no result page opens, but the activity still finishes.
        mParams?.let { params ->
            params.supportFeedback = true
            SuDialogChallengeResultActivity.startActivity(requireActivity(), params)
        }
        finishCurrentActivity()
    }

    //评测进行中，隐藏顶部右侧状态
    override fun processingStatus(isBegin: Boolean) {
        // isBegin is ignored, so the right title status is hidden both at the start and at the end
        // of evaluation.
        mViewModel.rightTitleStatus.value = false
    }

    override fun restart() {
        // Only posts a signal; the actual restart is left to observers of restartAction.
        mViewModel.restartAction.value = Unit
    }

    /**
     * Recordings go under a path built from the stored user code, the "dialog_challenge" segment
     * and this resource's code.
     */
    override fun recordFileParenPath() = SuPathUtils.SU_SKILLUP_MAIN_MODULE_RECORD_BASE_PATH(
        SharedPreferenceStorage.getUserCode(), "dialog_challenge", mResourceCode
    )

    override fun setInitType(): Int = 2

    companion object {
        private const val PARAMS = "params"
        private const val TAG = "TBDialogChallengeFragment"

        /**
         * Passes the params through the fragment arguments so that onCreate can read them back.
         */
        fun newInstance(params: CommonJumpParams): SuDialogChallengeFragment {
            val fragment = SuDialogChallengeFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(PARAMS, params)
            }
            return fragment
        }
    }
}
