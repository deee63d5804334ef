/*
 * Binds each function type into a row of the mine function list, showing that type's icon and name
 * resources. The item is the type itself and carries no other data.
 */
package com.iflytek.clst.component_ko.main.mine

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.entity.MineFunctionType
import com.iflytek.ksf.component.getString
import com.iflytek.library_business.utils.loadImageWithRes

class KoMineFunctionItemAdapter : BaseQuickAdapter<MineFunctionType, BaseViewHolder>(R.layout.ko_item_mine_function) {
    override fun convert(holder: BaseViewHolder, item: MineFunctionType) {
        loadImageWithRes(context, item.typeIconRes, holder.getView<ImageView>(R.id.functionIconIv))
        // The name is looked up from its resource id each time the row is bound.
        holder.setText(R.id.functionNameTv, getString(item.typeNameRes))
    }
}
