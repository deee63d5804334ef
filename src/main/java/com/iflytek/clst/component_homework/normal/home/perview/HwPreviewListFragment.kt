/*
 * Shows either the unfinished-homework list or the all-homework list, chosen by the int argument
 * that newInstance stores and onCreate reads. onCreate wires a HwHomeViewModel and an event relay,
 * and onCreateView sets up the RecyclerView: a two-column grid on pads, a vertical list otherwise.
 * initFragmentView observes the view model's LiveData for the chosen type and fills both mDataList
 * and the adapter. It also pushes badge counts to hwMainFragment and the event bus. Each onResume,
 * and each network state of zero or more, calls refreshPage, which marks mIsRefresh and asks the
 * view model to reload.
 */
package com.iflytek.clst.component_homework.normal.home.perview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.databinding.HwFragmentPreviewBinding
import com.iflytek.clst.component_homework.normal.home.HomeworkMainFragment
import com.iflytek.clst.component_homework.normal.home.HwHomeViewModel
import com.iflytek.clst.component_homework.normal.home.HwPreviewListApiEntity
import com.iflytek.clst.component_homework.normal.home.detail.HwPreviewDetailActivity
import com.iflytek.clst.component_homework.normal.utils.HwInjectUtils
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.extensions.isPad
import com.iflytek.library_business.fragment.BaseFragment
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.UniqueEventObserver
import com.iflytek.library_business.widget.GridSpacingItemDecoration
import com.iflytek.library_business.widget.SpaceVerticalDecoration
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 *
 * 库内作业--》列表页面--》未完成和全部作业页面
 * */
class HwPreviewListFragment : BaseFragment() {

    private lateinit var mBinding: HwFragmentPreviewBinding

    /**
     * Holds the value of the TYPE argument: TYPE_UNTAIN (1) or TYPE_ALL (2), and 0 when no
     * argument was passed.
     */
    private var mType = 0
    private lateinit var mViewModel: HwHomeViewModel

    /**
     * Mirrors the tasks of the latest successful result so a clicked position can be mapped to a
     * homework_id.
     */
    private val mDataList = mutableListOf<HwPreviewListApiEntity.Task>()
    /**
     * Built while mType is still 0, so onCreate must call setType once the argument has been read.
     */
    private val mAdapter = HwPreviewListAdapter(mType)
    /**
     * Optional parent that receives badge counts; when it is null, those updates are skipped.
     */
    var hwMainFragment: HomeworkMainFragment? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered against the fragment lifecycle rather than the view lifecycle, so the relay
        // is active from creation until the fragment is destroyed.
        receiveFreshMsg()
        //1代表查询未完成，2代表查询全部
        mType = arguments?.getInt(
            TYPE
        )
            ?: 0
        mAdapter.setType(mType)
        val viewModelFactory = HwInjectUtils.provideHwHomeViewModelFactory()
        mViewModel =
            ViewModelProvider(
                this,
                viewModelFactory
            )[HwHomeViewModel::class.java]

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The view returned here comes from the base class, while the inflated binding root is
        // only shown later through showContent.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        showLoading()
        mBinding = HwFragmentPreviewBinding.inflate(inflater, container, false)

        mBinding.hwPreviewRv.adapter = mAdapter
        mBinding.hwPreviewRv.layoutManager = LinearLayoutManager(
            requireContext(),  LinearLayoutManager.VERTICAL, false
        )

        mBinding.hwPreviewRv.setHasFixedSize(true)

        mBinding.hwPreviewRv.itemAnimator = null

        // Pads get a two-column grid with 10dp spacing; other devices get a vertical list with
        // 10dp gaps between items.
        if (isPad()) {
            mBinding.hwPreviewRv.layoutManager =
                GridLayoutManager(requireContext(), 2)
            mBinding.hwPreviewRv.addItemDecoration(
                GridSpacingItemDecoration(
                    2, dp2pxInt(10f), true
                )
            )
        } else {
            mBinding.hwPreviewRv.layoutManager =
                LinearLayoutManager(
                    requireContext(), RecyclerView.VERTICAL, false
                )
            mBinding.hwPreviewRv.addItemDecoration(SpaceVerticalDecoration(dp2pxInt(10f)))
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            if (mDataList.isEmpty()) return@setOnItemClickListener

            // The position indexes mDataList, which is refilled with the same tasks that are given
            // to the adapter on every Success.
            val homeworkId = mDataList[position].homework_id
            HwPreviewDetailActivity.startHwPreviewDetailActivity(
                requireActivity(),
                homeworkId
            )
        }
        return view
    }


    /**
     *            第一步：确定当前界面是未完成列表还是全部作业列表；
     *            type=1查询未完成的，type=2查询全部；
     *            第二步：监听给定的数据类型的数据变化；
     *            第三步：根据 KResult.Success中的数据，给adapter赋值展示；
     * */
    override fun initFragmentView() {
        // Only type 1 selects the unfinished list; any other value, including the default 0,
        // observes allHwList.
        val hwListData = if (mType == TYPE_UNTAIN) {
            mViewModel.unFinishedHwList
        } else {
            mViewModel.allHwList
        }

        hwListData.observe(viewLifecycleOwner) {
            when (it) {
                is KResult.Success -> {
                    //更新页面展示
                    it.data.let { previewListApiEntity ->
                        mDataList.clear()
                        mDataList.addAll(previewListApiEntity.tasks)
                        // For the unfinished list, the task count is both posted on the event bus
                        // and passed to the parent fragment.
                        if (mType == TYPE_UNTAIN) {
                            // EventBus通知上一页面，刷新角标数量
                            LiveEventBus.get<Any>("main_msg_key_fresh_homework_number_subscript")
                                .post(previewListApiEntity.tasks.size)
                            //这里是更新未做作业的角标数量
                            //previewListApiEntity.tasks.size  展示未做的 作业数量
                            hwMainFragment?.updateNotCompleteHomeworkCount(previewListApiEntity.tasks.size)
                        }

                        if (mType == TYPE_ALL) {
                            //批改状态 1 待批改  这里查出全部作业中的待批改
                            val checkNumber: Int = previewListApiEntity.tasks.filter { it.correct_status == 1 }.count()
                            hwMainFragment?.updateNotCheckHomeworkCount(checkNumber)
                        }

                        //空页面处理
                        if (previewListApiEntity.tasks.isEmpty()) {
                            // Returns before touching the adapter or mIsRefresh, so on an empty
                            // result only the type-specific empty layout is shown.
                            if (mType == TYPE_UNTAIN) {
                                showEmpty(R.layout.hw_layout_unfinished_list_empty)
                            } else {
                                showEmpty(R.layout.hw_layout_all_homework_list_empty)
                            }
                            return@let
                        }
                        //刷新列表，或者新加载
                        if (mIsRefresh) {
                            // A reload triggered by refreshPage goes through setList; any other
                            // result replaces the data with setNewInstance on a mutable copy.
                            mIsRefresh = false
                            mAdapter.setList(previewListApiEntity.tasks)
                        } else {
                            mAdapter.setNewInstance(previewListApiEntity.tasks.toMutableList())
                        }
                        showContent(mBinding.root)
                    }
                }
                is KResult.Error -> {
                    showError()
                }
            }
        }
        mActViewModel.networkState.observe(viewLifecycleOwner, UniqueEventObserver {
            // Any network state value of zero or greater reloads the list.
            if (it >= 0) {
                refreshPage()
            }
        })
    }

    /**
     * Forwards every "hw_msg_key_fresh_preview_list" event as a
     * "main_msg_key_fresh_homework_subscript" event carrying NoneParamsMsgEvent.
     */
    private fun receiveFreshMsg() {
        LiveEventBus.get(
            "hw_msg_key_fresh_preview_list",
            NoneParamsMsgEvent::class.java
        ).observe(this) {
            //预习作业列表的时候，需要通知 上一页面刷新状态。
            LiveEventBus.get<Any>(
                "main_msg_key_fresh_homework_subscript"
            ).post(NoneParamsMsgEvent)
        }
    }

    private var mIsRefresh = false

    /**
     * Only sets the flag and asks the view model to reload; the new data arrives through the
     * observer set up in initFragmentView.
     */
    override fun refreshPage() {
        LogFactory.i(TAG, "refreshPage===>${mType}")
        mIsRefresh = true
        mViewModel.refresh()
    }


    /**
     * The list is reloaded every time the fragment resumes, not only on its first display.
     */
    override fun onResume() {
        super.onResume()
        refreshPage()
    }

    companion object {
        private const val TAG = "HwPreviewListFragment"
        private const val TYPE = "type"

        //1未完成的 2全部作业
        const val TYPE_UNTAIN = 1
        const val TYPE_ALL = 2
        /**
         * The type is stored in the fragment arguments, so onCreate can read it again after the
         * fragment is recreated.
         */
        fun newInstance(type: Int): HwPreviewListFragment {
            val bundle = Bundle()
            bundle.putInt(TYPE, type)
            val fragment = HwPreviewListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
