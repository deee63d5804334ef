package com.iflytek.clst.component_skillup.skillup.ranking

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_skillup.R
import com.iflytek.library_business.utils.loadImageWithUrl

/** Rows of a ranking: place, avatar, name and the ranked value. */
class SuRankingAdapter : BaseQuickAdapter<RankingCommonItemEntity, BaseViewHolder>(R.layout.su_item_ranking) {
    /** Shows [list] (a copy: the adapter keeps a list of its own). */
    @JvmName("setNewInstanceOf")
    fun setNewInstance(list: List<RankingCommonItemEntity>) = super.setNewInstance(list.toMutableList())

    override fun convert(holder: BaseViewHolder, item: RankingCommonItemEntity) {
        holder.setText(R.id.rankingTv, item.ranking.toString())
        holder.setText(R.id.studentNameTv, item.studentName)
        holder.setText(R.id.studentDescTv, item.studentDesc)
        loadImageWithUrl(context, item.avatar, holder.getView<ImageView>(R.id.avatarIv))
    }
}
