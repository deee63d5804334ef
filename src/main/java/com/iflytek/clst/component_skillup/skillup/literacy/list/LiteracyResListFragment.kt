/*
 * Shows one level's literacy resources as a three-column grid, taking the level list from a
 * LiteracyViewModel shared with the host activity or the parent fragment. The arguments choose the
 * level index and which owner holds the view model. When the level list arrives, each resource is
 * flagged for download by checking the local download table on the IO dispatcher. The result then
 * replaces both the list used for click lookup and the adapter data. A tap needs login and passes
 * the resource's status check, then downloads the resource before opening its preview.
 */
package com.iflytek.clst.component_skillup.skillup.literacy.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.iflytek.clst.component_skillup.databinding.SuFragmentResourceLiteracyBinding
import com.iflytek.clst.component_skillup.skillup.literacy.LiteracyListItem
import com.iflytek.clst.component_skillup.skillup.literacy.LiteracyResource
import com.iflytek.clst.component_skillup.skillup.literacy.LiteracyViewModel
import com.iflytek.clst.component_skillup.skillup.literacy.preview.LiteracyPreviewActivity
import com.iflytek.clst.component_skillup.task.LiteracyDownloadTask
import com.iflytek.library_business.db.DBUtils
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.extensions.withLogin
import com.iflytek.library_business.fragment.LazyLoadFragment
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.GridSpacingItemDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LiteracyResListFragment : LazyLoadFragment() {

    companion object {

        private const val INDEX = "index"
        private const val PARENT_IS_ACTIVITY = "parent_is_activity"

        /**
         * @param index 索引从0开始
         * @param parentIsActivity 父类是否是activity,是:从activity中获取，否：从fragment中获取
         */
        fun newInstance(index: Int, parentIsActivity: Boolean = true) =
            LiteracyResListFragment().apply {
                arguments = Bundle().apply {
                    putInt(INDEX, index)
                    putBoolean(PARENT_IS_ACTIVITY, parentIsActivity)
                }
            }
    }

    private lateinit var mBinding: SuFragmentResourceLiteracyBinding

    override fun initArguments() {
        // Bundle.getInt gives 0 for a missing key, so the elvis default applies only when no
        // arguments were set; likewise getBoolean gives false for a missing key.
        mIndex = arguments?.getInt(INDEX) ?: 0
        mParentIsActivity = arguments?.getBoolean(PARENT_IS_ACTIVITY) ?: true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        showLoading()
        // The binding is inflated apart from the view returned by super; its root is handed over
        // in showContent once the data has loaded.
        mBinding = SuFragmentResourceLiteracyBinding.inflate(layoutInflater)
        mBinding.literacyRv.apply {
            adapter = mAdapter
            layoutManager = GridLayoutManager(requireContext(), 3)
            addItemDecoration(GridSpacingItemDecoration(3, dp2px(18f).toInt(), true))
        }
        // Position indexes mDataList, which handleResult keeps equal to the adapter list;
        // getOrNull ignores a position that is out of range.
        mAdapter.setOnItemClickListener { _, _, position ->
            mDataList.getOrNull(position)?.let { resource ->
                withLogin {
                    resource.getResourceStatusTypes().onResourceClicked {
                        val activity = activity
                        // The download task needs an AppCompatActivity; with any other host the
                        // tap does nothing.
                        if (activity is AppCompatActivity) {
                            //先下载资源，再打开预览
                            LiteracyDownloadTask(activity).start(
                                resource
                            ) {
                                // The preview opens only from the download task's completion
                                // callback.
                                LiteracyPreviewActivity.startActivity(requireActivity(), resource)
                            }
                        }
                    }

                }
            }
        }
        return view
    }

    override fun lazyInit() {
        mViewModel.levelResult.observe(viewLifecycleOwner) {
            handleResult(it.toMutableList())
        }
    }

    private fun handleResult(data: MutableList<LiteracyListItem>) {
        // The block waits until the fragment is at least started before running.
        lifecycleScope.launchWhenStarted {
            try {
                //查出已经下载好的文件
                val result = withContext(Dispatchers.IO) {
                    val list = DBUtils.queryDownloadAllResData()
                    // data[mIndex] throws when the level list has fewer than mIndex + 1 entries;
                    // the catch below then shows the error state.
                    data[mIndex].resources.forEach { resourceApi ->
                        val foundDownloadData = list.find {
                            // A resource counts as downloaded when any stored record matches
                            // either its exercise or its challenge resource code.
                            if (it.resourceCode == resourceApi.exercise_resource.resource_code || it.resourceCode == resourceApi.challenge_resource.resource_code) {
                                return@find true
                            } else {
                                return@find false
                            }
                        }
                        // needDownload is written on the resource objects themselves, so the
                        // adapter reads it when it binds them.
                        resourceApi.needDownload = foundDownloadData == null
                    }
                    data[mIndex].resources.toMutableList()
                }
                // mDataList is refilled in step with the adapter so that click positions resolve
                // to the same resources.
                mDataList.clear()
                mDataList.addAll(result)
                mAdapter.setList(result)
                showContent(mBinding.root)
            } catch (e: Exception) {
                debugToast(e.message.toString())
                showError()
            }
        }
    }

    //viewmodel从activity或父fragment获取
    private val mViewModel by lazy {
        // The owner is fixed on first access, so this must first be read after initArguments has
        // set mParentIsActivity, as lazyInit does.
        if (mParentIsActivity) {
            ViewModelProvider(
                requireActivity().viewModelStore,
                requireActivity().defaultViewModelProviderFactory
            ).get(LiteracyViewModel::class.java)
        } else {
            ViewModelProvider(
                requireParentFragment().viewModelStore,
                requireParentFragment().defaultViewModelProviderFactory
            ).get(LiteracyViewModel::class.java)
        }
    }

    //是否从activity获取viewmodel
    private var mParentIsActivity = true

    private var mIndex = 0

    private val mAdapter: LiteracyResListAdapter = LiteracyResListAdapter()

    private val mDataList = mutableListOf<LiteracyResource>()
}
