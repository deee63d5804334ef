/*
 * A message list screen that subclasses specialize through jump and getMsgType. The
 * fragment-scoped MsgViewModel loads and deletes messages, while an activity-scoped MsgViewModel
 * carries edit mode and the right-title flag between this fragment and MsgActivity. Loading starts
 * when inputMsgId is set: in lazyInit, on retry, on refreshPage, and after a delete result. Each
 * load goes through handleResult. Each item's status drives the list: 1 means normal, 3 means
 * unchecked in edit mode, and 2 means checked.
 */
package com.iflytek.clst.component_main.msg.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.iflytek.clst.component_main.R
import com.iflytek.clst.component_main.databinding.MainFragmentCommonMsgBinding
import com.iflytek.clst.component_main.msg.MsgActivity
import com.iflytek.clst.component_main.msg.MsgAdapter
import com.iflytek.clst.component_main.msg.MsgType
import com.iflytek.clst.component_main.msg.MsgViewModel
import com.iflytek.clst.component_main.msg.PushMsgApiEntity
import com.iflytek.clst.component_main.msg.PushMsgItemEntity
import com.iflytek.clst.component_main.utils.MainInjectUtils
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.fragment.LazyLoadFragment
import com.iflytek.library_business.utils.fail
import com.iflytek.library_business.utils.multipleClickEvents
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.CommonLoadingDialog
import com.iflytek.library_business.widget.SpaceVerticalDecoration
import kotlin.properties.Delegates

abstract class CommonMsgFragment : LazyLoadFragment() {
    private lateinit var mViewModel: MsgViewModel
    /**
     * Obtained from requireActivity(), so it is shared with MsgActivity and anything else scoped
     * to that activity, unlike mViewModel.
     */
    private lateinit var mActivityViewModel: MsgViewModel
    private var mIsRefresh = false
    /**
     * Every assignment calls setBottomBanner, even when the value does not change, so the bottom
     * checkbox and its label always match this flag.
     */
    private var mIsSelectAll by Delegates.observable(false) { _, _, _ ->
        setBottomBanner()
    }

    private var mIsInEditMode = false
    private var mShowRightTitle = false
    /**
     * Falls back to an empty string when the arguments carry no MSG_ID. The same value is sent on
     * every load.
     */
    private var mMsgId: String = ""

    private val mParentActivity: MsgActivity? by lazy {
        activity as? MsgActivity
    }

    private val mLoadingDialog by lazy {
        CommonLoadingDialog()
    }

    private val mBinding by lazy {
        MainFragmentCommonMsgBinding.inflate(
            layoutInflater
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel =
            ViewModelProvider(this, MainInjectUtils.provideMsgViewModelFactory()).get(MsgViewModel::class.java)
        mActivityViewModel =
            ViewModelProvider(requireActivity(), MainInjectUtils.provideMsgViewModelFactory()).get(MsgViewModel::class.java)
        mMsgId = arguments?.getString(MSG_ID) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        showLoading()
        mBinding.msgCommonRv.let {
            it.adapter = mAdapter
            it.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            it.addItemDecoration(SpaceVerticalDecoration(10f.dp2pxInt()))
            it.itemAnimator = null
        }
        // A tap toggles selection in edit mode and otherwise hands the position to the subclass's
        // jump.
        mAdapter.setOnItemClickListener { _, _, position ->
            if (mIsInEditMode) checkOrNot(position)
            else jump(position)
        }
        // Toggles select-all from the current flag. If mIsSelectAll is false, every item becomes 2
        // (checked) and the flag becomes true. If it is true, every item goes back to 3
        // (unchecked).
        arrayOf<View>(mBinding.bottomCheckBox, mBinding.bottomCheckTv).multipleClickEvents {
            mDataList.forEach {
                it.status = if (mIsSelectAll) 3 else 2
            }
            mIsSelectAll = !mIsSelectAll
            mAdapter.notifyDataSetChanged()
        }
        mBinding.bottomDelete.setOnClickListener {
            deleteMsg()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    private fun initData() {
        // Entering edit mode marks every item as unchecked (3). Leaving it clears select-all,
        // restores status 1 and hides the bottom banner.
        mActivityViewModel.isInEditMode.observe(viewLifecycleOwner) {
            if (!it) {
                mIsSelectAll = false
            }
            mDataList.forEach { entity ->
                entity.status = if (it) 3 else 1
            }
            mAdapter.notifyDataSetChanged()
            mBinding.bottomBanner.visibility = if (it) View.VISIBLE else View.GONE
            mIsInEditMode = it
            mParentActivity?.setEditMode(it)
        }
        // After a delete, the list is reloaded in refresh mode so that handleResult hides the
        // loading dialog.
        mViewModel.deleteMsgResult.observe(viewLifecycleOwner) {
            mIsRefresh = true
            mViewModel.inputMsgId.value = mMsgId
        }
        mViewModel.msgList.observe(viewLifecycleOwner) {
            // Results that arrive while the fragment is not resumed are dropped without being
            // applied.
            if (lifecycle.currentState != Lifecycle.State.RESUMED) return@observe
            it.success { entity ->
                handleResult(entity)
            }
            it.fail {
                showError()
            }
        }
        setRetryClick {
            mViewModel.inputMsgId.value = mMsgId
        }
    }

    override fun lazyInit() {
        mViewModel.inputMsgId.value = mMsgId
    }

    @Suppress("SpellCheckingInspection")
    internal fun handleResult(data: PushMsgApiEntity) {
        if (data.items.isNotEmpty()) {
            mShowRightTitle = true
            mActivityViewModel.showRightTitle.value = true
            val resultList = arrayListOf<PushMsgItemEntity>()
            data.items.forEach {
                resultList.add(PushMsgItemEntity(it.id, it.message_id, it.homework_id, it.type, it.title, it.publish_at, it.content, it.view_status == 1, class_id = it.class_id))
            }
            mDataList.clear()
            // mDataList and the adapter hold the same entity objects, so status changes made
            // through mDataList show up after notify calls.
            mDataList.addAll(resultList)

            if (mIsRefresh) {
                mIsRefresh = false
                mAdapter.setList(resultList)
                mLoadingDialog.hideDialog()
            } else {
                mAdapter.setNewInstance(resultList)
                showContent(mBinding.root)
            }
        } else {
            mLoadingDialog.hideDialog()
            mDataList.clear()
            mAdapter.setList(null)
            mParentActivity?.clearCurTabDot()
            mShowRightTitle = false
            mActivityViewModel.showRightTitle.value = false
            showEmpty(R.layout.main_layout_msg_empty)
        }
    }

    private fun deleteMsg() {
        val deleteList = arrayListOf<PushMsgItemEntity>()
        // Only checked items (status 2) are deleted. With none checked, a toast is shown instead.
        mDataList.forEach {
            if (it.status == 2) deleteList.add(it)
        }
        if (deleteList.isNotEmpty()) {
            deleteMsgAction(deleteList)
        } else {
            toast(R.string.main_emptyselection)
        }
    }

    private fun deleteMsgAction(deleteItemList: List<PushMsgItemEntity>) {
        mActivityViewModel.cancelEditMode.value = Unit
        mLoadingDialog.showDialog(childFragmentManager)

        var deleteIds = ""
        // Joins the ids with commas and no trailing comma. For example, ids 5, 7 and 9 give
        // "5,7,9".
        deleteItemList.forEachIndexed { index, item ->
            deleteIds = if (index == deleteItemList.size - 1) {
                deleteIds + item.id
            } else {
                "$deleteIds${item.id},"
            }
        }
        mViewModel.type = getMsgType().typeId.toInt()
        mViewModel.deleteMsgIds.value = deleteIds
        // Leaving edit mode here runs the edit-mode observer, which resets every item to status 1.
        mActivityViewModel.isInEditMode.value = false
    }

    /**
     * Also invoked by the mIsSelectAll observer. It shows "cancel" with the checked background
     * when everything is selected, and "select all" otherwise.
     */
    internal fun setBottomBanner() {
        mBinding.bottomCheckTv.text = getText(
            if (mIsSelectAll) {
                R.string.bus_str_cancel
            } else {
                R.string.main_select_all
            }
        )
        mBinding.bottomCheckBox.setBackgroundResource(
            if (mIsSelectAll) {
                R.drawable.main_bg_msg_checked
            } else {
                R.drawable.main_bg_msg_unchecked
            }
        )
    }

    /**
     * Toggles one item between unchecked (3) and checked (2) and redraws only that row.
     */
    private fun checkOrNot(position: Int) {
        if (mDataList[position].status == 3) {
            mDataList[position].status = 2
        } else {
            mDataList[position].status = 3
        }
        mAdapter.notifyItemChanged(position)
        // Select-all is recomputed so that checking the last unchecked item by hand turns it on,
        // and unchecking any item turns it off.
        mIsSelectAll = mDataList.all {
            it.status == 2
        }
    }

    /**
     * Reloads in refresh mode and reapplies this fragment's last right-title flag to the shared
     * activity-scoped value.
     */
    override fun refreshPage() {
        mIsRefresh = true
        mViewModel.inputMsgId.value = mMsgId
        mActivityViewModel.showRightTitle.value = mShowRightTitle
    }

    /**
     * Called with an adapter position outside edit mode. The position indexes mDataList.
     */
    abstract fun jump(position: Int)
    abstract fun getMsgType(): MsgType
    private val mAdapter = MsgAdapter()
    /**
     * Filled only by handleResult. Its indices match the adapter positions used by checkOrNot and
     * jump.
     */
    protected var mDataList: MutableList<PushMsgItemEntity> = ArrayList()

    companion object {
        private const val MSG_ID = "msg_id"
    }
}
