/*
 * Binds each ability entry into a row of the level test ability list. The entry's type supplies
 * the icon and name resources, and the row shows its score as text.
 */
package com.iflytek.clst.component_ko.main.mine

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.entity.MineLevelAbilityEntity
import com.iflytek.ksf.component.getString
import com.iflytek.library_business.utils.loadImageWithRes

class KoMineAbilityItemAdapter : BaseQuickAdapter<MineLevelAbilityEntity, BaseViewHolder>(R.layout.ko_item_level_test_ability) {
    override fun convert(holder: BaseViewHolder, item: MineLevelAbilityEntity) {
        // Icon and name both come from the type, so entries with the same type look alike and
        // differ only in score.
        loadImageWithRes(context, item.type.typeIconRes, holder.getView<ImageView>(R.id.abilityIconIv))
        holder.setText(R.id.abilityNameTv, getString(item.type.typeNameRes))
        // toString is applied directly, with no formatting or rounding.
        holder.setText(R.id.abilityScoreTv, item.score.toString())
    }
}
