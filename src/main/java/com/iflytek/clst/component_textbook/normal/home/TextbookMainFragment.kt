/*
 * Shows the reader's current textbook as a header card plus a grid of its units, and lets the user
 * start, resume or open a unit. Every refresh goes through mViewModel.load(). The homeData
 * observer then calls setHeaderView, which checks the book and stores the resume section, and only
 * after that calls setList. setList sets the textbook type, the sub-catalog flag and mSectionList.
 * The click handlers read that shared state, so they act on whatever the last successful load left
 * there. Reloads come from retry, network state changes, the fragment becoming visible again and
 * two event-bus messages.
 */
package com.iflytek.clst.component_textbook.normal.home

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.clst.component_textbook.R
import com.iflytek.clst.component_textbook.databinding.TbFragmentTextbookHomeBinding
import com.iflytek.clst.component_textbook.normal.api.TextbookCurrentTextbookApiEntity
import com.iflytek.clst.component_textbook.normal.api.TextbookUnitEntity
import com.iflytek.clst.component_textbook.normal.common.TbCommonViewModel
import com.iflytek.clst.component_textbook.normal.home.contentlist.TextbookContentListActivity
import com.iflytek.clst.component_textbook.normal.home.selectbook.SelectTextbookActivity
import com.iflytek.clst.component_textbook.normal.home.subcatalog.TextbookSecondaryCatalogActivity
import com.iflytek.clst.component_textbook.normal.utils.TbInjectUtils
import com.iflytek.library_business.extensions.isLogin
import com.iflytek.library_business.extensions.isPad
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.extensions.withLogin
import com.iflytek.library_business.fragment.BaseFragment
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.UniqueEventObserver
import com.iflytek.library_business.utils.loadImageWithUrl
import com.iflytek.library_business.utils.multipleClickEvents
import com.iflytek.library_business.utils.parseHtml
import com.iflytek.library_business.widget.GridSpacingItemDecoration
import com.jeremyliao.liveeventbus.LiveEventBus

class TextbookMainFragment : BaseFragment() {

    companion object {
        private const val TEXTBOOK_TYPE_NORMAL = 1
        private const val TEXTBOOK_TYPE_JAL = 2
    }

    private lateinit var mBinding: TbFragmentTextbookHomeBinding
    private lateinit var mViewModel: TbCommonViewModel
    /**
     * The adapter and mSectionList are both filled from the same section_rows in setList, so an
     * adapter position can be used directly as an index into mSectionList.
     */
    private val mAdapter = TextbookHomeUnitBookAdapter()
    private var mIsRefresh = false
    private val mSectionList = arrayListOf<TextbookUnitEntity.CourseUnitItemEntity>()
    private var mCurrentTextBookType = TEXTBOOK_TYPE_NORMAL //教材类型 1-通用教材 2-新教材新标准
    /**
     * Set in setList and read by the unit click handler to choose between the secondary catalog
     * screen and the content list screen.
     */
    private var mHasSubCatalog = false
    private var mSectionTitle = ""
    /**
     * Holds the header's section_id. A value above 0 means there is a unit to resume; 0 or less
     * makes the button start from the first unit.
     */
    private var mSectionId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to the fragment and created in onCreate, so the event-bus
        // observers registered next can call load() before any view exists.
        mViewModel = ViewModelProvider(
            this,
            TbInjectUtils.provideCommonViewModelFactory()
        ).get(TbCommonViewModel::class.java)
        // These observers use the fragment itself as lifecycle owner, so they keep working while
        // the view is destroyed and recreated.
        receiveFreshMsg()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class supplies the returned root. mBinding is inflated unattached, and its root
        // is handed to showContent once data has loaded.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        mBinding = TbFragmentTextbookHomeBinding.inflate(inflater, container, false)
        with(mBinding.bookUnitRv) {
            this.adapter = mAdapter
            // Pads get 4 columns and 32dp spacing; other devices get 2 columns and 18dp spacing.
            val columnSizeValue = if (isPad()) 4 else 2
            val gridLayoutManager = GridLayoutManager(context, columnSizeValue)
            this.layoutManager = gridLayoutManager
            this.addItemDecoration(
                GridSpacingItemDecoration(
                    columnSizeValue,
                    (if (isPad()) 32f else 18f).dp2px().toInt(),
                    isPad()
                )
            )
            this.isNestedScrollingEnabled = false
            this.itemAnimator = null
        }
        // The icon and the text both open textbook selection, but only for a logged-in user.
        multipleClickEvents(mBinding.changeIv, mBinding.changeText) {
            withLogin {
                SelectTextbookActivity.startSelectTextbookActivity(requireActivity())
            }
        }

        mAdapter.setOnItemClickListener { _, _, position ->
            withLogin {
                // Relies on mSectionList mirroring the adapter data.
                val item = mSectionList[position]
                // Which screen opens depends on mHasSubCatalog: true only when multi_level_chapter
                // was 2.
                item.resourceStatusTypes.onResourceClicked {
                    if (mHasSubCatalog) {
                        TextbookSecondaryCatalogActivity.startTextbookSecondaryCatalogActivity(
                            requireActivity(),
                            item.section_name,
                            item.section_id
                        )
                    } else {
                        TextbookContentListActivity.startTextbookContentListActivity(
                            requireActivity(),
                            item.section_name,
                            item.section_id
                        )
                    }
                }
            }
        }
        mBinding.continueStudyBtn.setOnClickListener {
            // For this type, setList has already greyed the button, so taps are ignored here.
            if (mCurrentTextBookType == TEXTBOOK_TYPE_JAL) {
                //新教材新标准继续学习按钮不可点击
                return@setOnClickListener
            }
            if (mSectionId > 0) {
                // Resumes the stored section only if it is in the current unit list; otherwise
                // unitItem is null and nothing opens. The title comes from the header, not from
                // the unit.
                val unitItem = mSectionList.firstOrNull { it.section_id == mSectionId }
                unitItem?.resourceStatusTypes?.onResourceClicked {
                    TextbookContentListActivity.startTextbookContentListActivity(
                        requireActivity(),
                        mSectionTitle,
                        mSectionId,
                    )
                }
            } else {
                // Start path: opens the first unit directly, without the onResourceClicked gate.
                // If the list is empty, nothing happens.
                val item = mSectionList.getOrNull(0)
                item?.let {
                    TextbookContentListActivity.startTextbookContentListActivity(
                        requireActivity(),
                        item.section_name,
                        item.section_id
                    )
                }
            }
        }
        setRetryClick {
            mViewModel.load()
        }
        // The loading state stays until homeData delivers either content or an error.
        showLoading()
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.setTitleBar(this, mBinding.cusToolBar)
        //课程内容
        mViewModel.homeData.observe(viewLifecycleOwner) {
            val headerEntity = it.info
            val unitEntity = it.unit
            // The list is set only when the header is valid (setHeaderView returns true) and unit
            // data is present. A failed or header-less result shows the error state, and retry
            // calls load() again.
            if (it.success && headerEntity != null) {
                val res = setHeaderView(headerEntity)
                if (res && unitEntity != null) {
                    setList(unitEntity)
                }
            } else {
                showError()
            }
        }

        mActViewModel.networkState.observe(
            viewLifecycleOwner,
            UniqueEventObserver {
                LogFactory.i("qqq", "networkState change:" + it)
                // Any network state value of 0 or more triggers a reload.
                if (it >= 0) {
                    mViewModel.load()
                }
            }
        )
    }

    /**
     * 设置头部布局
     */
    private fun setHeaderView(headerEntity: TextbookCurrentTextbookApiEntity): Boolean {
        // A book_id of 0 or a blank name means no textbook is chosen. The error view shows the
        // no-textbook prompt, and returning false stops the unit list from being set.
        if (headerEntity.book_id == 0 || headerEntity.book_name.isBlank()) {
            val noContentStr = getString(R.string.tb_no_textbook_prompt)
            showError(noContentStr)
            return false
        }
        if (TextUtils.isEmpty(headerEntity.description_text)) {
            mBinding.tvDesc.visibility = View.GONE
        } else {
            mBinding.tvDesc.visibility = View.VISIBLE
            // Only an underlined label is shown here; the full HTML description opens in a dialog
            // when it is tapped.
            mBinding.tvDesc.text = "<u>${getString(R.string.tb_course_desc)}</u>".parseHtml()
            mBinding.tvDesc.setOnClickListener {
                val materialDialog =
                    MaterialDialog(requireContext())
                // Binding the dialog to the view lifecycle ties it to this view rather than to the
                // fragment.
                materialDialog.lifecycleOwner(viewLifecycleOwner)
                materialDialog.message(
                    text = headerEntity.description_text.parseHtml()
                )
                materialDialog.show()
            }
        }
        requireContext().loadImageWithUrl(headerEntity.book_pic1, mBinding.myCourseIv)
        // Example: section_id 12 gives the continue label and stores 12 in mSectionId, so the
        // button resumes section 12. A section_id of 0 gives the start label.
        mBinding.continueStudyBtn.text =
            getString(
                if (headerEntity.section_id <= 0) {
                    R.string.tb_study_start
                } else {
                    R.string.tb_study_continue
                }
            )
        mBinding.courseName.text = headerEntity.book_name
        mSectionId = headerEntity.section_id
        mSectionTitle = headerEntity.section_name
        return true
    }

    /**
     * 设置列表
     */
    private fun setList(unitEntity: TextbookUnitEntity) {
        //multi_level_chapter == 2 时单元下有二级目录
        mHasSubCatalog = unitEntity.multi_level_chapter == 2
        // multi_level_chapter -1 marks the JAL type: the no-content view is shown, the grid is
        // hidden and the button is greyed. Returning here leaves mSectionList and the adapter
        // untouched.
        if (unitEntity.multi_level_chapter == -1) {
            //新教材新标准
            mCurrentTextBookType = TEXTBOOK_TYPE_JAL
            //没有单元列表
            mBinding.rlNoContent.visibility = View.VISIBLE
            mBinding.bookUnitRv.visibility = View.GONE
            //继续学习按钮为灰色，不可点击
            mBinding.continueStudyBtn.setBackgroundResource(R.drawable.tb_bg_home_continue_study_btn_grey)
            showContent(mBinding.root)
            return
        } else {
            mCurrentTextBookType = TEXTBOOK_TYPE_NORMAL
        }
        // Cleared on every normal load, so an empty section_rows leaves both the list and the grid
        // empty.
        mSectionList.clear()
        if (unitEntity.section_rows.isNotEmpty()) {
            mSectionList.clear()
            mSectionList += unitEntity.section_rows
        }
        //显示单元列表
        mBinding.rlNoContent.visibility = View.GONE
        mBinding.bookUnitRv.visibility = View.VISIBLE
        //继续学习按钮使用正常背景
        mBinding.continueStudyBtn.setBackgroundResource(R.drawable.tb_bg_home_continue_study_btn)
        if (mIsRefresh) {
            mAdapter.setList(unitEntity.section_rows.toMutableList())
        } else {
            mAdapter.setNewInstance(unitEntity.section_rows.toMutableList())
        }
        // Called on every successful list load, so the button follows the current login state.
        checkNoLoginViewStatus()
        showContent(mBinding.root)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Reloads each time the fragment is shown again after being hidden.
        if (!hidden) {
            mViewModel.load()
        }
    }

    /**
     * 检查登录状态
     */
    private fun checkNoLoginViewStatus() {
        mBinding.continueStudyBtn.apply {
            // Logged-out users don't get the start/continue button.
            visibility = if (isLogin()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * 接收课程更新的通知
     *
     */
    private fun receiveFreshMsg() {
        //刷新首页列表
        LiveEventBus.get(
            "tb_msg_key_fresh_home_list",
            NoneParamsMsgEvent::class.java
        ).observe(this) {
            mViewModel.load()
        }
        //开通vip成功
        LiveEventBus.get(
            "KEY_VIP_SUCCESS",
            NoneParamsMsgEvent::class.java
        ).observe(this) {
            mViewModel.load()
        }
    }
}
