/*
 * Binds each child-section row, showing its name and a progress label. The label shows the
 * untrained string for a percent of 0 or less, "100%" for 100 or more, and the plain value
 * otherwise.
 */
package com.iflytek.clst.component_textbook.normal.home.subcatalog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_textbook.R
import com.iflytek.clst.component_textbook.normal.api.TextbookContentSecondaryApiEntity

/**
 * TextbookSecondaryCatalogAdapter 二级目录列表
 */
class TextbookSecondaryCatalogAdapter : BaseQuickAdapter<TextbookContentSecondaryApiEntity.CourseUnitItemEntity, BaseViewHolder>(R.layout.tb_item_textbook_secondary_catelog) {

    override fun convert(holder: BaseViewHolder, item: TextbookContentSecondaryApiEntity.CourseUnitItemEntity) {

        holder.setText(R.id.tvSecondCatalogueTitle, item.section_name)

        // For example, 45 gives "45%", 130 gives "100%", and -5 gives the untrained text.
        val progress = if (item.completed_percent<=0){
            context.getString(R.string.bus_str_untrain)
        }else if(item.completed_percent >= 100){
            "100%"
        }else{
            "${item.completed_percent}%"
        }

        holder.setText(R.id.tvSecondCatalogueProgress, progress)
    }

}
