/*
 * Displays a player's level figures in a dimmed dialog with a close button. newInstance packs six
 * ints into the arguments. onViewCreated, which runs after onCreateView has set mBinding, reads
 * them back and writes each one as text.
 */
package com.iflytek.clst.component_pk.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.iflytek.clst.component_pk.databinding.PkDialogArenaUserLevelBinding
import com.iflytek.library_business.dialog.CustomDimFragment
import com.iflytek.library_business.helper.FeedbackSoundPlayer

/**
 * 段位信息：积分、升级所需积分、全部与本校排名
 */
class UserLevelInfoDialog : CustomDimFragment() {

    private lateinit var mBinding: PkDialogArenaUserLevelBinding

    companion object {
        private const val RANK = "rank"
        private const val TOTAL_COUNT = "total_count"
        private const val NEXT_COUNT = "next_count"
        private const val RANK_TOTAL = "rank_total"
        private const val SCHOOL_RANK = "school_rank"
        private const val SCHOOL_RANK_TOTAL = "school_rank_total"

        /**
         * Each value has its own key; schoolRanking is stored under SCHOOL_RANK and
         * schoolRankingTotal under SCHOOL_RANK_TOTAL.
         */
        fun newInstance(
            rank: Int, totalCount: Int, nextCount: Int, rankTotal: Int, schoolRanking: Int, schoolRankingTotal: Int
        ): UserLevelInfoDialog = UserLevelInfoDialog().apply {
            arguments = Bundle().apply {
                putInt(RANK, rank)
                putInt(TOTAL_COUNT, totalCount)
                putInt(NEXT_COUNT, nextCount)
                putInt(RANK_TOTAL, rankTotal)
                putInt(SCHOOL_RANK, schoolRanking)
                putInt(SCHOOL_RANK_TOTAL, schoolRankingTotal)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = PkDialogArenaUserLevelBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws IllegalStateException when the dialog was built without
        // arguments. Any key that is missing then reads as 0 from getInt.
        val args = requireArguments()
        mBinding.countTv.text = args.getInt(TOTAL_COUNT).toString()
        mBinding.nextCountTv.text = args.getInt(NEXT_COUNT).toString()
        mBinding.rankTv.text = args.getInt(RANK).toString()
        // The rank is shown twice: alone in rankTv, and here over its total. For example, rank 12
        // with a rank total of 300 shows as 12/300.
        mBinding.rankCountry.text = "${args.getInt(RANK)}/${args.getInt(RANK_TOTAL)}"
        mBinding.rankSchool.text = "${args.getInt(SCHOOL_RANK)}/${args.getInt(SCHOOL_RANK_TOTAL)}"
        mBinding.closeIb.setOnClickListener {
            FeedbackSoundPlayer.clickSound()
            dismiss()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // A second show of an instance that is already added is skipped.
        if (!isAdded) super.show(manager, tag)
    }
}
