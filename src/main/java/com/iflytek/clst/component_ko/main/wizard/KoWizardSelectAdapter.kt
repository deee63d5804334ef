/*
 * Binds single-choice option rows, showing each option's content and styling the row by
 * currentType: 1 gets a white background with a gray border and title-coloured text, and 2 gets a
 * theme-coloured background with white text.
 */
package com.iflytek.clst.component_ko.main.wizard

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_ko.R
import com.iflytek.ksf.component.getColor
import com.iflytek.library_business.widget.singleselect.CommonChoiceOptionEntity

class KoWizardSelectAdapter :
    BaseQuickAdapter<CommonChoiceOptionEntity, BaseViewHolder>(R.layout.ko_item_single_select) {
    override fun convert(holder: BaseViewHolder, item: CommonChoiceOptionEntity) {
        holder.setText(R.id.selectContent, item.content)
        // Any other currentType leaves the background and text colour unchanged, so a recycled row
        // keeps the style of its previous option.
        when(item.currentType){
            1-> {
                holder.setBackgroundResource(
                    R.id.selectContentRoot,
                    R.drawable.common_color_white_rectangle_radius_6_gray_stroke_1
                )
                holder.setTextColor(R.id.selectContent,R.color.common_title.getColor())
            }
            2->{
                holder.setBackgroundResource(
                    R.id.selectContentRoot,
                    R.drawable.common_color_theme_rectangle_radius_6
                )
                holder.setTextColor(R.id.selectContent,R.color.common_white.getColor())
            }
        }
    }
}
