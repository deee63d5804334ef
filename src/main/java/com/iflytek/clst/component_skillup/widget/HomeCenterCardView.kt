/*
 * Shows a horizontal row of cards, each an icon and a text resource, and runs a card's optional
 * action when it is tapped. setCardList stores the list for the click lookup and hands the same
 * list to CardAdapter for binding. An item decoration sets the spacing from how many cards there
 * are.
 */
package com.iflytek.clst.component_skillup.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.databinding.SuLayoutCenterCardBinding
import com.iflytek.library_business.extensions.dp2pxInt

class HomeCenterCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Inflated without attaching, so init adds its root to this layout at the end; without that
     * addView the layout shows nothing.
     */
    private val mBinding by lazy {
        SuLayoutCenterCardBinding.inflate(LayoutInflater.from(context), this, false)
    }
    private val mAdapter = CardAdapter()

    companion object {
        private const val TAG = "HomeCenterCardView"
    }

    /**
     * Set only by setCardList, which also fills the adapter, so the click lookup and the displayed
     * cards use the same list.
     */
    private lateinit var mList: List<CardData>

    init {
        // getOrNull turns an out-of-range position into no action, and a card whose action is null
        // does nothing.
        mAdapter.setOnItemClickListener { _, _, position ->
            mList.getOrNull(position)?.action?.invoke()
        }

        mBinding.cardRv.adapter = mAdapter
        mBinding.cardRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mBinding.cardRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Only right offsets are set. The last card gets 15dp; the others get 22.5dp when
                // the adapter holds three or fewer cards and 10dp otherwise. For example, three
                // cards get 22.5, 22.5 and then 15.
                when (parent.getChildAdapterPosition(view)) {
                    state.itemCount - 1 -> outRect.right = dp2pxInt(15f)
                    else -> outRect.right = if (mAdapter.data.size <= 3) {
                        dp2pxInt(22.5f)
                    } else {
                        dp2pxInt(10f)
                    }
                }
            }

        })
        addView(mBinding.root)
    }

    fun setCardList(list: List<CardData>) {
        this.mList = list
        mAdapter.setList(list)
    }


    data class CardData(
        var txtRes: Int,
        var imgRes: Int,
        var action: (() -> Unit)? = null
    )

    class CardAdapter :
        BaseQuickAdapter<CardData, BaseViewHolder>(R.layout.su_item_center_card) {
        override fun convert(holder: BaseViewHolder, item: CardData) {
            holder.setText(R.id.cardTv, item.txtRes)
            holder.setImageResource(R.id.cardIv, item.imgRes)
        }
    }
}
