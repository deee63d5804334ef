/*
 * Shows the child sections of one textbook section as a list on phones or a two-column grid on
 * tablets, then opens a section's content list on tap. The title and section id come from the
 * intent built by the companion starter. Data is requested by writing the id into the view model's
 * sectionId, and results are read from its secondaryList. The same request runs again whenever a
 * content-list refresh event arrives on the event bus. On every stop the page posts a home-list
 * refresh event.
 */
package com.iflytek.clst.component_textbook.normal.home.subcatalog

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.iflytek.clst.component_textbook.databinding.TbActivityTextbookSecondaryCatalogBinding
import com.iflytek.clst.component_textbook.normal.api.TextbookContentSecondaryApiEntity
import com.iflytek.clst.component_textbook.normal.common.TbCommonViewModel
import com.iflytek.clst.component_textbook.normal.home.contentlist.TextbookContentListActivity
import com.iflytek.clst.component_textbook.normal.utils.TbInjectUtils
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.extensions.isPad
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.widget.GridSpacingItemDecoration
import com.iflytek.library_business.widget.SpaceVerticalDecoration
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 教材二级目录页面
 */
class TextbookSecondaryCatalogActivity : BaseActivity() {

    private val mAdapter = TextbookSecondaryCatalogAdapter()

    private var mIsRefresh = false

    /**
     * Guards against registering the bus observer twice, because receiveRefreshMsg runs from both
     * initParams and onResume.
     */
    private var mIsRefreshMsgObserved = false

    private lateinit var mViewModel: TbCommonViewModel

    private lateinit var mBinding: TbActivityTextbookSecondaryCatalogBinding

    private var mTitle = ""
    private var mSectionId = 0

    /**
     * Holds the rows of the last successful result. The click handler indexes it by adapter
     * position, so it must match what the adapter shows.
     */
    private val mDataList = ArrayList<TextbookContentSecondaryApiEntity.CourseUnitItemEntity>()

    override fun initParams() {
        // A missing title falls back to an empty string, and a missing id falls back to 0.
        mTitle = intent.getStringExtra(TITLE) ?: ""
        mSectionId = intent.getIntExtra(SECTION_ID, 0)

        mViewModel =
            ViewModelProvider(this, TbInjectUtils.provideCommonViewModelFactory()).get(TbCommonViewModel::class.java)

        receiveRefreshMsg()
    }

    override fun onResume() {
        super.onResume()

        receiveRefreshMsg()
    }

    override fun initView() {
        mBinding = TbActivityTextbookSecondaryCatalogBinding.inflate(layoutInflater)

        mBinding.secondaryRv.let {
            it.adapter = mAdapter

            // Tablets get two columns with 8dp spacing between columns and 8dp vertical spacing.
            if (isPad()) {//平板设备用 网格布局
                it.layoutManager = GridLayoutManager(it.context, 2)
                it.addItemDecoration(GridSpacingItemDecoration(2, 8f.dp2pxInt(), true))
                it.addItemDecoration(SpaceVerticalDecoration(8f.dp2px().toInt()))
            } else {//手机设备 列表布局
                //设置adapter间距
                it.addItemDecoration(SpaceVerticalDecoration(10f.dp2pxInt()))
                it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            }

        }

        // The position maps to mDataList, which handleResult fills with the same rows it gives the
        // adapter.
        mAdapter.setOnItemClickListener { _, _, position ->
            val secondaryCatalogName = mDataList[position].section_name
            val firstCatalogueMsgId = mDataList[position].section_id

            TextbookContentListActivity.startTextbookContentListActivity(
                this,
                secondaryCatalogName,
                firstCatalogueMsgId
            )
        }

        setTopBarTitle(mTitle)
    }

    override fun initData() {
        // On Error, mDataList and the adapter keep their previous rows while the error view shows.
        // On Success, mDataList is replaced first, because handleResult tests it for emptiness.
        mViewModel.secondaryList.observe(this, {
            if (it is KResult.Success) {
                mDataList.clear()
                mDataList.addAll(it.data.section_rows)

                handleResult(it.data)
            } else if (it is KResult.Error) {
                showError()
            }
        })

        refreshData()
    }

    private fun refreshData() {
        // Writing the id, even an unchanged one, is how this page asks for data both at start and
        // on a refresh event.
        mViewModel.sectionId.value = mSectionId
    }

    private fun handleResult(data: TextbookContentSecondaryApiEntity) {
        // An empty result shows the empty state and leaves the adapter's old list in place.
        if (mDataList.isEmpty()) {
            showEmpty()
            return
        }

        mAdapter.setNewInstance(data.section_rows.toMutableList())
        showContent(mBinding.root)
    }

    override fun keepScreenOn() = false
    override fun showTopBar() = true

    private fun receiveRefreshMsg() {
        if (mIsRefreshMsgObserved) return
        mIsRefreshMsgObserved = true
        // The observer is tied to this activity's lifecycle, so events are handled only while the
        // activity is active.
        LiveEventBus.get("tb_msg_key_fresh_content_list", NoneParamsMsgEvent::class.java)
            .observe(this) {
                mIsRefresh = true
                refreshData()
            }
    }

    /**
     * Runs on every stop, including when a content list is opened from here or the app goes to the
     * background, not only when leaving the page.
     */
    override fun onStop() {
        super.onStop()
        //返回之前，刷新首页
        LiveEventBus.get<Any>("tb_msg_key_fresh_home_list").post(NoneParamsMsgEvent)
    }

    companion object {
        private const val TITLE = "title"
        private const val SECTION_ID = "section_id"

        fun startTextbookSecondaryCatalogActivity(activity: Activity, title: String, sectionId: Int) {
            val intent = Intent(activity, TextbookSecondaryCatalogActivity::class.java)
            intent.putExtra(TITLE, title)
            intent.putExtra(SECTION_ID, sectionId)

            activity.startActivity(intent)
        }
    }

}
