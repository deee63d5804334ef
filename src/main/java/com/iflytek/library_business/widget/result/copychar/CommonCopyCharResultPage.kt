/*
 * Result page for the most-copied-characters exercise, built on CommonResultPage. initView sets up
 * the RecyclerView. initContentView fills the page from the wrap: an optional comment block, a
 * score header and the entity list. It then hands the root view to showContent.
 */
package com.iflytek.library_business.widget.result.copychar

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.library_business.card.adapter.CommonCopyCharResultAdapter
import com.iflytek.library_business.databinding.BusActivityCommonMostResultPageNobgBinding
import com.iflytek.library_business.databinding.BusCommonResultHeader3Binding
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.route.service.IQuestionDispatchService
import com.iflytek.library_business.utils.bindView
import com.iflytek.library_business.widget.SpaceVerticalDecoration
import com.iflytek.library_business.widget.result.CommonCopyCharResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap
import com.iflytek.library_business.widget.result.common.CommonResultPage

/**
 * 统一的最多抄写字结果页面
 */
abstract class CommonCopyCharResultPage : CommonResultPage<CommonCopyCharResultEntity>() {

    private val mBinding by lazy {
        BusActivityCommonMostResultPageNobgBinding.inflate(layoutInflater)
    }

    /**
     * Lazy, so the header is inflated and attached to headerContainer on first use, which also
     * forces mBinding to inflate.
     */
    private val mHeader3Binding by lazy {
        BusCommonResultHeader3Binding.inflate(layoutInflater, mBinding.headerContainer, true)
    }

    private val mDataList = mutableListOf<CommonCopyCharResultEntity>()

    /**
     * The router lookup can yield null, and then no comment is rendered even when the block is
     * made visible.
     */
    private val mCommentService by lazy {
        ARouter.getInstance().build("/question_s/service").navigation() as? IQuestionDispatchService
    }

    private val mAdapter = CommonCopyCharResultAdapter()

    override fun initView() {
        super.initView()
        mBinding.itemRv.run {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(this@CommonCopyCharResultPage)
            // Each row gets 10dp of vertical spacing.
            addItemDecoration(SpaceVerticalDecoration(10f.dp2px().toInt()))
            itemAnimator = null
        }
    }

    override fun initContentView(wrap: CommonResultEntityWrap<CommonCopyCharResultEntity>, headerType: Int) {
        super.initContentView(wrap, headerType)
        //获取答案数据
        val dataList = wrap.entities.map { it.item }.toMutableList()
        //评语容器
        mBinding.busCommonContainer.run {
            // The comment block stays hidden unless a comment exists and reports itself valid.
            wrap.comment?.let {
                if (it.isValid()) {
                    root.visibility = View.VISIBLE
                    wrap.comment?.let {
                        mCommentService?.renderComment(it, this@CommonCopyCharResultPage, commentContainer)
                    }
                }
            }
        }
        //顶部正确率
        mHeader3Binding.bindView(wrap.percentScore, true, showDynamicPage = mShowDynamicPage, totalCount = wrap.entities.size)
        mDataList.run {
            clear()
            addAll(dataList)
        }
        // The adapter receives the whole entity wrappers, while mDataList holds only their items.
        mAdapter.setNewInstance(wrap.entities)
        showContent(mBinding.root)
    }
}
