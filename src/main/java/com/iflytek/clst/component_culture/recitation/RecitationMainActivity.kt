/*
 * Shows the recitation home screen as a vertical list of sections, one CrosswiseCoverData per row,
 * drawn by RecitationMainAdapter. Every onResume asks RecitationViewModel to load. The homeData
 * observer then either replaces mDataList and the adapter rows and shows content, or shows the
 * error state. Click handlers read mDataList by adapter position, so its order must match the
 * adapter rows. Head-cover and inner-item clicks go through withLogin before opening
 * CultureCommonPlayActivity, and see-all clicks open CultureCommonListActivity.
 */
package com.iflytek.clst.component_culture.recitation

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.iflytek.clst.component_culture.R
import com.iflytek.clst.component_culture.common.list.CultureCommonListActivity
import com.iflytek.clst.component_culture.common.play.CultureCommonPlayActivity
import com.iflytek.clst.component_culture.databinding.CuActivityRecitationMainBinding
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.extensions.withLogin
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.SpaceVerticalDecoration

/**
 * 朗颂综合
 */
class RecitationMainActivity : BaseActivity() {

    // ViewBinding
    private val mBinding by lazy { CuActivityRecitationMainBinding.inflate(layoutInflater) }

    // 列表Adapter
    private val mAdapter by lazy { RecitationMainAdapter() }

    // ViewModel
    private val mViewModel by viewModels<RecitationViewModel>()

    /**
     * Mirrors the adapter rows. Click handlers index into it by adapter position and open the
     * row's page type.
     */
    private val mDataList = mutableListOf<CrosswiseCoverData>()

    /**
     * The showLoading state set here stays until the first homeData emission calls showContent or
     * showError.
     */
    override fun initView() {
        super.initView()
        setTopBarTitle(R.string.bus_recitation)
        showLoading()
        mBinding.contentRv.apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(
                this@RecitationMainActivity,
                LinearLayoutManager.VERTICAL,
                false
            )
            setHasFixedSize(true)
            // With no item animator, the full setList replacement on each reload redraws rows
            // without change animations.
            itemAnimator = null
            // Puts a 10dp gap, converted to pixels, between section rows.
            addItemDecoration(SpaceVerticalDecoration(10f.dp2pxInt()))
        }
        // 条目各种点击事件、跳转等
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // 头部背景
                R.id.headBigCoverIv -> {
                    // Only the head cover of row 0 opens a player. The page type passed is the
                    // literal 10, not the row's pageType, and the mark comes from that row's head.
                    withLogin {
                        // 训练模式大图才有
                        if (position == 0) {
                            // Reads index 0 rather than position; the two agree because of the
                            // check above. getOrNull stops a click that arrives before any data
                            // loads from throwing.
                            mDataList.getOrNull(0)?.let { data ->
                                CultureCommonPlayActivity.startActivity(
                                    this@RecitationMainActivity,
                                    10,
                                    data.head?.mark ?: ""
                                )
                            }
                        }
                    }
                }
                // 查看全部
                R.id.seeAllTv -> {
                    // Only the classical and Chinese rows open a list page. The traditional row has
                    // no see-all target.
                    when (mDataList.getOrNull(position)?.pageType) {
                        // 训练模式查看更多
                        CultureCommonListActivity.TYPE_CLASSICAL_RECITATION -> {
                            // List pages open with a fixed number rather than the row's pageType.
                            // A pageType that matches neither branch does nothing.
                            CultureCommonListActivity.startActivity(
                                this@RecitationMainActivity,
                                10
                            )
                        }
                        // 排行榜查看更多
                        CultureCommonListActivity.TYPE_NORMAL_RECITATION -> {
                            CultureCommonListActivity.startActivity(
                                this@RecitationMainActivity,
                                20
                            )
                        }
                    }
                }
            }
        }
        // 模块条目内点击
        mAdapter.setInnerClickListener { adapterPosition, innerPosition ->
            withLogin {
                // getOrNull at both levels means an adapter or inner index outside the current
                // data does nothing instead of throwing.
                mDataList.getOrNull(adapterPosition)?.content?.getOrNull(innerPosition)
                    ?.let { content ->

                        // The row's own page type, as a section missing from the home data
                        // moves the rows after it up.
                        val pageType = mDataList[adapterPosition].pageType
                        CultureCommonPlayActivity.startActivity(
                            this@RecitationMainActivity,
                            pageType, content.mark
                        )
                    }
            }
        }
    }

    /**
     * The observer is registered once. Each later emission, triggered by a resume reload, passes
     * through it.
     */
    override fun initData() {
        mViewModel.homeData.observe(this) {
            val result = it.success
            // An emission without a success list counts as failure even when error is null; in
            // that case only showError runs.
            if (result != null) {
                // Clearing before adding keeps mDataList equal to the new result instead of
                // appending to old rows, which the position-based handlers depend on.
                mDataList.clear()
                mDataList.addAll(result)
                mAdapter.setList(mDataList)
                showContent(mBinding.root)
            } else {
                it.error?.debugToast()
                // On failure, mDataList and the adapter keep whatever rows they held before.
                showError()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so returning to this screen reloads all
        // sections and replaces the list.
        mViewModel.loadTrigger()          // 加载各个模块数据
    }

    /**
     * The screen is allowed to turn off while this page is shown.
     */
    override fun keepScreenOn(): Boolean = false

    /**
     * Keeps the top bar visible so the title set in initView is shown.
     */
    override fun showTopBar(): Boolean = true
}
