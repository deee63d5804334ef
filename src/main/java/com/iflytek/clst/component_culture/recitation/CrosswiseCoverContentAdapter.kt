/*
 * Binds each CrosswiseCoverContentEntity into a cu_item_crosswise_cover_content row. The cover
 * address is loaded with 5f rounding on all four corners, the title goes into a text view, and the
 * play and like counts are passed together to a PlayLikeCountView.
 */
package com.iflytek.clst.component_culture.recitation

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_culture.R
import com.iflytek.clst.component_culture.widget.PlayLikeCountView
import com.iflytek.library_business.utils.loadRoundCornerImage
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * 训练模式横版封面适配器
 */
class CrosswiseCoverContentAdapter : BaseQuickAdapter<CrosswiseCoverContentEntity, BaseViewHolder>(
    R.layout.cu_item_crosswise_cover_content
) {

    /**
     * BaseQuickAdapter calls this for each row it shows. Every view is set on each call, so a
     * recycled holder never keeps values from its earlier item.
     */
    override fun convert(holder: BaseViewHolder, item: CrosswiseCoverContentEntity) {
        // 封面
        loadRoundCornerImage(
            context,
            item.cover,
            holder.getView<ImageView>(R.id.itemCoverIv),
            5f,
            RoundedCornersTransformation.CornerType.ALL
        )
        // 信息
        holder.setText(R.id.title, item.title)         // 标题
        holder.getView<PlayLikeCountView>(R.id.playCountLikeRoot)
            .setPlayLikeCount(item.playCount, item.likeCount)
    }

}
