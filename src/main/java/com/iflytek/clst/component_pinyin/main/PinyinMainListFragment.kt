/*
 * Shows the pinyin resources of one type as a list, loaded lazily and reloaded whenever the host
 * activity signals a refresh. The factory puts index and type id into the arguments, and
 * initArguments reads them back before loading. In lazyInit the fragment observes the
 * activity-scoped refresh toggle, and each emission starts a new request through
 * CommonBusViewModel. Success with items fills the adapter, success with no items shows the empty
 * state, and any other result shows the error state. Tapping a tag first downloads that resource
 * and only then opens its detail page.
 */
package com.iflytek.clst.component_pinyin.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.iflytek.clst.component_pinyin.PinyinApiResponse
import com.iflytek.clst.component_pinyin.databinding.PyActivityPinyinMainListBinding
import com.iflytek.clst.component_pinyin.detail.PinyinDetailActivity
import com.iflytek.clst.component_pinyin.main.adapter.PinyinMainListAdapter
import com.iflytek.clst.component_pinyin.task.PinyinDownloadTask
import com.iflytek.library_business.fragment.LazyLoadFragment
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult

class PinyinMainListFragment : LazyLoadFragment() {
    companion object {
        private const val INDEX = "index"
        private const val TYPE_ID = "type_id"
        /**
         * Values go into the arguments Bundle rather than fields, so they survive the fragment
         * being recreated by the system.
         */
        fun newInstance(index: Int, typeId: Int): PinyinMainListFragment {
            val fragment = PinyinMainListFragment()
            fragment.arguments = Bundle().apply {
                putInt(INDEX, index)
                putInt(TYPE_ID, typeId)
            }
            return fragment
        }
    }

    private lateinit var mBinding: PyActivityPinyinMainListBinding
    private var mIndex: Int = 0
    private var mTypeId: Int = 0

    /**
     * Scoped to the activity, so this is the same PinyinMainViewModel that
     * PinyinMainListTabActivity refreshes in onResume.
     */
    private val mActivityViewModel by activityViewModels<PinyinMainViewModel>()
    private val mCommonBusViewModel by viewModels<CommonBusViewModel>()
    /**
     * Keeps the most recent request's LiveData so the next refresh can detach from it.
     */
    private var mResultLiveData: LiveData<*>? = null

    private val mAdapter by lazy {
        PinyinMainListAdapter().apply {
            // Download the resource first, then open its detail page
            mTagClickListener = { data ->
                PinyinDownloadTask(activity as AppCompatActivity).start(data) {
                    PinyinDetailActivity.startActivity(requireActivity(), data)
                }
            }
        }
    }

    override fun initArguments() {
        // Falls back to 0 when there are no arguments; getInt also gives 0 for a missing key.
        mIndex = arguments?.getInt(INDEX) ?: 0
        mTypeId = arguments?.getInt(TYPE_ID) ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout made by the base class is what gets returned, while the list binding is only
        // handed over later through showContent.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // Loading stays visible until the first result arrives in handleResult or showError.
        showLoading()
        mBinding = PyActivityPinyinMainListBinding.inflate(inflater, container, false)
        mBinding.rvList.layoutManager = LinearLayoutManager(mBinding.rvList.context)
        mBinding.rvList.adapter = mAdapter
        return rootView
    }

    override fun lazyInit() {
        mActivityViewModel.refreshToggle.observe(this) {
            // Drops observers on the previous request so a late response to it cannot overwrite
            // the newer list.
            mResultLiveData?.removeObservers(this)
            val result = mCommonBusViewModel.getResourceListByType(
                "pinyin", mTypeId,
                PinyinApiResponse::class.java,
            )
            mResultLiveData = result
            result.observe(this) {
                when (it) {
                    is KResult.Success -> {
                        handleResult(it.data)
                    }

                    else -> {
                        showError()
                    }
                }
            }
        }
    }

    private fun handleResult(data: PinyinApiResponse) {
        // A null list and an empty list both lead to the empty state.
        if (data.items.isNullOrEmpty()) {
            showEmpty()
        } else {
            mAdapter.setList(data.items)
            showContent(mBinding.root)
        }
    }
}
