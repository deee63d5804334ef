/*
 * Shows a three-tab ranking screen in which each tab is a SuRankingFragment built from its tab
 * index, and shows the user's avatar, nickname, rank and score above the tabs. The activity owns a
 * SuRankingViewModel: initData puts the chosen period into chooseType, then observes userRanking,
 * userDesc and instruction to fill the header and the help dialog. A popup anchored under
 * classifyRoot lets the user pick a period. A new pick updates chooseType and the side title,
 * while mIsExpanded and the arrow rotation track whether the popup is open.
 */
package com.iflytek.clst.component_skillup.skillup.ranking

import android.app.Activity
import android.content.Intent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.databinding.SuActivityRankingBinding
import com.iflytek.clst.component_skillup.utils.SuInjectorUtils
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.loadImageWithUrl
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.interfaces.SimpleCallback

class SuRankingActivity : BaseActivity() {
    private val titleList = ArrayList<String>()
    private val fragmentList = ArrayList<Fragment>()
    private lateinit var mViewModel: SuRankingViewModel
    private lateinit var mBinding: SuActivityRankingBinding
    private var mChooseWindow: BasePopupView? = null
    private var mIsExpanded = false//提分榜浮层是否展开
    /**
     * Period code sent to chooseType; setSideText maps 1 to year, 2 to monthly and 3 to total, so
     * the screen starts on monthly.
     */
    private var mCurrentChooseType = 2
    /**
     * Latest instruction text from the view model; it stays empty until the observer fires, so an
     * early tap opens a dialog with an empty message.
     */
    private var mCurrentInstruction: String = ""

    companion object {
        fun startSuRankingActivity(activity: Activity) {
            val intent = Intent(activity, SuRankingActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun initParams() {
        val factory = SuInjectorUtils.provideRankingViewModelFactory()
        mViewModel = ViewModelProvider(this, factory).get(SuRankingViewModel::class.java)
    }

    override fun initView() {
        // The return button gets a top margin equal to the status bar height, since showTopBar
        // returns false.
        mBinding = SuActivityRankingBinding.inflate(layoutInflater)
        (mBinding.rankingReturnRoot.layoutParams as ConstraintLayout.LayoutParams).topMargin =
            ImmersionBar.getStatusBarHeight(this)
        mBinding.instructionRoot.setOnClickListener {
            showRankingInstructionsDialog()
        }
        mBinding.rankingReturnRoot.setOnClickListener {
            finishCurrent()
        }
        mBinding.classifyRoot.setOnClickListener {
            expandOrCollapseChooseWindow()
        }
        // Titles must be filled before initTabLayout, which creates one fragment per title; an
        // empty list would leave the pager with no pages.
        setTabTitle()
        initTabLayout()
        setUserData()
        showContent(mBinding.root)
    }

    private fun setUserData() {
        loadImageWithUrl(
            this,
            SharedPreferenceStorage.userAvatarUrl ?: "",
            mBinding.userAvatar
        )
        mBinding.userNikeName.text = SharedPreferenceStorage.userNickname
    }

    override fun initData() {
        // Seeds chooseType with the default period before the observers are attached.
        mViewModel.chooseType.value = mCurrentChooseType
        mViewModel.userRanking.observe(this@SuRankingActivity, {
            // A curRanking of 0 means no rank and shows "--"; otherwise, for example, 5 and 120
            // are formatted through su_ranking_detail.
            mBinding.userRank.text = if (it.curRanking != 0) {
                String.format(
                    com.iflytek.ksf.component.getString(R.string.su_ranking_detail), it.curRanking, it.totalRanking
                )
            } else "--"
        })
        mViewModel.userDesc.observe(this@SuRankingActivity, {
            mBinding.userScore.text = it
        })
        mViewModel.instruction.observe(this@SuRankingActivity, {
            mCurrentInstruction = it
        })
    }


    /**
     * 设置tab的总标题
     */
    private fun setTabTitle() {
        titleList.add(getString(R.string.bus_str_score))
        titleList.add(getString(R.string.su_str_exe_count))
        titleList.add(getString(R.string.su_tab_practice_time))
    }

    /**
     * 初始化TabLayout
     */
    private fun initTabLayout() {
        titleList.forEachIndexed { index, title ->
            fragmentList.add(SuRankingFragment.newInstance(index))
        }
        // Flag 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the
        // visible tab's fragment is resumed.
        mBinding.rankVp.adapter = object : FragmentPagerAdapter(supportFragmentManager, 1) {

            override fun getItem(position: Int) = fragmentList[position]

            override fun getCount() = fragmentList.size

        }
        //作为点击的popWindow的Tab对应的VP
        mBinding.rankVp.offscreenPageLimit = 3
        mBinding.rankingTab.setVisibleTabCount(3)
        mBinding.rankingTab.setPageTitle(titleList)
        // Binds the tab strip to the pager after the titles are set.
        mBinding.rankingTab.setViewPagerWithIndicator(mBinding.rankVp)
    }

    override fun showTopBar(): Boolean {
        return false
    }

    /**
     * 弹出提分榜说明框
     */
    private fun showRankingInstructionsDialog() {
        // Shows whatever instruction text has arrived so far.
        MaterialDialog(this).show {
            message(text = mCurrentInstruction)
        }
    }

    /**
     * 反向设置箭头
     */
    private fun expandOrCollapseChooseWindow() {
        if (mIsExpanded) {
            closeChooseWindow()
        } else {
            showChooseWindow()
        }
        // The flag flips after the call; if the popup closes another way, onDismiss resets it to
        // false so the next tap opens it again.
        mIsExpanded = !mIsExpanded
    }

    /**
     * 展开筛选界面
     */
    private fun showChooseWindow() {
        rotateArrow(180f)
        // A new popup is built on every open and starts with the current period selected.
        mChooseWindow = XPopup.Builder(this).atView(mBinding.classifyRoot)
            .popupPosition(PopupPosition.Bottom)
            .setPopupCallback(object : SimpleCallback() {
                override fun beforeDismiss(popupView: BasePopupView?) {
                    // Runs on every dismiss route, including the selection listener and
                    // closeChooseWindow, so the arrow always returns to 0.
                    rotateArrow(0f)
                }

                override fun onDismiss(popupView: BasePopupView?) {
                    mIsExpanded = false
                }
            }).asCustom(SuChooseTimePopupView(this, mCurrentChooseType).apply {
                setListener {
                    // Picking the already active period only closes the popup and leaves
                    // chooseType and the title unchanged.
                    if (mCurrentChooseType != it) {
                        mCurrentChooseType = it
                        mViewModel.chooseType.value = mCurrentChooseType
                        setSideText()
                    }
                    mChooseWindow?.dismiss()
                }
            }).show()
        mChooseWindow?.show()
    }

    /**
     * 设置前面的标题
     */
    private fun setSideText() {
        // Any code other than 1, 2 or 3 falls back to monthly, the same as 2.
        mBinding.classifyTitle.text = when (mCurrentChooseType) {
            1 -> {
                com.iflytek.ksf.component.getString(R.string.bus_str_year)
            }
            2 -> {
                com.iflytek.ksf.component.getString(R.string.bus_str_monthly)
            }
            3 -> {
                com.iflytek.ksf.component.getString(R.string.bus_str_total)
            }
            else -> {
                com.iflytek.ksf.component.getString(R.string.bus_str_monthly)
            }
        }
    }

    /**
     * 收起筛选界面
     */
    private fun closeChooseWindow() {
        rotateArrow(0f)
        mChooseWindow?.dismiss()
    }

    /**
     * 设置收起和展开的动画
     */
    private fun rotateArrow(angle: Float) {
        // Turns the arrow to 180 degrees when open and back to 0 when closed, over 400 ms.
        mBinding.arrowIv.animate().rotation(angle).setDuration(400).start()
    }

    override fun keepScreenOn(): Boolean {
        return false
    }
}
