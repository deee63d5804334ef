/*
 * Shows one word-choice question in the arena. The item comes in through the fragment arguments
 * set by newInstance. Its text is drawn as white pinyin text, and its answers are shuffled into
 * rows handled by SelectItemAdapter. When an answer is tapped, a right or wrong sound plays. The
 * chosen text, whether it is correct and the whole seconds since onCreate then go to the parent
 * PKFragment.
 */
package com.iflytek.clst.component_pk.arena.chips.selectitem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.iflytek.clst.component_pk.R
import com.iflytek.clst.component_pk.api.PKConfigJsonEntity
import com.iflytek.clst.component_pk.api.SelectItemData
import com.iflytek.clst.component_pk.arena.ArenaActivity
import com.iflytek.clst.component_pk.arena.ArenaViewModel
import com.iflytek.clst.component_pk.arena.fragment.PKFragment
import com.iflytek.clst.component_pk.databinding.PkFragmentArenaProcessingWordChoiceBinding
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.extensions.isPad
import com.iflytek.library_business.fragment.BaseFragment
import com.iflytek.library_business.helper.FeedbackSoundPlayer
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.widget.GridSpacingItemDecoration
import com.iflytek.library_business.widget.SpaceVerticalDecoration

/**
 * 单词选择逻辑处理
 */
class PKWordChoiceFragment : BaseFragment(), OnSelectItemClickListener {

    private val mViewModel: ArenaViewModel by activityViewModels()

    /**
     * Assigned in onActivityCreated only when the arguments hold an item; otherwise it stays
     * uninitialized and initView is never reached.
     */
    private lateinit var mItemData: PKConfigJsonEntity.Item


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts the answer timer, so the time reported in onItemClick includes view creation and
        // setup.
        mLastTime = System.currentTimeMillis()
    }

    private var mLastTime: Long = 0

    private lateinit var mContext: ArenaActivity
    private lateinit var mPkFragment: PKFragment

    private lateinit var mBinding: PkFragmentArenaProcessingWordChoiceBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflateView = super.onCreateView(inflater, container, savedInstanceState)
        mBinding = PkFragmentArenaProcessingWordChoiceBinding.inflate(inflater, container, false)
        // The base view is returned, and the binding's root is placed inside it through
        // showContent.
        showContent(mBinding.root)
        transparentBg()
        return inflateView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val data = arguments?.getParcelable<PKConfigJsonEntity.Item>(CONFIG_DATA)

        // Without the parcelable item there is nothing to ask, so the error state is shown and
        // setup stops here.
        if (data == null) {
            showError()
            return
        }

        mItemData = data

        // Both casts throw if the fragment sits in another activity or parent; the parent
        // PKFragment receives every answer.
        mContext = activity as ArenaActivity
        mPkFragment = parentFragment as PKFragment
        initView()
    }

    private fun initView() {
        val convert = PinyinTextHelper.convert(mItemData.content)
        val clColorList = convert.colorList
        val white = ContextCompat.getColor(requireContext(), R.color.common_white)
        // One white entry per color from the converter, so the list keeps the color list's length
        // but drops its colors.
        mBinding.contentTv.setPinyinText(
            convert.pinyinText,
            clColorList.map { white }
        )
        // 配置列表
        val selectItemRv = mBinding.selectItemRv
        val isPad = isPad()
        // Tablets get a two-column grid with 14dp spacing; phones get a vertical list with 15dp
        // gaps.
        selectItemRv.layoutManager = if (isPad) {
            GridLayoutManager(selectItemRv.context, 2)
        } else {
            LinearLayoutManager(selectItemRv.context, LinearLayoutManager.VERTICAL, false)
        }

        if (isPad) {
            val horizontalExpansionWidth = 14f.dp2px().toInt()
            selectItemRv.addItemDecoration(
                GridSpacingItemDecoration(
                    2,
                    horizontalExpansionWidth,
                    false
                )
            )
        } else {
            selectItemRv.addItemDecoration(SpaceVerticalDecoration(15f.dp2pxInt()))
        }



        // The fragment itself is the click listener, so taps come back to onItemClick.
        selectItemRv.adapter = SelectItemAdapter(
            structureItemData(),
            this
        )
    }

    private fun structureItemData(): MutableList<SelectItemData> {
        val selectItemDataList: MutableList<SelectItemData> = ArrayList()
        mItemData.answers.forEach {
            // The answer text gets one space on each side; correctness is copied from the answer
            // entry.
            val element = SelectItemData(" ${it.content} ", 1, it.correct)
            selectItemDataList.add(element)
        }

        // Shuffled so the correct answer does not keep a fixed position; with no answers the list
        // is simply empty.
        selectItemDataList.shuffle()
        return selectItemDataList
    }

    companion object {


        private const val TAG = "PKWordChoiceFragment"

        /**
         * Stores the item under CONFIG_DATA so onActivityCreated can read it back.
         */
        fun newInstance(itemData: PKConfigJsonEntity.Item): PKWordChoiceFragment =
            PKWordChoiceFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable(CONFIG_DATA, itemData)
                arguments = bundle
            }

        private const val CONFIG_DATA = "config_data"
    }

    override fun onItemClick(data: SelectItemData) {
        playAnswerFeedbackSound(data.correctAnswer)

        val costTimeMs = System.currentTimeMillis() - mLastTime

        // Integer division truncates to whole seconds: 2,500 ms is reported as 2, and anything
        // under a second as 0.
        mPkFragment.userAnswered(data.content, data.correctAnswer, costTimeMs / 1000)
    }

    private fun playAnswerFeedbackSound(isRight: Boolean) {
        val soundName = if (isRight) {
            "ringtone_arena_select_right"
        } else {
            "ringtone_arena_select_error"
        }
        FeedbackSoundPlayer.playSound(soundName)
    }
}
