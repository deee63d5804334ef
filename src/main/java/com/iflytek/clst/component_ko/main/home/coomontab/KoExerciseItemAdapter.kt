/*
 * Binds each specialized exercise row: the name comes from a string resource id and the icon from
 * a drawable resource id.
 */
package com.iflytek.clst.component_ko.main.home.coomontab

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.entity.SpecializedExercises
import com.iflytek.ksf.component.getString

class KoExerciseItemAdapter :
    BaseQuickAdapter<SpecializedExercises, BaseViewHolder>(R.layout.ko_item_specialized_exercises) {
    override fun convert(holder: BaseViewHolder, item: SpecializedExercises) {
        holder.setText(R.id.exerciseNameTv, item.itemNameRes.getString())
        holder.setImageResource(R.id.exerciseIconIv, item.itemIconRes)
    }
}
