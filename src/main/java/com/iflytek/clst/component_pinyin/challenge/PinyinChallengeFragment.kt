/*
 * Runs a pinyin speaking challenge inside a host activity. When the view is created it requests
 * the exercise log for the resource. A successful log is converted into the shared view model's
 * exercise wrap, and that wrap is then rendered. Each evaluated recording is uploaded, and the
 * upload reply lets the base flow continue. When the base class reports the end, the jump params
 * get the session guid and go to the result activity, which replaces the current one.
 */
package com.iflytek.clst.component_pinyin.challenge

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.iflytek.clst.component_pinyin.PinyinViewModel
import com.iflytek.clst.component_pinyin.utils.PyPathUtils
import com.iflytek.ksf.view.ActivityStack
import com.iflytek.library_business.CommonJumpParams
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.card.pinyin_challenge.AbsCommonPinyinChallengeFragment
import com.iflytek.library_business.evaluate.chinese.ChineseEvaluateResultEntity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import java.io.File

class PinyinChallengeFragment : AbsCommonPinyinChallengeFragment() {
    /**
     * Scoped to the host activity, so the exercise wrap and the right-title status are shared with
     * it.
     */
    private val mViewModel: PinyinViewModel by activityViewModels()
    private var mResourceId: Int = 0
    private var mParams: CommonJumpParams? = null
    /**
     * Guid of the current exercise set. It is taken from the wrap and used for every upload and
     * for the result page lookup.
     */
    private var mGuid = ""
    private var mResourceCode = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mParams = arguments?.getParcelable(PARAMS)
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()

        coverBackPressEvent()

        // A wrap with no success value shows the error state instead of the content.
        mViewModel.exercisesDataWrap.observe(this.viewLifecycleOwner) {
            it.success?.let { s ->
                mGuid = s.guid
                setNewInstance(s)

                showContent()
            } ?: kotlin.run {
                showError()
            }
        }
        // A successful log first sets the right title and is then converted, with false as the
        // flag, into exercisesDataWrap, which the observer above renders; any failure shows the
        // error state.
        mCommonBusViewModel.exerciseLogs.observe(this.viewLifecycleOwner){
            if (it is KResult.Success) {
                setRightTitleVisible(it.data)
                mViewModel.transExercisesResponseToWrap(it.data, false)
            } else {
                showError()
            }
        }
        // Any upload reply, success or failure, lets the base class move on.
        mCommonBusViewModel.uploadExerciseResult.observe(this.viewLifecycleOwner){
            continueProcessing()
        }
        // Starts the load chain that the observers above handle.
        mCommonBusViewModel.getExerciseLogs("pinyin", mResourceId)
    }

    override fun handleFinish() {
        super.handleFinish()
        // With no params, no result page opens and the current activity stays.
        mParams?.let {
            it.guid = mGuid
            it.supportFeedback = true
            PinyinChallengeResultActivity.startActivity(requireActivity(), it)
            ActivityStack.finishCurrent()
        }
    }

    override fun beforeIndexChange(index: Int) {
        super.beforeIndexChange(index)
        // Hides the right title whenever the question index is about to change.
        mViewModel.rightTitleStatus.value = false
    }

    override fun handleEvaluatedResult(
        result: ChineseEvaluateResultEntity,
        recordDuration: Int
    ) {
        val mp3Path = result.mp3Path
        val itemId = mCurrentData.id
        val totalScore = result.totalScore
        // A null or blank mp3 path sends no file. Scores and URLs come straight from the
        // evaluation, and the fixed 0 and three nulls fill the remaining parameters.
        mCommonBusViewModel.uploadExerciseLog("pinyin", mResourceId, itemId, mGuid, totalScore, 0,
            if (mp3Path.isNullOrBlank()) null else File(mp3Path),
            recordDuration, result.evaluatedOriginResult, result.renderedUploadText,
            result.accuracyScore, result.fluencyScore, result.integrityScore,
            null, null, null,
            result.mp3Url, result.xmlUrl)
    }

    /**
     * Recordings go under a folder built from the stored user code, the module name and this
     * resource's code.
     */
    override fun recordFileParenPath(): String {
        return PyPathUtils.PINYIN_MAIN_MODULE_RECORD_BASE_PATH(
            SharedPreferenceStorage.userCode,
            "pinyin",
            mResourceCode)
    }

    private fun setRightTitleVisible(data: BusExerciseLogResponse) {
        // A title setting given in the params wins. Otherwise the title shows only when
        // is_completed equals 1, so a value of 0 hides it.
        if (mParams?.customRightTitle == true) {
            mViewModel.rightTitleStatus.value = mParams?.showTitle
        } else {
            mViewModel.rightTitleStatus.value = data.is_completed == 1
        }
    }

    override fun supportAudioSpeedAjustment(): Boolean {
        return false
    }

    companion object {
        private const val PARAMS = "params"

        /**
         * Params travel in the arguments Bundle, so onCreate can read them back under the same
         * key.
         */
        fun newInstance(params: CommonJumpParams) =
            PinyinChallengeFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(PARAMS, params)
                }
            }
    }
}
