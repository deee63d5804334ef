/*
 * Binds each recitation section to a vertical list row that holds an optional large head cover and
 * a horizontal strip of covers. Every row's inner RecyclerView shares one recycled-view pool and
 * one spacing decoration created by the adapter, so inner item views can move between rows.
 * Horizontal scroll offsets are saved by row position when a row is recycled and restored when a
 * row at that position is bound again. See-all and head cover taps come through the child-click
 * mechanism, while taps on strip items go to the inner click listener as outer and inner
 * positions.
 */
package com.iflytek.clst.component_culture.recitation

import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_culture.R
import com.iflytek.clst.component_culture.widget.PlayLikeCountView
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.utils.loadRoundCornerImage
import com.iflytek.library_business.widget.GravitySnapHelper
import com.iflytek.library_business.widget.SpaceHorizontalDecoration
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class RecitationMainAdapter :
        BaseQuickAdapter<CrosswiseCoverData, RecitationMainAdapter.MyViewHolder>(
                R.layout.cu_item_recitation_main
        ) {
    init {
        // Registers see-all and the head cover so their taps reach the adapter's child-click
        // listener rather than the row click.
        addChildClickViewIds(R.id.seeAllTv, R.id.headBigCoverIv)
    }

    /**
     * Stays null until setInnerClickListener is called; until then taps on strip items do nothing.
     */
    private var mInnerClick: ((superP: Int, subP: Int) -> Unit)? = null

    /**
     * One pool for all inner strips, so cover views scrolled out of one section can be reused by
     * another.
     */
    private val mPool = RecyclerView.RecycledViewPool()
    private val mDecoration = SpaceHorizontalDecoration(dp2pxInt(15f))

    override fun createBaseViewHolder(view: View): MyViewHolder {
        return MyViewHolder(
                view,
                mDecoration,
                mPool
        )
    }


    override fun convert(holder: MyViewHolder, item: CrosswiseCoverData) {
        holder.itemTitle.text = item.title
        holder.pAdapter.setList(item.content)
        holder.seeAll.visibility = if (item.seeAllAction) View.VISIBLE else View.GONE

        if (null != item.head) {
            holder.headBigCoverGroup.visibility = View.VISIBLE
            loadRoundCornerImage(
                context,
                item.head.cover,
                holder.headBigCover,
                5F,
                RoundedCornersTransformation.CornerType.ALL
            )
            holder.headCoverTitle.text = item.head.title
            holder.headBigCoverCountView.setPlayLikeCount(
                item.head.playCount,
                item.head.likeCount
            )

        } else {
            holder.headBigCoverGroup.visibility = View.GONE
        }


        // Reassigned on every bind; adapterPosition is read at tap time, so the outer index
        // reflects where the row is when it is tapped.
        holder.pAdapter.setOnItemClickListener { _, _, position ->
            mInnerClick?.invoke(holder.adapterPosition, position)

        }

        val p = holder.layoutPosition

        // Saved state is looked up by layout position, so a reused holder gets the offset of the
        // row it now shows, not of the row it showed before.
        val lp = scrollStates[p]

        if (null != lp) {
            holder.contentCoverRv.layoutManager?.onRestoreInstanceState(lp)
        } else {
            // With no saved state the strip is reset to the start; otherwise a recycled holder
            // would keep the previous section's scroll offset.
            holder.contentCoverRv.layoutManager?.scrollToPosition(0)
        }


    }

    fun setInnerClickListener(innerClick: (superPosition: Int, subPosition: Int) -> Unit) {
        this.mInnerClick = innerClick
    }

    /**
     * Keyed by layout position rather than by section, and entries are overwritten but never
     * removed.
     */
    private val scrollStates = mutableMapOf<Int, Parcelable?>()
    override fun onViewRecycled(holder: MyViewHolder) {
        super.onViewRecycled(holder)

        // Saved here, before the holder is reused for another position, so convert can restore it
        // when this position is bound again.
        scrollStates[holder.layoutPosition] = holder.contentCoverRv.layoutManager?.onSaveInstanceState()


    }


    class MyViewHolder constructor(
            view: View,
            itemDecoration: RecyclerView.ItemDecoration,
            pool: RecyclerView.RecycledViewPool,
    ) :
            BaseViewHolder(view) {
        val itemTitle: TextView = view.findViewById(R.id.title)
        val seeAll: TextView = view.findViewById(R.id.seeAllTv)
        val headBigCover: ImageView = view.findViewById(R.id.headBigCoverIv)
        val headCoverTitle: TextView = view.findViewById(R.id.headCoverTitle)
        val contentCoverRv: RecyclerView = view.findViewById(R.id.contentCoverRv)
        val headBigCoverCountView: PlayLikeCountView = view.findViewById(R.id.headCountView)
        val headBigCoverGroup: Group = view.findViewById(R.id.headBigCoverRoot)


        val pAdapter: CrosswiseCoverContentAdapter = CrosswiseCoverContentAdapter()

        private val pLayoutManager: LinearLayoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)


        init {


            contentCoverRv.adapter = pAdapter
            contentCoverRv.layoutManager = pLayoutManager
            // Removing first keeps the shared decoration from being added twice to the same
            // RecyclerView.
            contentCoverRv.removeItemDecoration(itemDecoration)
            contentCoverRv.addItemDecoration(itemDecoration)

            val gravitySnapHelper = GravitySnapHelper(Gravity.START)
            gravitySnapHelper.attachToRecyclerView(contentCoverRv)
            contentCoverRv.onFlingListener = null //取消滚动监听器
            contentCoverRv.setRecycledViewPool(pool)


        }

    }

}
