/*
 * Binds related-suggestion entries to list rows, filling each row's cover image, title and
 * combined play/like count view from one CrosswiseCoverContentEntity.
 */
package com.iflytek.clst.component_culture.common.play

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_culture.R
import com.iflytek.clst.component_culture.recitation.CrosswiseCoverContentEntity
import com.iflytek.clst.component_culture.widget.PlayLikeCountView
import com.iflytek.library_business.utils.loadRoundCornerImage

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class RelatedSuggestionAdapter : BaseQuickAdapter<CrosswiseCoverContentEntity, BaseViewHolder>(R.layout.cu_item_crosswise_cover_content2) {
    override fun convert(holder: BaseViewHolder, item: CrosswiseCoverContentEntity) {
        // The cover is rounded with a radius of 5 on all four corners, because CornerType.ALL is
        // passed.
        context.loadRoundCornerImage(item.cover, holder.getView(R.id.itemCoverIv), 5f, RoundedCornersTransformation.CornerType.ALL)
        holder.setText(R.id.title, item.title)
        // Both counts are handed over together in a single setPlayLikeCount call.
        holder.getView<PlayLikeCountView>(R.id.playCountLikeRoot).setPlayLikeCount(item.playCount, item.likeCount)
    }
}
