/*
 * Binds each HomeworkItemEntity to a ko_item_homework_list row. The homework name is set as it is,
 * while the teacher, publish time and close time are each prefixed with a localized label and a
 * full-width colon.
 */
package com.iflytek.clst.component_ko.main.classroom.homework

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.entity.HomeworkItemEntity
import com.iflytek.ksf.component.getString

/**
 * 描述：未完成作业
 */
class KoCCHomeworkListAdapter : BaseQuickAdapter<HomeworkItemEntity, BaseViewHolder>(
    R.layout.ko_item_homework_list
) {
    override fun convert(holder: BaseViewHolder, item: HomeworkItemEntity) {
        // For example, the teacher label followed by a name gives "label：name". The full-width
        // colon is part of the literal, not of the resource.
        val teacherText = "${getString(R.string.ko_string_teacher)}：${item.teacherName}"
        val publishTimeText =
            "${getString(R.string.ko_string_publish_time)}：${item.publishTime}"
        val closeTimeText =
            "${getString(R.string.ko_string_close_time)}：${item.closeTime}"
        holder.setText(R.id.homeworkNameTv, item.homeworkName)
        holder.setText(R.id.teacherNameTv, teacherText)
        holder.setText(R.id.publishTimeTv, publishTimeText)
        holder.setText(R.id.closeTimeTv, closeTimeText)
    }
}
