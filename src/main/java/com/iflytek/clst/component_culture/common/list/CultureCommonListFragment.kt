/*
 * Shows one tab's content as a two-column grid, selected by the category type and part id passed
 * in its arguments. On every resume it picks the view model's list LiveData for that type,
 * replaces any earlier observer on it, and then writes the part id into the view model. A non-null
 * list goes to the adapter, or to the empty state if it has no items. A null result shows the
 * error state. Tapping a grid item runs behind a login check and opens the play screen with the
 * item's type and mark.
 */
package com.iflytek.clst.component_culture.common.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager

import com.iflytek.clst.component_culture.common.CommonTabListStatusData
import com.iflytek.clst.component_culture.common.CultureCommonViewModel
import com.iflytek.clst.component_culture.common.play.CultureCommonPlayActivity
import com.iflytek.clst.component_culture.databinding.CuFragmentCultureCommonListBinding
import com.iflytek.clst.component_culture.recitation.CrosswiseCoverContentAdapter
import com.iflytek.clst.component_culture.recitation.CrosswiseCoverContentEntity
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.extensions.withLogin
import com.iflytek.library_business.fragment.LazyLoadFragment
import com.iflytek.library_business.widget.GridSpacingItemDecoration

class CultureCommonListFragment : LazyLoadFragment() {

    companion object {
        private const val TYPE = "type"
        private const val PART_ID = "part_id"

        /**
         * 创建 Fragment
         */
        fun newInstance(type: Int, partId: Int) = CultureCommonListFragment().apply {
            arguments = Bundle().apply {
                putInt(TYPE, type)
                putInt(PART_ID, partId)
            }
        }
    }

    private lateinit var mBinding: CuFragmentCultureCommonListBinding

    private var mPartId: Int = 0

    private var mType: Int = CultureCommonListActivity.TYPE_CLASSICAL_RECITATION

    private val mViewModel: CultureCommonViewModel by viewModels()

    private val mAdapter = CrosswiseCoverContentAdapter()

    private val mDataList = mutableListOf<CrosswiseCoverContentEntity>()

    override fun initArguments() {
        // Bundle.getInt returns 0 for a missing key, so the elvis defaults only apply when
        // arguments itself is null.
        mType = arguments?.getInt(TYPE) ?: CultureCommonListActivity.TYPE_CLASSICAL_RECITATION
        mPartId = arguments?.getInt(PART_ID) ?: 0
    }

    override fun lazyInit() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base page is what gets returned. The binding's root is handed over to it later
        // through showContent once data arrives.
        val page = super.onCreateView(inflater, container, savedInstanceState)
        showLoading()
        mBinding = CuFragmentCultureCommonListBinding.inflate(inflater, container, false)
        mBinding.contentRv.adapter = mAdapter
        mBinding.contentRv.layoutManager = GridLayoutManager(requireContext(), 2)
        mBinding.contentRv.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                15f.dp2pxInt(),
                true
            )
        )
        // position indexes mDataList, which initContent keeps in step with the adapter list.
        // getOrNull ignores a position outside it.
        mAdapter.setOnItemClickListener { _, _, position ->
            withLogin {
                mDataList.getOrNull(position)?.run {
                    CultureCommonPlayActivity.startActivity(requireActivity(), mType, mark)
                }
            }
        }
        return page
    }

    override fun onResume() {
        super.onResume()
        // 2：诗词，3：成语，5：书法
        val liveData = when (mType) {
            CultureCommonListActivity.TYPE_NORMAL_RECITATION -> mViewModel.normalListData
            2 -> mViewModel.poetryListData
            3 -> mViewModel.idiomListData
            5 -> mViewModel.calligraphyListData
            CultureCommonListActivity.TYPE_CLASSICAL_RECITATION -> mViewModel.classicalListData
            else -> mViewModel.classicalListData
        }
        // onResume runs on every return to this fragment, so earlier observers are removed first.
        // Without this, each emission would trigger one callback per past resume.
        liveData.removeObservers(this)
        liveData.observe(this) { data: CommonTabListStatusData ->
            val success = data.success
            if (success != null) {
                initContent(success)
            } else {
                showError()
            }
        }
        // The part id is written on every resume, after the observer above is attached.
        mViewModel.partId.value = mPartId
    }

    /**
     * 初始化列表内容
     */
    private fun initContent(data: List<CrosswiseCoverContentEntity>) {
        // An empty list leaves mDataList and the adapter holding their previous items and only
        // switches the page to the empty state.
        if (data.isEmpty()) {
            showEmpty()
        } else {
            mDataList.clear()
            mDataList.addAll(data)
            mAdapter.setList(mDataList)
            showContent(mBinding.root)
        }
    }
}
