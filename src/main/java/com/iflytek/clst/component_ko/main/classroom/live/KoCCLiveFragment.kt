/*
 * Shows a fragment's list of live classes and turns taps on each row into a check-in or into
 * joining the class. When lazyInit runs, it observes either the detail LiveData or the list
 * LiveData of KoViewModel, chosen by mLiveClassId, and then passes the ids to the view model. Each
 * result fills both mLiveList and the adapter, so click positions map back to entities. Joining
 * depends on status, the deletion flag and the class type: type 1 opens a web address, type 5
 * hands a parsed response to a routed service, and any other type shows its link in a dialog.
 */
package com.iflytek.clst.component_ko.main.classroom.live

import android.os.Build
import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.databinding.KoFragmentCcLiveBinding
import com.iflytek.clst.component_ko.entity.LiveClassItemEntity
import com.iflytek.clst.component_ko.main.KoViewModel
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.extensions.jumpWebsite
import com.iflytek.library_business.fragment.LazyLoadFragment
import com.iflytek.library_business.route.routeServiceOf
import com.iflytek.library_business.route.service.ITJLivingService
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.fail
import com.iflytek.library_business.utils.isFastClick
import com.iflytek.library_business.utils.parseJson
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.CommonLoadingDialog
import com.iflytek.library_business.widget.SpaceVerticalDecoration

class KoCCLiveFragment : LazyLoadFragment() {

    /**
     * These status values are compared against liveClassStatus, and only the expired value changes
     * the click handling.
     */
    companion object {

        /** 未直播 */
        const val TYPE_LIVE_STATUS_UN_PLAY = 1

        /** 直播中 */
        const val TYPE_LIVE_STATUS_PLAYING = 2

        /** 已过期 */
        const val TYPE_LIVE_STATUS_EXPIRED = 3

        /**
         * create fragment
         * @return KoCCLiveFragment
         */
        fun newInstance(): KoCCLiveFragment {
            // The bundle gets no ids, and mLiveClassId is private and only ever 0 here, so
            // initData observes the list rather than the detail.
            val args = Bundle()
            val fragment = KoCCLiveFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /** binding */
    private val mBinding: KoFragmentCcLiveBinding by lazy {
        KoFragmentCcLiveBinding.inflate(layoutInflater)
    }

    /** 直播班级id，大于0时请求直播详情 */
    private var mLiveClassId = 0

    /** 直播消息id */
    private var mLiveMessageId = 0

    /**
     * A single dialog instance is shown by fetchLivingAddress and hidden either when its result
     * arrives or in onPause.
     */
    private val mCommonLoadingDialog by lazy { CommonLoadingDialog() }

    /** 直播列表适配器 */
    private val mLiveClassAdapter by lazy { KoCCLiveListAdapter() }

    /** 请求viewModel */
    private val mViewModel by viewModels<KoViewModel>()

    /** 其他直播服务 */
    internal val otherLivingService by routeServiceOf<ITJLivingService>("/tj_living_s/service")

    /** 直播列表 */
    private val mLiveList = mutableListOf<LiveClassItemEntity>()

    override fun initFragmentView() {
        super.initFragmentView()
        // The loading view stays until initData swaps in the content, empty or error view.
        showLoading()
        mBinding.liveClassRv.run {
            adapter = mLiveClassAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(SpaceVerticalDecoration(dp2px(16f).toInt()))
        }
        initClickEvent()
    }

    /** 列表点击事件 */
    private fun initClickEvent() {
        // The position indexes mLiveList, which initData keeps equal to the adapter data, and
        // getOrNull silently ignores a stale position.
        mLiveClassAdapter.setOnItemChildClickListener { _, view, position ->
            if (isFastClick()) return@setOnItemChildClickListener
            val liveItem = mLiveList.getOrNull(position) ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.checkInTv -> {
                    gotoCheckIn(liveItem)
                }

                R.id.goToClassTv -> {

                    // An expired class shows the over toast before the deletion flag is checked,
                    // so an expired and deleted class reports expiry.
                    when (liveItem.liveClassStatus) {
                        TYPE_LIVE_STATUS_EXPIRED -> {
                            R.string.ko_live_class_over.toast()
                        }

                        else -> {
                            if (liveItem.liveIsDeleted) {
                                R.string.ko_live_list_deleted.toast()
                            } else {
                                if (liveItem.liveClassType == 1) {
                                    // Type 1 classes need API 23 (M) or higher, and older devices
                                    // only see a toast.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                        R.string.ko_live_sdk_version_limit.toast()
                                    } else {
                                        // The preference is compared with true, so null counts as
                                        // not closed and the tips dialog is shown.
                                        if (SharedPreferenceStorage.liveTipsDialogClose == true) {
                                            fetchLivingAddress(liveItem.liveClassId)
                                        } else {
                                            showLiveTipDialog(liveItem.liveClassId)
                                        }
                                    }
                                } else if (liveItem.liveClassType == 5) {

                                    // Type 5 does not show the loading dialog, and the observer's
                                    // owner is the fragment itself.
                                    mViewModel.fetchLiveAddress(liveItem.liveClassId).observe(this@KoCCLiveFragment) {
                                        it.success { data ->
                                            (activity as? AppCompatActivity)?.let { ac ->
                                                val response = parseJson(
                                                    data.live_url,
                                                    ITJLivingService.TinjianResponse::class.java
                                                )
                                                // If the activity is not an AppCompatActivity,
                                                // nothing happens; if the routed service is null,
                                                // the safe call skips startLiving.
                                                otherLivingService?.startLiving(ac, response)
                                            }
                                        }
                                        it.fail { error -> error.errorMsg.toast() }
                                    }
                                } else {
                                    // 其他类型直播：弹窗展示直播链接
                                    MaterialDialog(requireContext()).show {
                                        // The raw link is shown as text only and is not opened.
                                        message(text = liveItem.liveClassLink)
                                        positiveButton(R.string.base_confirm) { dialog -> dialog.dismiss() }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /** 直播提示框 */
    private fun showLiveTipDialog(liveClassId: Int) {
        MaterialDialog(requireContext()).show {
            customView(R.layout.ko_layout_live_dialog_living_tips)
            // Binds the dialog to the hosting activity's lifecycle, which requires
            // requireActivity() to be castable to LifecycleOwner.
            lifecycleOwner(requireActivity() as LifecycleOwner)
            // Touching outside does not close the dialog, so the button is the intended way to
            // continue.
            cancelOnTouchOutside(false)
            getCustomView().run {
                val checkBox = findViewById<CheckBox>(R.id.viewLiveListCheck)
                findViewById<TextView>(R.id.btnLiveList).setOnClickListener {
                    if (checkBox.isChecked) {
                        SharedPreferenceStorage.liveTipsDialogClose = true
                    }
                    dismiss()
                    // The dialog is dismissed first, then the address is fetched behind the
                    // loading dialog.
                    fetchLivingAddress(liveClassId)
                }
            }
        }
    }

    /** 签到 */
    private fun gotoCheckIn(item: LiveClassItemEntity) {
        // The check-in result is reported only by toast, and the list is not refreshed.
        mViewModel.fetchLiveCheckIn(item.liveClassId).observe(this) {
            it.success { R.string.ko_live_check_in_success.toast() }
            it.fail { error -> error.errorMsg.toast() }
        }
    }

    override fun lazyInit() {
        super.lazyInit()
        initData()
    }

    /** initData 直播列表 */
    private fun initData() {
        (if (mLiveClassId > 0) mViewModel.liveDetail else mViewModel.liveClassList).observe(this) { status ->
            val success = status.success
            // A null success value means the request failed and the error view is shown. An empty
            // list shows the empty layout.
            if (success != null) {
                if (success.isEmpty()) {
                    showEmptyLive()
                } else {
                    // Mirrors the adapter data so that click positions resolve to the same entity.
                    mLiveList.run {
                        clear()
                        addAll(success)
                    }
                    mLiveClassAdapter.setNewInstance(success)
                    showContent(mBinding.root)
                }
            } else {
                showError()
            }
        }
        // Both ids are handed over after the observer is attached, and both are 0 unless they were
        // changed.
        mViewModel.setLiveClassParams(mLiveClassId, mLiveMessageId)
    }

    override fun onPause() {
        super.onPause()
        // Hides the loading dialog when the fragment pauses, for example after jumping out to the
        // live web page.
        mCommonLoadingDialog.hideDialog()
    }

    /** 没有直播计划的提示 */
    private fun showEmptyLive() {
        showEmpty(R.layout.ko_layout_live_empty)
    }

    /** 获取直播的请求地址 */
    private fun fetchLivingAddress(classId: Int) {
        // Shown in the child fragment manager and hidden on the first emission, whether it
        // succeeds or fails.
        mCommonLoadingDialog.showDialog(childFragmentManager)
        mViewModel.fetchLiveAddress(classId).observe(this) {
            mCommonLoadingDialog.hideDialog()
            // On success, live_url is opened with jumpWebsite instead of being parsed as it is for
            // type 5.
            it.success { data ->
                data.live_url.jumpWebsite(requireContext())
            }
            it.fail { error -> error.errorMsg.toast() }
        }
    }

}
