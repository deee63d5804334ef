/*
 * Shows the user's current textbook as a header (cover, name, description and a start/continue
 * button) above a vertical list of its sections. Loading begins in lazyInit through the view
 * model. The textbookData observer then either fills the header and list or shows the error state.
 * A bus event and the retry click both run the same reload. If the loaded book has no id or name,
 * a textbook-selection fragment is shown and the list is not filled. Click handlers route using
 * the section id, title and section list cached during the last load, so they act on whatever that
 * load stored.
 */
package com.iflytek.clst.component_ko.main.textbook

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.databinding.KoFragmentTextbookBinding
import com.iflytek.clst.component_ko.entity.TextbookCurrentTextbookApiEntity
import com.iflytek.clst.component_ko.entity.TextbookHomeMergedData
import com.iflytek.clst.component_ko.entity.TextbookSectionEntity
import com.iflytek.clst.component_ko.entity.TextbookUnitEntity
import com.iflytek.clst.component_ko.main.KoViewModel
import com.iflytek.ksf.component.getString as getResString
import com.iflytek.ksf.component.onClick
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.extensions.withLogin
import com.iflytek.library_business.fragment.LazyLoadFragment
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.utils.loadImageWithUrl
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.routeTo
import com.iflytek.library_business.widget.SpaceVerticalDecoration
import com.jeremyliao.liveeventbus.LiveEventBus

class KoTextbookFragment : LazyLoadFragment() {
    companion object {

        /**
         * These argument keys are put into the bundle for both routed screens.
         */
        private const val TITLE = "title"
        private const val SECTION_ID = "section_id"

        fun newInstance(): KoTextbookFragment {
            val args = Bundle()
            val fragment = KoTextbookFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val mBinding by lazy { KoFragmentTextbookBinding.inflate(layoutInflater) }
    private val mSectionAdapter by lazy { KoTextbookSectionItemAdapter() }

    private val mViewModel by viewModels<KoViewModel>()
    /**
     * setList sets this from multi_level_chapter, and it decides which route a section click
     * opens.
     */
    private var mHasSubCatalog = false

    /**
     * This is the section to continue from, taken from the header data. A value of zero or below
     * makes the start button use the first listed section instead.
     */
    private var mSectionId = 0

    private var mSectionTitle = ""

    /**
     * Holds the last loaded sections so click handlers can look them up by adapter position. The
     * adapter is given this same list.
     */
    private val mSectionList = ArrayList<TextbookSectionEntity>()

    override fun initFragmentView() {
        super.initFragmentView()
        // The loading state stays up until the observer replaces it with content or an error.
        showLoading()
        initView()
        initObserver()
        initClickEvent()
    }

    private fun initView() {
        ImmersionBar.with(this)
            .titleBar(mBinding.topBarRoot)
            .navigationBarColor(R.color.common_white)
            .statusBarDarkFont(true)
            .init()

        mBinding.bookSectionRv.apply {
            adapter = mSectionAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addItemDecoration(SpaceVerticalDecoration(15f.dp2px().toInt()))
        }

        val statusBarHeight = BarUtils.getStatusBarHeight()
        (mBinding.bookCoverIv.layoutParams as? ConstraintLayout.LayoutParams)?.setMargins(0, 60f.dp2pxInt() + statusBarHeight, 0, 0)
        LogFactory.d("KoTextbook", "initView: statusBarHeight = $statusBarHeight ")
        // The top bar and divider start fully transparent. mutate() keeps these alpha changes from
        // affecting drawables shared with other views.
        mBinding.topBarRoot.background.mutate().alpha = 0
        mBinding.dividerLine.background.mutate().alpha = 0

        // Fade in the top bar and divider, fade out the scroll background as the page scrolls
        mBinding.scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            val alpha = scrollY * 1.25
            mBinding.topBarRoot.background.mutate().alpha = alpha.toInt().coerceAtMost(255)
            mBinding.dividerLine.background.mutate().alpha = alpha.toInt().coerceAtMost(255)
            mBinding.scrollView.background.mutate().alpha = (255 - alpha).toInt().coerceAtLeast(0)
        }
    }

    override fun lazyInit() {
        super.lazyInit()
        mViewModel.loadTextbookInfo()
    }

    private fun initObserver() {
        mViewModel.textbookData.observe(viewLifecycleOwner) {
            val text = it.info
            val t = it.unit
            // A successful result with a null info goes to the error state. A null unit shows the
            // header but leaves the list as it was.
            if (it.success && text != null) {
                showContent(mBinding.root)
                // The list is filled only when setHeaderView reports that a textbook is set.
                if (setHeaderView(text) && t != null) {
                    setList(t)
                }
            } else {
                showError()
            }

        }
        // Any post on this key reloads the data. The observer is tied to the fragment's lifecycle,
        // not the view's.
        LiveEventBus.get("tb_msg_key_fresh_home_list", NoneParamsMsgEvent::class.java).observe(this) {
            mViewModel.loadTextbookInfo()
        }
    }

    private fun initClickEvent() {
        mSectionAdapter.setOnItemClickListener { _, _, position ->
            withLogin {
                // getOrNull means a position outside the list does nothing.
                val entity = mSectionList.getOrNull(position)
                entity?.let { e ->
                    routeTo(if (mHasSubCatalog) "/textbook_a/sub_catalog" else "/textbook_a/content_list") {
                        putString(TITLE, e.sectionName)
                        putInt(SECTION_ID, e.sectionId)
                    }
                }
            }
        }
        mBinding.startLearnTv.setOnClickListener {
            // If there is no section to continue, the first listed section is opened. If the list
            // is empty, nothing happens.
            if (mSectionId <= 0) {
                val entity = mSectionList.getOrNull(0)
                entity?.let { e ->
                    routeTo("/textbook_a/content_list") {
                        putString(TITLE, e.sectionName)
                        putInt(SECTION_ID, e.sectionId)
                    }
                }
            } else {
                routeTo("/textbook_a/content_list") {
                    putString(TITLE, mSectionTitle)
                    putInt(SECTION_ID, mSectionId)
                }
            }
        }
        mBinding.changeBookTv.onClick {
            KoTextbookSelectFragment.showFragment(false, childFragmentManager, R.id.container, true)
        }
        setRetryClick {
            mViewModel.loadTextbookInfo()
        }
    }

    private fun setHeaderView(info: TextbookCurrentTextbookApiEntity): Boolean {
        // A book_id of 0 or a blank name counts as no current textbook.
        return if (info.book_id == 0 || info.book_name.isBlank()) {
            // 需要显示空态。跳转选择教材界面
            KoTextbookSelectFragment.showFragment(true, childFragmentManager, R.id.container, false)
            false
        } else {
            mBinding.bookNameTv.text = info.book_name
            mBinding.bookDescTv.text = info.desc
            mBinding.startLearnTv.text =
                if (info.section_id <= 0) getResString(com.iflytek.clst.component_ko.R.string.ko_textbook_start_learn) else getResString(
                    com.iflytek.clst.component_ko.R.string.ko_continue_learn
                )
            loadImageWithUrl(requireContext(), info.book_pic1, mBinding.bookCoverIv)
            // These values are cached for the start button's click handler.
            mSectionId = info.section_id
            mSectionTitle = info.section_name
            true
        }
    }

    private fun setList(unit: TextbookUnitEntity) {
        mHasSubCatalog = (unit.multi_level_chapter == 2)
        // Clearing first makes each reload replace the list instead of appending to it.
        mSectionList.clear()
        unit.section_rows.forEach {
            mSectionList.add(
                TextbookSectionEntity(
                    it.section_id, it.section_name, it.section_pic, it.completed_percent
                )
            )
        }
        // The adapter receives the same list instance held in mSectionList.
        mSectionAdapter.setList(mSectionList)
    }

}
