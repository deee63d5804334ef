/*
 * Runs one copy-character practice session for a textbook resource. It reads the jump params from
 * the fragment arguments and shows loading. It then asks the shared bus view model for the
 * "textbook" exercise logs of mResourceId. A successful log response goes to the view model's
 * conversion, and data arriving on exercisesDataWrap fills in mGuid and starts the practice. Each
 * finished character is uploaded as a log under that guid. After the last one, the result activity
 * opens with the same params and this activity closes.
 */
package com.iflytek.clst.component_textbook.normal.subject.copychar

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.google.gson.Gson
import com.iflytek.clst.component_textbook.R
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.card.copychar.AbsCommonCopyCharFragment
import com.iflytek.library_business.card.copychar.StrokeInfoEntity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.utils.toast

class TBCopyCharFragment : AbsCommonCopyCharFragment() {

    companion object {
        private const val PARAMS = "params"

        /**
         * Params travel as a Serializable under PARAMS and are read back in onCreate, so instances
         * should be built through this factory.
         */
        fun newInstance(params: TBCommonJumpParams): TBCopyCharFragment {
            val fragment = TBCopyCharFragment()
            val bundle = Bundle().apply {
                putSerializable(PARAMS, params)
            }
            fragment.arguments = bundle
            return fragment
        }

    }

    private var mParams: TBCommonJumpParams? = null
    /**
     * mResourceId is 0 and mResourceCode is empty whenever the arguments hold no params.
     */
    private var mResourceId = 0
    private var mResourceCode = ""
    /**
     * mGuid stays empty until handleExercisesData gets a successful wrap. Every upload and the
     * result page use whatever value it holds by then.
     */
    private var mGuid = ""

    /**
     * activityViewModels shares this view model with the host activity, not just with this
     * fragment.
     */
    private val mViewModel by activityViewModels<TBCopyCharViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // The as? cast yields null for a missing or mistyped value, and the fields then fall
            // back to their defaults.
            mParams = it.getSerializable(PARAMS) as? TBCommonJumpParams
            mResourceId = mParams?.resourceId ?: 0
            mResourceCode = mParams?.resourceCode ?: ""
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showLoading()

        this.coverBackPressEvent()

        // The observers use viewLifecycleOwner, so they stop delivering once the view is
        // destroyed.
        mViewModel.exercisesDataWrap.observe(this.viewLifecycleOwner) {
            handleExercisesData(it)
        }

        mCommonBusViewModel.exerciseLogs.observe(this.viewLifecycleOwner) {
            handleExerciseLogs(it)
        }
        mCommonBusViewModel.uploadExerciseResult.observe(this.viewLifecycleOwner) {
            handleUploadResult(it)
        }

        mCommonBusViewModel.getExerciseLogs("textbook", mResourceId)
    }

    private fun handleExercisesData(data: CopyCharStatusData) {
        val wrap = data.success
        if (wrap != null) {
            mGuid = wrap.guid
            // The practiced flag of the loaded data drives the right title status.
            mViewModel.rightTitleStatus.value = wrap.isPracticed
            setNewInstance(wrap)
        } else {
            // A non-null error is only shown as a debug toast, and the error page is shown either
            // way.
            data.error?.debugToast()
            showError()
        }
    }

    private fun handleExerciseLogs(result: KResult<*>) {
        when (result) {
            is KResult.Success -> {
                // The data is cast without a check, so a Success here must carry a
                // BusExerciseLogResponse.
                mViewModel.transExercisesResponseToWrap(result.data as BusExerciseLogResponse)
            }
            else -> {
                showError()
            }
        }
    }

    private fun handleUploadResult(result: KResult<*>) {
        when (result) {
            is KResult.Success -> {
                // A successful upload enables moving to the next character. On failure only a
                // network toast appears, and the move-next status is left unchanged.
                setMoveNextViewStatus(true)
            }
            else -> {
                R.string.common_str_check_net.toast()
            }
        }
    }

    override fun handleFinishedResult(infoEntity: StrokeInfoEntity) {
        // The stroke info is serialized to JSON and sent as the user answer, with the character as
        // content and the current guid.
        val json = Gson().toJson(infoEntity)
        mCommonBusViewModel.uploadExerciseLog("textbook", mResourceId, mCurrentData.id, mGuid, 0,
            content = mCurrentData.char, userAnswer = json)
    }

    override fun finishedAllPractice() {
        // The params object is changed in place before it is handed on. When mParams is null no
        // result page opens, but the activity still finishes.
        mParams?.let {
            it.guid = mGuid
            it.supportFeedback = true
            TBCopyCharResultActivity.startActivity(requireActivity(), it)
        }
        finishCurrentActivity()
    }

}
