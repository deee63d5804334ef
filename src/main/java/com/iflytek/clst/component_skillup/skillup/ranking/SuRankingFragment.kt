/*
 * Shows one of three rankings (average score, exercise count or recording time), picked by the int
 * argument that newInstance stores. initArguments reads that type and gets a SuRankingViewModel
 * scoped to the activity, so sibling ranking fragments share one instance. onCreateView shows
 * loading and wires the list. Later, lazyInit picks the matching LiveData and fills the adapter.
 * The user's rank, description and instruction are kept in fields, and refreshPage writes those
 * fields back into the shared view-model LiveData.
 */
package com.iflytek.clst.component_skillup.skillup.ranking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.databinding.SuFragmentStudyRankCommonBinding
import com.iflytek.clst.component_skillup.utils.SuInjectorUtils
import com.iflytek.library_business.fragment.LazyLoadFragment

class SuRankingFragment : LazyLoadFragment() {
    private lateinit var mBinding: SuFragmentStudyRankCommonBinding
    private lateinit var mViewModel: SuRankingViewModel

    private val mAdapter = SuRankingAdapter()

    /**
     * Comes from the arguments; a missing argument reads as 0, which is TYPE_RANKING_SCORE, and
     * values outside 0–2 make lazyInit show the error state.
     */
    private var mType :Int= 0

    // 用户排名描述
    private var mDesc :String=""
    private var mCurrentInstruction = ""

    private var mRanking = 0
    private var mTotalRanking = 0

    override fun initArguments() {
        arguments?.also {
            mType = it.getInt(TYPE)
        }

        // Scoping to the activity makes every page in the same activity read and write one view
        // model's LiveData.
        mViewModel = SuInjectorUtils.provideRankingViewModelFactory().let {
            ViewModelProvider(requireActivity(), it)[SuRankingViewModel::class.java]
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The returned root comes from the base class; mBinding is inflated unattached and is only
        // shown when lazyInit passes mBinding.root to showContent.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        showLoading()
        mBinding = SuFragmentStudyRankCommonBinding.inflate(inflater, container, false)
        mBinding.studyCommunityRv.apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        }
        return rootView
    }

    override fun lazyInit() {
        var liveData: LiveData<SuRankingStatusData>?
        when (mType) {
            TYPE_RANKING_SCORE -> {
                mBinding.descText.text = getString(R.string.su_str_average_score)
                liveData = mViewModel.rankingExeScore
            }

            TYPE_RANKING_COUNT -> {
                mBinding.descText.text = getString(R.string.su_str_exe_count)
                liveData = mViewModel.rankingExeCount
            }

            TYPE_RANKING_RECORDING_TIME -> {
                mBinding.descText.text = getString(R.string.su_str_total_time)
                liveData = mViewModel.rankingRecordTime
            }
            else -> {
                showError()
                liveData = null

            }
        }
        liveData?.observe(viewLifecycleOwner) {
            it.success?.also { ranking ->
                mRanking = ranking.userRanking
                mTotalRanking = ranking.totalRanking
                mDesc = ranking.desc
                // Only a resumed page writes the shared LiveData, so a page in the background
                // cannot overwrite the visible one's header values; non-resumed pages only keep
                // rank and description in fields.
                if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED){
                    mViewModel.userDesc.value =ranking.desc
                    mCurrentInstruction = ranking.instruction
                    mViewModel.instruction.value = mCurrentInstruction
                    mViewModel.userRanking.value = SuUserRankingEntity(ranking.userRanking, ranking.totalRanking)
                }
                // A result with no items shows the empty state instead of an empty list.
                if (ranking.items.isNotEmpty()){
                    mAdapter.setNewInstance(ranking.items)
                    showContent(mBinding.root)
                } else {
                    showEmpty()
                }
            } ?: showError()
        }
    }

    override fun refreshPage() {
        mViewModel.userDesc.value =mDesc
        mViewModel.userRanking.value = SuUserRankingEntity(mRanking, mTotalRanking)
        mViewModel.instruction.value = mCurrentInstruction
    }

    companion object {
        private const val TYPE = "type"

        const val TYPE_RANKING_SCORE = 0
        const val TYPE_RANKING_COUNT = 1
        const val TYPE_RANKING_RECORDING_TIME = 2
        fun newInstance(
            type: Int
        ) =
                SuRankingFragment().apply {
                    val bundle = Bundle()
                    // Storing the type in arguments rather than a field lets it survive fragment
                    // recreation.
                    bundle.putInt(TYPE, type)
                    this.arguments = bundle
                }
    }
}
