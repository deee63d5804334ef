/*
 * Shows the user's arena level screen inside ArenaActivity, fed by the activity-scoped
 * ArenaViewModel's fetchUserLevel result. A successful result is copied into the rank and score
 * fields and bound to the avatar, nickname and upgrade-rule views. Those fields are read again
 * when the rating dialog opens. An error switches the screen to its error state, and a network
 * error also opens a retry/quit dialog whose retry calls refreshData. Three view-model events open
 * matching, the rating dialog or a rule dialog, and onDestroy dismisses the last network error
 * dialog.
 */
package com.iflytek.clst.component_pk.arena.fragment

import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.iflytek.clst.component_pk.R
import com.iflytek.clst.component_pk.api.ArenaUserLevelEntity
import com.iflytek.clst.component_pk.arena.ArenaActivity
import com.iflytek.clst.component_pk.arena.ArenaViewModel
import com.iflytek.clst.component_pk.databinding.PkFragmentArenaUserPreviewBinding
import com.iflytek.clst.component_pk.dialog.NetErrorDialog
import com.iflytek.clst.component_pk.dialog.QuestionDetailDialog
import com.iflytek.clst.component_pk.dialog.UpgradeInstructionDialog
import com.iflytek.clst.component_pk.dialog.UserLevelInfoDialog
import com.iflytek.clst.component_pk.utils.checkLevelResId
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.extensions.fromHtmlWithNetImage
import com.iflytek.library_business.fragment.BaseFragment
import com.iflytek.library_business.helper.FeedbackSoundPlayer
import com.iflytek.library_business.msg.EventObserver
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.isFastClick

/**
 * 用户预览界面
 */
class UserPreviewFragment : BaseFragment() {

    private lateinit var mBinding: PkFragmentArenaUserPreviewBinding
    /**
     * activityViewModels shares one instance with ArenaActivity and its other fragments, so the
     * navigate events raised through the binding's view model reach the observers in initEvent.
     */
    private val mViewModel by activityViewModels<ArenaViewModel>()
    private var mNetErrorDialog: NetErrorDialog? = null
    private lateinit var mContext: ArenaActivity
    /**
     * These six values hold the last successful result. They stay 0 until data arrives, so the
     * rating dialog shows zeros if it opens before then.
     */
    private var mRank = 0
    private var mSchoolRanking = 0
    private var mRankTotal = 0
    private var mSchoolRankingTotal = 0
    private var mTotalCount = 0
    private var mNextCount = 0

    companion object {
        fun newInstance(): UserPreviewFragment {
            return UserPreviewFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The returned view comes from BaseFragment, not mBinding.root. The binding's root is
        // passed to showContent only after a successful result, and showLoading covers the wait.
        // The !! throws if the base class returns null.
        val mView = super.onCreateView(inflater, container, savedInstanceState)
        mBinding = PkFragmentArenaUserPreviewBinding.inflate(inflater, container, false).also {
            it.setViewModel(mViewModel)
            showLoading()
        }
        return mView!!
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast throws if another activity hosts this fragment. mContext is later used for
        // finish and showMatchingFragment.
        mContext = activity as ArenaActivity
        // initEvent observes with viewLifecycleOwner, which is valid here because
        // onActivityCreated runs after onViewCreated.
        initEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mViewModel.fetchUserLevel.observe(viewLifecycleOwner) {
            when (it) {
                // 成功
                is KResult.Success -> {
                    handleResult(it.data)
                }
                // 失败
                is KResult.Error -> {
                    // Only a network error (TYPE_NET) gets the retry/quit dialog; every error still switches the
                    // screen to the error state.
                    if (it.errorType == KResult.Error.TYPE_NET) {
                        showNetErrorDialog()
                    }
                    showError()
                }
            }
        }
    }

    private fun handleResult(data: ArenaUserLevelEntity) {
        mRank = data.ranking
        mRankTotal = data.ranking_total
        mSchoolRanking = data.school_ranking
        mSchoolRankingTotal = data.school_ranking_total
        mTotalCount = data.total_score
        mNextCount = data.next_level_score

        // 显示用户的段位
        checkLevel(data.level_id)

        // 获取数据
        mBinding.let {
            it.userAvatarAv.setAvatar(data.avatar) // 显示头像
            it.userNikeName.setText(data.nickname) // 显示用户昵称
            // The rule content is HTML rendered with network images bounded to 252 by 90 dp, which
            // are converted to pixels first.
            it.ruleTv.setText(data.upgrade_notes.title) // 规则标题
            // 规则内容
            it.ruleDetailTv.setText(
                data.upgrade_notes.content.fromHtmlWithNetImage(
                    requireContext(),
                    it.ruleDetailTv,
                    Size(dp2pxInt(252f), dp2pxInt(90f))
                )
            )
        }
        // 显示内容
        showContent(mBinding.root)
    }

    /**
     * 显示用户的段位
     */
    private fun checkLevel(level_id: Int) {
        // 获取用户的段位
        mBinding.userAvatarAv.setLevelBg(checkLevelResId(level_id))
        // 存储在SP中 用于判断用户的段位是否提升了
        SharedPreferenceStorage.setUserArenaLevel(level_id)
    }

    /**
     * 显示网络错误的dialog
     */
    private fun showNetErrorDialog() {
        // Each network error creates a new dialog and overwrites mNetErrorDialog, so only the most
        // recent one is dismissed in onDestroy.
        NetErrorDialog.newInstance().also {
            mNetErrorDialog = it
            it.show(requireActivity().supportFragmentManager, "net_error")
            // 点击重试
            it.setOnAgainClick {
                // 重新加载
                mViewModel.refreshData()
            }
            // 点击退出页面
            it.setOnQuitClick {
                // 关闭页面
                mContext.finish()
            }
        }
    }

    /**
     * 初始化事件
     */
    private fun initEvent() {
        // isFastClick returns early before the sound and the navigation, so rapid repeated taps
        // start matching once.
        mViewModel.navigateToChallengeAction.observe(viewLifecycleOwner, EventObserver {
            // 禁止快速点击
            if (isFastClick())
                return@EventObserver
            FeedbackSoundPlayer.clickSound() // 音效反馈
            mContext.showMatchingFragment(this@UserPreviewFragment)
        })

        // The dialog takes the stored values in this order: rank, total score, next-level score,
        // rank total, school rank, school rank total.
        mViewModel.navigateToRatingAction.observe(
            viewLifecycleOwner,
            EventObserver {
                // 音效反馈
                FeedbackSoundPlayer.clickSound()
                // dialog显示本日积分以及排名
                UserLevelInfoDialog.newInstance(
                    mRank,
                    mTotalCount,
                    mNextCount,
                    mRankTotal,
                    mSchoolRanking,
                    mSchoolRankingTotal
                )
                    .show(requireActivity().supportFragmentManager, "ranking")
            })

        mViewModel.navigateToQuestionAction.observe(
            viewLifecycleOwner,
            EventObserver {
                // 音效反馈
                FeedbackSoundPlayer.clickSound()
                // For contestType 1 the question detail dialog opens. For 2 an upgrade instruction
                // dialog opens with the PK question strings. Any other value plays the click sound
                // but shows nothing.
                when (mViewModel.contestType) {
                    1 -> QuestionDetailDialog.newInstance()
                        .show(requireActivity().supportFragmentManager, "question")

                    2 -> requireActivity().supportFragmentManager.let {
                        UpgradeInstructionDialog.newInstance(resources.getString(R.string.pk_question_type),
                            resources.getString(R.string.pk_pk_problem_insc)).show(it, "question")
                    }
                }
            })
    }

    /**
     * 销毁Dialog
     */
    private fun dismiss() {
        // 销毁错误界面
        mNetErrorDialog?.dismissDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the retry/quit dialog from outliving this fragment on the
        // activity's fragment manager.
        dismiss()
    }
}
