/*
 * Binds one content item per row: its title, its icon and a grade mark. The mark's form depends on
 * complete_rate. A fully completed item gets a tag chosen from the grade level of percent_score,
 * with one of three texts, colours and backgrounds. A partly done item shows its percentage, and
 * an untouched item shows the untrained text, both in the subtitle colour with no background. Rows
 * are recycled, so every branch sets all three mark properties.
 */
package com.iflytek.clst.component_textbook.normal.home.contentlist

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_textbook.R
import com.iflytek.clst.component_textbook.normal.api.TextbookContentApiEntityItem
import com.iflytek.clst.question.QuestionSymbol
import com.iflytek.debugkit.DebugOption
import com.iflytek.ksf.component.getColor
import com.iflytek.library_business.helper.BadGrade
import com.iflytek.library_business.helper.GoodGrade
import com.iflytek.library_business.helper.GradeLevel
import com.iflytek.library_business.helper.GradeUtils
import com.iflytek.library_business.helper.StandardGrade
import com.iflytek.library_business.utils.loadImageWithUrl

class TextbookContentListAdapter : BaseQuickAdapter<TextbookContentApiEntityItem.Item, BaseViewHolder>(R.layout.tb_item_textbook_content_list) {
    override fun convert(holder: BaseViewHolder, item: TextbookContentApiEntityItem.Item) {
        holder.setText(R.id.tbContentTv, item.resource_title)
        // In debuggable builds the plain title is overwritten with the question type's comment,
        // code and type appended.
        if (DebugOption.debuggable) {
            val symbol = QuestionSymbol.from(item.resource_type)
            holder.setText(R.id.tbContentTv, "${item.resource_title}[${symbol.comment}-${symbol.code}|${symbol.type}]")
        }
        loadImageWithUrl(context, item.resource_icon, holder.getView(R.id.contentMarkIcon))
        // Only a complete_rate of exactly 100 shows a grade; for example, a score that GradeUtils
        // maps to GoodGrade gets the green tag and the good background.
        if (item.complete_rate == 100) {
            val gradeLvl: GradeLevel = GradeUtils.checkGradeLevel(item.percent_score)
            if (gradeLvl is GoodGrade) {
                holder.setText(R.id.gradeMarkTv, context.getString(R.string.bus_result_tag_green))
                holder.setTextColor(R.id.gradeMarkTv, getColor(R.color.bus_color_score_good))
                holder.setBackgroundResource(R.id.gradeMarkTv, R.drawable.tb_bg_result_mark_good)
            } else if (gradeLvl is StandardGrade) {
                holder.setText(R.id.gradeMarkTv, context.getString(R.string.bus_result_tag_yellow))
                holder.setTextColor(R.id.gradeMarkTv, getColor(R.color.bus_color_score_notbad))
                holder.setBackgroundResource(R.id.gradeMarkTv, R.drawable.tb_bg_result_mark_notbad)
            } else if (gradeLvl is BadGrade) {
                holder.setText(R.id.gradeMarkTv, context.getString(R.string.bus_result_tag_red))
                holder.setTextColor(R.id.gradeMarkTv, getColor(R.color.bus_color_score_bad))
                holder.setBackgroundResource(R.id.gradeMarkTv, R.drawable.tb_bg_result_mark_bad)
            }
        } else {
            // For example, 0 gives the untrained string and 45 gives "45%".
            val markText: String = if (item.complete_rate == 0) {
                context.getString(R.string.bus_str_untrain)
            } else {
                "${item.complete_rate}%"
            }
            holder.setText(R.id.gradeMarkTv, markText)
            holder.setTextColor(R.id.gradeMarkTv, getColor(R.color.common_subtitle))
            // Resource 0 clears the background, so a recycled row does not keep an earlier grade
            // background.
            holder.setBackgroundResource(R.id.gradeMarkTv, 0)
        }
    }
}
