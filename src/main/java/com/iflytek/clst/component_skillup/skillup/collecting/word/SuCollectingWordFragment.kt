/*
 * Shows the user's collected words in a list grouped by the first letter of their pinyin, with a
 * side index bar that jumps to a group and a coloured total count. onCreateView sets up the
 * RecyclerView and shows a loading state. lazyInit observes the shared view model's word list, and
 * onResume asks that view model to fetch the list again. Each result is turned into word entities,
 * which are grouped under a letter or "#" and sorted; the groups then feed both the adapter and
 * the index bar.
 */
package com.iflytek.clst.component_skillup.skillup.collecting.word

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.databinding.SuFragmentCollectingWordBinding
import com.iflytek.clst.component_skillup.skillup.collecting.practices.SuCollectingSpeakingPracticedActivity
import com.iflytek.ksf.component.getColor
import com.iflytek.library_business.fragment.LazyLoadFragment
import com.iflytek.library_business.net.CommonBusViewModel
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.getMultiLanguageFieldStr

class SuCollectingWordFragment : LazyLoadFragment() {

    private val mCommonBusViewModel by viewModels<CommonBusViewModel>()
    private lateinit var mBinding: SuFragmentCollectingWordBinding

    /**
     * Kept as a field because the index bar's scroll callback needs it after onCreateView returns.
     */
    private lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Created on first use. A tapped word starts the speaking-practice screen for its wordId, but
     * only from inside the block handed to the item's resourceStatusTypes.onResourceClicked.
     */
    private val mAdapter by lazy {
        SuCollectingWordAdapter().apply {
            onItemClick = {
                it.resourceStatusTypes.onResourceClicked {
                    SuCollectingSpeakingPracticedActivity.startActivity(requireActivity(), wordId = it.wordId)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class supplies the view returned here. The binding's root is inflated
        // unattached and is only passed to showContent once words arrive.
        val rv = super.onCreateView(inflater, container, savedInstanceState)
        showLoading()
        mLayoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        mBinding = SuFragmentCollectingWordBinding.inflate(inflater, container, false).apply {
            myWordRv.adapter = mAdapter
            myWordRv.layoutManager = mLayoutManager
        }
        return rv
    }

    override fun lazyInit() {
        // Any result other than KResult.Success shows the error state.
        mCommonBusViewModel.collectWordList.observe(viewLifecycleOwner) { result ->
            if (result is KResult.Success) {
                val items = result.data.items
                if (items.isNullOrEmpty()) {
                    showEmpty()
                } else {
                    // Null word ids, words and pinyin become empty strings, so the pinyin checks
                    // below never see null.
                    val words = mutableListOf<CollectingWordItemEntity>()
                    items.forEach { item ->
                        words.add(
                            CollectingWordItemEntity(
                                wordId = item.word_id.orEmpty(),
                                content = item.word.orEmpty(),
                                translate = item.getMultiLanguageFieldStr("translation", item.translation_en),
                                pinyin = item.pinyin.orEmpty(),
                                resourceStatus = item.resourceStatus,
                            )
                        )
                    }
                    val list = mutableListOf<CollectingWordParentEntity>()
                    mBinding.indexBarSiv.apply {
                        // The callback captures list itself, so a tap searches the groups in their
                        // final sorted order. A group's index in list is its adapter position,
                        // which is scrolled to with a 50-pixel offset.
                        setScrollToTag { tag -> mLayoutManager.scrollToPositionWithOffset(list.indexOfFirst { it.tag == tag }, 50) }
                        setTextHintView(mBinding.myWordSideBarHint)
                    }
                    val tags = mutableListOf<String>()
                    // Group words by the first letter of their pinyin; everything else goes under "#"
                    words.forEach { collectWord ->
                        val firstWordEnglish = if (collectWord.pinyin.isNotBlank()) {
                            // Only the first character counts: pinyin "ni3" gives "N". A first
                            // character that is not A–Z after uppercasing, such as a digit or "ā",
                            // falls to "#".
                            collectWord.pinyin.substring(0, 1).uppercase()
                        } else {
                            "#"
                        }

                        if (firstWordEnglish matches "[A-Z]".toRegex()) {
                            collectWord.tag = firstWordEnglish
                            // tags records which groups already exist, so each letter gets exactly
                            // one CollectingWordParentEntity. Later words with that letter are
                            // appended to it in fetch order.
                            if (tags.contains(firstWordEnglish)) {
                                list.firstOrNull { it.tag == firstWordEnglish }?.words?.add(collectWord)
                            } else {
                                tags.add(firstWordEnglish)
                                list.add(CollectingWordParentEntity(firstWordEnglish).apply { this.words.add(collectWord) })
                            }
                        } else {
                            collectWord.tag = "#"
                            if (tags.contains("#")) {
                                list.firstOrNull { it.tag == "#" }?.words?.add(collectWord)
                            } else {
                                tags.add("#")
                                list.add(CollectingWordParentEntity("#").apply { this.words.add(collectWord) })
                            }
                        }
                    }

                    // Letters sort ascending and "#" goes last; for example, groups N, #, A become
                    // A, N, #. At most one "#" group exists, so two "#" tags are never compared.
                    list.sortWith { o1, o2 ->
                        if (o1.tag == "#") 1
                        else {
                            if (o2.tag == "#") -1 else o1.tag.compareTo(o2.tag)
                        }
                    }
                    // `tags` is sorted the same way as `list`.
                    tags.sortWith { a, b -> if (a == "#") 1 else if (b == "#") -1 else a.compareTo(b) }
                    mBinding.indexBarSiv.setSourceData(tags)

                    if (list.isNotEmpty()) {
                        mAdapter.setList(list)
                        // The total counts words, not groups.
                        val totalWordStr = words.size.toString()
                        val totalLabel = getString(R.string.su_total_colon)
                        // With a 7-character label and 12 words, the span covers indices 7 to 9.
                        val totalWordSpannableStr = SpannableString("${totalLabel}${totalWordStr}")
                        // Colors only the count, which starts right after the label.
                        totalWordSpannableStr.setSpan(ForegroundColorSpan(getColor(R.color.base_theme_color)), totalLabel.length, totalWordStr.length + totalLabel.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        mBinding.myWordTotalTv.text = totalWordSpannableStr
                        showContent(mBinding.root)
                    } else {
                        showEmpty()
                    }
                }
            } else {
                showError()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A fresh fetch on each resume picks up words collected elsewhere, and every new result
        // reaches the observer set in lazyInit.
        mCommonBusViewModel.fetchCollectWordList()
    }

    /**
     * Binds one word row with its content and translation and has no click handling.
     */
    class SuWordAdapter : BaseQuickAdapter<CollectingWordItemEntity, BaseViewHolder>(R.layout.su_item_collecting_word) {

        override fun convert(holder: BaseViewHolder, item: CollectingWordItemEntity) {
            holder.setText(R.id.collectWordTv, item.content)
            holder.setText(R.id.collectTranslationTv, item.translate)
        }

    }
}
