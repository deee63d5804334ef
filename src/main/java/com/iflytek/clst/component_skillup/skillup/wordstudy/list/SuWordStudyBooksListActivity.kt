/*
 * Shows the user's word study plans in a grid and sends each tap to the right next screen.
 * initView builds the grid and wires the clicks. initData observes the view model's plan list and
 * plan detail. initResultData turns the plan list into grid items with a trailing add cell.
 * Tapping a plan stores its id and name, shows the loading dialog and passes the id to the view
 * model. The plan detail that comes back picks the finished page or the preview page, using the
 * stored id and name.
 */
package com.iflytek.clst.component_skillup.skillup.wordstudy.list

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.databinding.SuActivityWordstudyBooksListBinding
import com.iflytek.clst.component_skillup.skillup.wordstudy.StudyWordPlanStatusData
import com.iflytek.clst.component_skillup.skillup.wordstudy.SuWordStudyPlanEntity
import com.iflytek.clst.component_skillup.skillup.wordstudy.SuWordStudyViewModel
import com.iflytek.clst.component_skillup.skillup.wordstudy.plan.SuWordStudyPlanActivity
import com.iflytek.clst.component_skillup.skillup.wordstudy.plan.SuWordStudyPlanPreviewActivity
import com.iflytek.clst.component_skillup.skillup.wordstudy.practice.SuWordStudyFinishedActivity
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.extensions.isPad
import com.iflytek.library_business.extensions.withLogin
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.CommonLoadingDialog
import com.iflytek.library_business.widget.GridSpacingItemDecoration
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 单词学习计划列表页
 */
class SuWordStudyBooksListActivity : BaseActivity() {
    private lateinit var mBinding: SuActivityWordstudyBooksListBinding

    private var mIsRefresh = false
    /**
     * Id and name of the plan tapped last; they are set before the detail request starts and read
     * when planDetail emits, so the next screen gets the same plan.
     */
    private var mPlanId = 0
    private val mViewModel by viewModels<SuWordStudyViewModel>()

    // 显示加载loading弹窗
    private val mLoadingDialog by lazy {
        // Shown in jumpPlanDetail and hidden as soon as planDetail emits, on success or failure.
        CommonLoadingDialog()
    }

    private val mAdapter by lazy { SuWordStudyBooksListAdapter() }
    /**
     * Holds the same entries as the adapter, add cell included, so a click position indexes the
     * same plan in both.
     */
    private val mDataList = mutableListOf<SuWordStudyPlanEntity>()
    var mPlanName = ""
    override fun initParams() {
        // Registered with observe(this), so the refresh listener is tied to this activity's
        // lifecycle.
        receiveRefreshMsg()
    }

    override fun initView() {
        // The loading state lasts until setBookLists calls showContent, or until initResultData
        // calls showError.
        showLoading()
        mBinding = SuActivityWordstudyBooksListBinding.inflate(layoutInflater)
        setTopBarTitle(getString(R.string.su_wordstudy_task_selection))

        // A VIP success event recreates the whole activity.
        LiveEventBus.get("KEY_VIP_SUCCESS", NoneParamsMsgEvent::class.java).observe(this) {
            recreate()
        }

        mBinding.wsBookListRv.apply {
            adapter = mAdapter
            // Pads get 8 columns and other devices 3; the item spacing of 31 or 23 dp is converted
            // to pixels with dp2px.
            val spanCount = if (isPad()) 8 else 3
            layoutManager = GridLayoutManager(
                this@SuWordStudyBooksListActivity,
                spanCount
            )
            addItemDecoration(
                GridSpacingItemDecoration(
                    spanCount,
                    (if (isPad()) 31f else 23f).dp2px().toInt()
                    , true
                )
            )
        }

        mAdapter.setOnItemClickListener { adapter, _, position ->
            when (adapter.getItemViewType(position)) {
                1 -> {  // 条目
                    val item = mDataList[position]
                    withLogin {
                        item.resourceStatusTypes.onResourceClicked {
                            // Saved before jumpPlanDetail, because the planDetail observer reads
                            // them to start the next page.
                            mPlanId = item.plan_id
                            mPlanName = item.name
                            jumpPlanDetail(mPlanId)
                        }
                    }
                }

                2 -> {  // +
                    addPlan()
                }

                else -> return@setOnItemClickListener
            }
        }
        mBinding.swAddPlanStub.wsAddPlanRoot.setOnClickListener {
            addPlan()
        }
    }

    override fun initData() {
        mViewModel.planData.observe(this) {
            initResultData(it)
        }
        mViewModel.planDetail.observe(this) {
            // A non-null success opens a page; otherwise the error is logged and a network check
            // toast is shown.
            val success = it.success
            mLoadingDialog.hideDialog()
            if (success != null) {  // 成功
                // challenge_status 3 opens the finished page; every other status opens the preview
                // page.
                if (success.challenge_status == 3) {
                    // 已完成
                    SuWordStudyFinishedActivity.startActivity(
                        this@SuWordStudyBooksListActivity,
                        mPlanId,
                        mPlanName
                    )
                } else {
                    // 未完成 试听页
                    SuWordStudyPlanPreviewActivity.startSuPlanPreviewActivity(
                        this@SuWordStudyBooksListActivity,
                        mPlanId,
                        mPlanName,
                    )
                }
            } else {
                LogFactory.i(
                    "SuWordStudyPlanPreviewActivity",
                    "init page fatal error:" + it.error
                )
                toast(R.string.common_str_check_net)
            }
        }
    }

    private fun initResultData(it: StudyWordPlanStatusData) {
        val success = it.success
        if (success != null) {// 成功
            val data: MutableList<SuWordStudyPlanEntity> = success.toMutableList()
            // The entry with itemType 2 becomes the add cell; for example, 2 plans give 3 items,
            // with the add cell last.
            data.add(SuWordStudyPlanEntity(itemType = 2)) // 添加一个占位item
            setBookLists(data)
        } else {
            LogFactory.i(
                "SuWordStudyBooksListActivity",
                "init page fatal error:" + it.error
            )
            val error = it.error
            // Only a non-null error is toasted, while showError runs in either case.
            if (error != null) {
                debugToast(error)
            }
            showError()
        }
    }

    /**
     * 接收刷新计划列表消息
     */
    private fun receiveRefreshMsg() {
        LiveEventBus.get("su_msg_key_fresh_plan_list", NoneParamsMsgEvent::class.java)
            .observe(this) {
                mIsRefresh = true
                // Each refresh event attaches an observer on lastPlanData that feeds the same
                // initResultData path as the first load.
                refreshPlanList()
            }
    }

    /**
     * 刷新列表
     */
    private fun refreshPlanList() {
        mViewModel.lastPlanData.observe(this) {
            initResultData(it)
        }
    }

    private fun setBookLists(successData: MutableList<SuWordStudyPlanEntity>) {
        // Because of the appended "+" cell, a size above 1 means at least one real plan. With
        // none, only the add-plan stub shows, and mDataList and the adapter are emptied.
        if (successData.size > 1) {
            mBinding.swAddPlanStub.root.visibility = View.GONE
            mDataList.clear()
            mDataList.addAll(successData)
            // The adapter takes successData, while mDataList keeps its own copy of the same
            // entries in the same order.
            mAdapter.setNewInstance(successData)
        } else {
            mBinding.swAddPlanStub.root.visibility = View.VISIBLE
            mDataList.clear()
            mAdapter.setNewInstance(mutableListOf())
        }
        // Both branches end the loading state by showing the layout.
        showContent(mBinding.root)
    }

    /**
     * 跳转计划详情
     */
    private fun jumpPlanDetail(planId: Int) {
        mLoadingDialog.showDialog(supportFragmentManager)
        // The dialog stays up until the planDetail observer in initData hides it.
        mViewModel.setPlanId(planId)
    }

    /*
    添加计划
     */
    private fun addPlan() {
        // The add cell and the add-plan stub both call this, so both open SuWordStudyPlanActivity
        // with the same arguments.
        SuWordStudyPlanActivity.startActivity(this@SuWordStudyBooksListActivity, 1, "", 0, 0)
    }

    companion object {
        private const val TAG = "SuWordStudyBooksListActivity"
        /**
         * Starts this page with no extras.
         */
        fun startActivity(activity: Activity) {
            val intent = Intent(activity, SuWordStudyBooksListActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun showTopBar(): Boolean {
        return true
    }

    override fun keepScreenOn(): Boolean {
        return false
    }
}
