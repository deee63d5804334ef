/*
 * Lets the user pick one textbook from a two-level list of items, each holding a textbooks list.
 * The view model's allBooks result fills mDataList and the outer adapter, and findCurrentPos
 * records which book is already flagged selected. Taps on inner grid cells move that flag. OK
 * writes the chosen book_id to the view model's branchId and logs an analytics event when the
 * choice changed, otherwise it just closes. The selectBookResult observer then reports the
 * outcome. mDataList and the adapter's list are separate lists over the same Item objects, so
 * flipping selected in place is what the adapter redraws.
 */
package com.iflytek.clst.component_textbook.normal.home.selectbook

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.iflytek.analysis.api.Analysis
import com.iflytek.clst.component_textbook.R
import com.iflytek.clst.component_textbook.databinding.TbActivitySelectTextbookBinding
import com.iflytek.clst.component_textbook.normal.api.TextbookAllResApiEntity.Item
import com.iflytek.clst.component_textbook.normal.common.TbCommonViewModel
import com.iflytek.clst.component_textbook.normal.utils.TbInjectUtils
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.SpaceVerticalDecoration
import com.jeremyliao.liveeventbus.LiveEventBus

class SelectTextbookActivity : BaseActivity() {
    companion object {
        private const val TAG = "SelectTextbookActivity"
        fun startSelectTextbookActivity(activity: Activity) {
            activity.startActivity(Intent(activity, SelectTextbookActivity::class.java))
        }
    }

    private lateinit var mViewModel: TbCommonViewModel
    private lateinit var mBinding: TbActivitySelectTextbookBinding
    private val mDataList: MutableList<Item> = mutableListOf()

    private val mAdapter = SelectTextbookOuterAdapter()

    /**
     * Outer index and index within textbooks of the book currently flagged selected; stays 0,0
     * until findCurrentPos finds a flagged book.
     */
    private var mLastParentPos = 0
    private var mLastSubPos = 0
    /**
     * Position of the most recently tapped book; OK reads it, so it points at a real book whenever
     * mKeepSame is false.
     */
    private var mCurParentPos = 0
    private var mCurSubPos = 0
    /**
     * True until a book other than the selected one is tapped. OK then just closes the screen
     * instead of saving.
     */
    private var mKeepSame: Boolean = true

    override fun showTopBar(): Boolean = true
    override fun keepScreenOn(): Boolean = false

    override fun initParams() {
        mViewModel = ViewModelProvider(
            this, TbInjectUtils.provideCommonViewModelFactory()
        )[TbCommonViewModel::class.java]
    }

    override fun initView() {
        mBinding = TbActivitySelectTextbookBinding.inflate(layoutInflater)
        mBinding.selectBookRv.apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(this@SelectTextbookActivity)
            addItemDecoration(
                SpaceVerticalDecoration(10f.dp2px().toInt())
            )
        }
        setTopBarTitle(getString(R.string.tb_list_of_textbooks))
        // Taps arrive as outer item index and inner index; tapping the already-flagged book
        // returns early, leaving mKeepSame unchanged.
        mAdapter.setClickListener { parentPos, subPos ->
            mCurParentPos = parentPos
            mCurSubPos = subPos
            val item = mDataList[mCurParentPos].textbooks[mCurSubPos]
            if (item.selected == 1) {
                return@setClickListener
            }
            mKeepSame = false
            // The previous pick's flag is cleared before the new one is set; e.g. moving from
            // (0,2) to (1,0) sets item 0's textbooks[2] to 0 and item 1's textbooks[0] to 1.
            val lastItem = mDataList[mLastParentPos].textbooks[mLastSubPos]
            lastItem.selected = 0
            item.selected = 1
            // A whole-list refresh rebinds every outer row, which rebuilds each inner adapter from
            // the mutated Items.
            mAdapter.notifyDataSetChanged()
            // The tapped book becomes the previous pick for the next tap.
            mLastParentPos = mCurParentPos
            mLastSubPos = mCurSubPos
        }
        mBinding.selectTbOk.setOnClickListener {
            // With no change, OK acts like Cancel; otherwise the screen stays open here and only
            // closes from the selectBookResult observer on success.
            if (!mKeepSame) {
                mViewModel.branchId.value = mDataList[mCurParentPos].textbooks[mCurSubPos].book_id
                Analysis.logEvent(
                    "event_textbook_touch_export",
                    mapOf("publish_name" to mDataList[mCurParentPos].textbooks[mCurSubPos].book_name)
                )
            } else {
                finishCurrent()
            }
        }
        mBinding.selectTbCancel.setOnClickListener {
            finishCurrent()
        }
        showContent(mBinding.root)
    }

    override fun initData() {
        mViewModel.allBooks.observe(this) {
            if (it is KResult.Success) {
                val data = it.data.items
                // A null or empty item list is shown as an error, the same as a failed request.
                if (data.isNullOrEmpty()) {
                    showError()
                } else {
                    // 保存数据，并获取当前位置信息
                    mDataList.addAll(data)
                    // Must run after mDataList is filled and before any tap, since taps index
                    // mDataList with the last positions.
                    findCurrentPos()
                    mAdapter.setNewInstance(data.toMutableList())
                    showContent(mBinding.root)
                }
            } else if (it is KResult.Error) {
                showError()
            }
        }
        // On success the screen closes after posting the refresh event; on error it only toasts
        // and stays open so OK can be pressed again.
        mViewModel.selectBookResult.observe(this) {
            if (it is KResult.Success) {
                R.string.tb_textbook_selected_success.toast()
                // 首页接收更新事件
                LiveEventBus.get<Any>("tb_msg_key_fresh_home_list").post(NoneParamsMsgEvent)
                finishCurrent()
            } else if (it is KResult.Error) {
                R.string.tb_textbook_selected_fail.toast()
            }
        }
    }

    // 查找当前选中的位置，点击列表的时候使用
    private fun findCurrentPos() {
        // Scans outer items in order and returns at the first book flagged 1; if none is flagged,
        // the last positions keep 0,0.
        mDataList.forEachIndexed { index, item ->
            item.textbooks.forEachIndexed { index2, leafItem ->
                if (leafItem.selected == 1) {
                    mLastParentPos = index
                    mLastSubPos = index2
                    return
                }
            }
        }
    }
}
