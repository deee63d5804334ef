/*
 * Shows a preview page for a literacy challenge and starts the challenge after a countdown.
 * onCreate reads the resource id and code from the jump params. onViewCreated then observes two
 * results from a fragment-scoped bus view model and requests exercise logs and the preview result
 * for "cnword". Successful logs are converted into the activity-shared LiteracyViewModel and the
 * content is shown. Finishing the countdown sets startChallenge on that shared model.
 */
package com.iflytek.clst.component_skillup.skillup.literacy.challenge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.iflytek.clst.component_skillup.databinding.SuFragmentLiteracyChallengePreviewBinding
import com.iflytek.clst.component_skillup.skillup.literacy.LiteracyViewModel
import com.iflytek.library_business.CommonJumpParams
import com.iflytek.library_business.dialog.CommonCountDownDialog
import com.iflytek.library_business.fragment.LazyLoadFragment
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.ClickProxy

class LiteracyChallengePreviewFragment : LazyLoadFragment() {
    private lateinit var mBinding: SuFragmentLiteracyChallengePreviewBinding
    /**
     * Created on the first start click and reused for every later click.
     */
    private val mCountDownDialog  by lazy {
        CommonCountDownDialog()
    }
    companion object {
        private const val PARAMS = "params"
        fun newInstance(params: CommonJumpParams): LiteracyChallengePreviewFragment {
            return LiteracyChallengePreviewFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(PARAMS, params)
                }
            }
        }

    }
    private val mCommonBusViewModel: CommonBusViewModel by viewModels()
    /**
     * Activity-scoped, so other fragments of the host activity see the same instance.
     */
    private val mViewModel: LiteracyViewModel by activityViewModels()

    private var mParams: CommonJumpParams? = null
    private var mResourceId = 0
    private var mResourceCode = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mParams = arguments?.getParcelable(PARAMS)
        // Missing params fall back to id 0 and an empty code.
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class's view is returned, and the binding root is shown only through
        // showContent once logs load.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        mBinding = SuFragmentLiteracyChallengePreviewBinding.inflate(inflater, container, false)
        mBinding.startBtn.setOnClickListener(ClickProxy({
            showCountDownDialog()
        }))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Any non-success result, including loading states, shows the error view.
        mCommonBusViewModel.exerciseLogs.observe(viewLifecycleOwner) {
            when (it) {
                is KResult.Success -> {
                    mViewModel.transExercisesResponseToWrap(it.data)
                    showContent(mBinding.root)
                }
                else -> {
                    showError()
                }
            }
        }
        mCommonBusViewModel.previewExerciseResult.observe(viewLifecycleOwner) {
            if (it is KResult.Success) {
                // An is_completed of 1 sets the flag true, and any other value sets it false.
                mViewModel.rightTitleStatus.value = it.data.is_completed == 1
            }
        }
        mCommonBusViewModel.getExerciseLogs("cnword", mResourceId)
        mCommonBusViewModel.getPreviewExerciseResult("cnword", "", mResourceId)
    }

    private fun showCountDownDialog() {
        val fragmentManager = fragmentManager
        // When fragmentManager is null the click does nothing.
        if (fragmentManager != null) {
            mCountDownDialog.show(fragmentManager, "Count down dialog")
            // The listener is set again on the same dialog on every click.
            mCountDownDialog.setCountDownFinishedListener {
                mViewModel.startChallenge.postValue(true)
            }
        }
    }

}
