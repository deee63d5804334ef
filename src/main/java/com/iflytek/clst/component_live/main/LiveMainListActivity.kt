/*
 * Shows a list of live classes, or one class's detail when a class id arrives in the intent, and
 * handles the join and check-in buttons on each row. initParams reads the ids and builds the view
 * model, initView sets up the list and the click handler, and initData observes the chosen
 * LiveData before passing the ids to the view model. Rows are copied into mDataList so that a
 * click position maps back to its entity. Joining branches on livePtType: a browser link behind a
 * tips dialog, a JSON token handed to the living route service, or a plain text dialog.
 */
package com.iflytek.clst.component_live.main

import android.os.Build
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.iflytek.clst.component_live.R
import com.iflytek.clst.component_live.databinding.LiveActivityMainListBinding
import com.iflytek.clst.component_live.utils.LiveInjectUtils
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.route.routeServiceOf
import com.iflytek.library_business.route.service.ITJLivingService
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.fail
import com.iflytek.library_business.utils.isFastClick
import com.iflytek.library_business.utils.parseJson
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.CommonLoadingDialog
import com.iflytek.library_business.widget.TimeLineItemDecoration
import com.iflytek.library_business.extensions.jumpWebsite

class LiveMainListActivity : BaseActivity() {

    companion object {
        const val MSG_ID = "msg_id"
        const val CLASS_ID = "class_id"
    }

    private lateinit var mBinding: LiveActivityMainListBinding
    private lateinit var mViewModel: LiveMainViewModel
    private val mAdapter = LiveMainAdapter()
    private val mCommonLoadingDialog by lazy { CommonLoadingDialog() }
    /**
     * Mirrors the adapter's data so the click handler can index it by position. Each non-empty
     * result replaces it as a whole.
     */
    private val mDataList = mutableListOf<VideoListEntity>()
    /**
     * Zero means no class was given and the page shows the full list. A value above zero shows
     * that class's detail instead.
     */
    private var mClassId = 0
    private var mMessageId = 0

    override fun keepScreenOn(): Boolean {
        return false
    }

    override fun initParams() {
        mViewModel =
            ViewModelProvider(this, LiveInjectUtils.provideLiveMainViewModelFactory())[LiveMainViewModel::class.java]
        mClassId = intent.getIntExtra(CLASS_ID, 0)
        mMessageId = intent.getIntExtra(MSG_ID, 0)
    }

    override fun initView() {
        setTopBarTitle(R.string.bus_delivery_class)
        mBinding = LiveActivityMainListBinding.inflate(layoutInflater)
        mBinding.liveContentRv.adapter = mAdapter
        mBinding.liveContentRv.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mBinding.liveContentRv.setHasFixedSize(true)
        // The timeline decoration is drawn only in list mode, where mClassId is 0.
        if (mClassId == 0) {
            mBinding.liveContentRv.addItemDecoration(TimeLineItemDecoration())
        }
        showLoading()
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (isFastClick()) {
                return@setOnItemChildClickListener
            }
            val itemData = mDataList[position]
            when(view.id) {
                R.id.jumpActionBtn -> {
                    // 首先判断是否已经结束
                    if (itemData.liveStatus == 3) {
                        R.string.live_class_over.toast()
                        return@setOnItemChildClickListener
                    }
                    // This check runs after the ended check, so a class that is both ended and
                    // deleted shows only the ended toast.
                    if (itemData.isDeleted == 1) {
                        R.string.live_list_deleted.toast()
                        return@setOnItemChildClickListener
                    }
                    when(itemData.livePtType) {
                        // 在浏览器中打开直播地址,未勾选不再提示时先弹出提示框
                        1 -> {
                            // The browser path is refused below API level 23, before any dialog is
                            // shown or request is made.
                            if (Build.VERSION.SDK_INT < 23) {
                                R.string.live_sdk_version_limit.toast()
                                return@setOnItemChildClickListener
                            }
                            val closeTips = SharedPreferenceStorage.liveTipsDialogClose
                            // Comparing with true means both null and false show the tips dialog.
                            if(closeTips != true) {
                                MaterialDialog(this@LiveMainListActivity).show {
                                    customView(R.layout.live_dialog_living_tips)
                                    lifecycleOwner(this@LiveMainListActivity)
                                    // Tapping outside does not close the dialog, so its button is
                                    // the path that stores the choice and starts the fetch.
                                    cancelOnTouchOutside(false)
                                    val customView = getCustomView()
                                    val checkTips = customView.findViewById<CheckBox>(R.id.viewLiveListCheck)
                                    val btnTips = customView.findViewById<TextView>(R.id.btnLiveList)
                                    btnTips.setOnClickListener {
                                        // The do-not-show-again choice is saved only when the box
                                        // is ticked. The address is fetched either way.
                                        if(checkTips.isChecked) {
                                            SharedPreferenceStorage.liveTipsDialogClose = true
                                        }
                                        dismiss()
                                        fetchLivingAddress(itemData.classId)
                                    }
                                }
                            } else {
                                fetchLivingAddress(itemData.classId)
                            }
                        }
                        // 直播地址为 JSON,交给直播服务打开
                        5 -> {
                            mViewModel.fetchLiveAddress(itemData.classId)
                                .observe(this@LiveMainListActivity) {
                                    it.success {
                                        // For this platform type, live_url holds JSON, which is
                                        // parsed into the living service's response type rather
                                        // than opened as a link.
                                        val tinJianTokenEntity = parseJson(
                                            it.live_url,
                                            ITJLivingService.TinjianResponse::class.java
                                        )
                                        // If the route lookup yields null, the ?. call skips the
                                        // launch without any message.
                                        tjLivingService?.startLiving(
                                            this@LiveMainListActivity,
                                            tinJianTokenEntity
                                        )
                                    }
                                    it.fail {
                                        it.errorMsg.toast()
                                    }
                                }
                        }
                        else -> {
                            // Any other platform type only shows the row's link text in a dialog
                            // with a confirm button that dismisses it.
                            MaterialDialog(
                                this@LiveMainListActivity
                            ).show {
                                message(text = itemData.linkLinkInfo)
                                positiveButton(R.string.base_confirm) { it.dismiss() }
                            }
                        }
                    }
                }
                R.id.checkInBtn -> {
                    // The result only produces a toast, either the success text or errorMsg.
                    // Nothing on the page changes.
                    mViewModel.fetchLiveCheckIn(itemData.classId)
                        .observe(this@LiveMainListActivity) {
                            it.success {
                                R.string.live_tip_check_in_success.toast()
                            }
                            it.fail {
                                it.errorMsg.toast()
                            }
                        }
                }
            }
        }
    }

    /**
     * Shows the loading dialog and hides it on the first result, whatever that result is. Only a
     * success opens live_url in a browser; a failure just closes the dialog.
     */
    private fun fetchLivingAddress(classId: Int) {
        mCommonLoadingDialog.showDialog(supportFragmentManager)
        mViewModel.fetchLiveAddress(classId)
            .observe(this@LiveMainListActivity) {
                mCommonLoadingDialog.hideDialog()
                it.success {
                    it.live_url.jumpWebsite(this@LiveMainListActivity)
                }
            }
    }

    override fun initData() {
        // A positive class id picks the detail LiveData, otherwise the list one. Both deliver a
        // result whose success value is a list of rows.
        val requestCase = if (mClassId > 0) {
            mViewModel.liveDetail
        } else {
            mViewModel.liveClassList
        }
        requestCase.observe(this) {
            val result = it.success
            // A null success value is treated as an error and an empty list as the empty state.
            // Only a non-empty list replaces the rows and shows the content.
            if (result != null) {
                if (result.isNotEmpty()) {
                    mDataList.clear()
                    mDataList.addAll(result)
                    mAdapter.setNewInstance(result)
                    showContent(mBinding.root)
                } else {
                    showEmptyLive()
                }
            } else {
                showError()
            }
        }
        // The observer is registered before the ids are passed on, so it receives whatever the
        // view model publishes for them.
        mViewModel.setParams(mMessageId, mClassId)
    }

    override fun showTopBar(): Boolean {
        return true
    }

    private fun showEmptyLive() {
        showCustom(R.layout.live_layout_empty_live_video)
    }

    override fun onPause() {
        super.onPause()
        // Hides any loading dialog still showing when the page pauses, for example when the
        // browser opens.
        mCommonLoadingDialog.hideDialog()
    }

    /**
     * Resolved from the route path through a delegate. It may be null, which the type-5 branch
     * allows for.
     */
    val tjLivingService by routeServiceOf<ITJLivingService>("/tj_living_s/service")

}
