/*
 * Shows the user's collected sentences in a vertical list fed by CommonBusViewModel's
 * collectResourceList. onCreateView builds the list and its click handling, lazyInit subscribes to
 * results, and onResume asks for the list again each time the fragment resumes, so the subscribed
 * observer receives every fresh result. A success with items fills the adapter and shows the
 * content, a success with null or empty items shows the empty state, and any other result shows
 * the error state. Tapping a row hands the opening of the speaking practice screen for that
 * sentence to the item's resource check.
 */
package com.iflytek.clst.component_skillup.skillup.collecting.sentence

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.databinding.SuFragmentCollectingSentenceBinding
import com.iflytek.clst.component_skillup.skillup.collecting.practices.SuCollectingSpeakingPracticedActivity
import com.iflytek.library_business.api.CollectResourceItem
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.fragment.LazyLoadFragment
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.widget.CommonVerticalDividerDecoration

/** 句子收藏 */
class SuCollectingSentenceFragment : LazyLoadFragment() {

    private lateinit var mBinding: SuFragmentCollectingSentenceBinding

    private val mAdapter by lazy {
        SuMySentencePracticeBookAdapter()
    }
    private val mCommonBusViewModel: CommonBusViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The view returned is the superclass's root. mBinding's own root is inflated without
        // being attached and is only passed to showContent once data arrives.
        val root = super.onCreateView(inflater, container, savedInstanceState)

        // The loading state stays up until the observer in lazyInit gets its first result.
        showLoading()

        mBinding = SuFragmentCollectingSentenceBinding.inflate(inflater, container, false).apply {
            pbsRv.apply {
                adapter = mAdapter
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

                val decoration = CommonVerticalDividerDecoration(
                    dp2px(10),
                    dp2px(2),
                    ContextCompat.getColor(context, R.color.common_divider)
                )
                addItemDecoration(decoration)
            }
        }
        // The item is looked up by position and may be null. The practice screen only receives the
        // sentence id converted to a string, and only from inside the onResourceClicked callback.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.getItemOrNull(position)?.let { item ->
                item.resourceStatusTypes?.onResourceClicked { // 资源检查
                    SuCollectingSpeakingPracticedActivity.startActivity(
                        requireActivity(),
                        item.sentence_id.toString()
                    )
                }
            }
        }
        return root
    }

    override fun lazyInit() {
        // The observer is tied to viewLifecycleOwner, so it stops with the view. It reads
        // mBinding, which therefore must already be inflated by onCreateView, or the lateinit
        // access throws.
        mCommonBusViewModel.collectResourceList.observe(viewLifecycleOwner) { result ->
            when (result) {
                is KResult.Success -> {
                    val items = result.data.items
                    if (items.isNullOrEmpty()) {
                        showEmpty()
                    } else {
                        // setList replaces the whole list. An empty result goes to showEmpty
                        // without clearing the list set here.
                        mAdapter.setList(items)
                        showContent(mBinding.root)
                    }
                }
                else -> {
                    showError()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back from the practice screen reloads the list. The
        // observer then re-renders it.
        mCommonBusViewModel.fetchCollectResourceList(Int.MAX_VALUE, 0)
    }

    class SuMySentencePracticeBookAdapter :
        BaseQuickAdapter<CollectResourceItem, BaseViewHolder>(R.layout.su_item_collecting_sentence) {
        override fun convert(holder: BaseViewHolder, item: CollectResourceItem) {
            holder.setText(R.id.pbsSentenceContent, item.evaluate_text)
            // The vip icon is hidden unless the resource status reports locked.
            holder.setGone(R.id.vip_iv, !item.resourceStatusTypes.isLocked)
        }
    }
}
