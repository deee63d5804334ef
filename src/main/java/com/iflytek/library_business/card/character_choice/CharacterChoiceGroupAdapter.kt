/*
 * Draws one answer option as text and switches its background and text color between a themed
 * selected style and a white, outlined unselected style.
 */
package com.iflytek.library_business.card.character_choice

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.library_business.R
import com.iflytek.library_business.card.AnswerBean
import com.iflytek.library_business.widget.choicer.AbsChoiceGroupAdapter
import com.iflytek.library_business.widget.choicer.ChoiceItemEntity

class CharacterChoiceGroupAdapter :
    AbsChoiceGroupAdapter<AnswerBean>(R.layout.bus_layout_choice_item) {

    override fun convert(holder: BaseViewHolder, item: ChoiceItemEntity<AnswerBean>) {
        holder.setText(R.id.itemTv, item.data.content)
        // Both branches set the background and the color, so a recycled row never keeps the
        // previous item's style.
        if (item.isSelected) {
            holder.setBackgroundResource(
                R.id.itemTv,
                R.drawable.common_color_theme_lighter_rectangle_radius_5
            )
            holder.setTextColorRes(R.id.itemTv, R.color.common_theme)
        } else {
            holder.setBackgroundResource(
                R.id.itemTv,
                R.drawable.common_color_white_rectangle_radius_5_stroke_1
            )
            holder.setTextColorRes(R.id.itemTv, R.color.common_title)
        }
    }
}
