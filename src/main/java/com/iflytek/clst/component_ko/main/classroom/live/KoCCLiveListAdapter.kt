/*
 * Binds live-class items into a list: each row shows the title, class, teacher and a reformatted
 * start time, then styles itself by the item's status code. timeFormat turns the offset-stamped
 * timestamp text into a display pattern without ever throwing, and convert calls it for every
 * bound row. The check-in and go-to-class views are registered as child click targets, so the
 * hosting screen receives their taps through the adapter's child click listener.
 */
package com.iflytek.clst.component_ko.main.classroom.live

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.entity.LiveClassItemEntity
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale

class KoCCLiveListAdapter :
    BaseQuickAdapter<LiveClassItemEntity, BaseViewHolder>(R.layout.ko_item_live_list) {

    /**
     * Returns an empty string for a null time and for any text the input pattern cannot read:
     * parse with a ParsePosition returns null instead of throwing, formatting that null throws
     * inside the try, and the catch yields the empty string.
     */
    fun timeFormat(time: String?, pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
        if (time == null) return ""
        return try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
            val date = simpleDateFormat.parse(time, ParsePosition(0))
            // The same formatter is switched to the output pattern, so the parsed instant is
            // printed in the formatter's default time zone rather than the offset it arrived with.
            simpleDateFormat.applyPattern(pattern)
            simpleDateFormat.format(date)
        } catch (e: Exception) {
            ""
        }
    }

    override fun convert(holder: BaseViewHolder, item: LiveClassItemEntity) {
        holder.setText(R.id.liveTitleTv, item.liveClassTitle)
        holder.setText(R.id.classNameTv, item.liveClassName)
        holder.setText(R.id.teacherNameTv, item.liveTeacherName)
        holder.setText(R.id.liveTimePeriodTv, timeFormat(item.startTime, "yyyy/MM/dd HH:mm:ss"))
        // Rows are recycled, so every branch sets the same five properties; leaving one out would
        // carry the previous item's look into this row.
        when (item.liveClassStatus) {
            1 -> {
                holder.getView<TextView>(R.id.liveTimePeriodTv).isSelected = false
                holder.setGone(R.id.checkInTv, true)
                holder.setGone(R.id.liveLabelTv, true)
                holder.setBackgroundResource(R.id.itemRoot, R.drawable.ko_bg_rectangle_gray2_radius_6dp)
                holder.setBackgroundResource(R.id.goToClassTv, R.drawable.ko_bg_rectangle_theme_radius_5dp)

            }
            2 -> {
                // Only status 2 marks the time as selected and shows the check-in and live label
                // views; it shares both backgrounds with status 1.
                holder.getView<TextView>(R.id.liveTimePeriodTv).isSelected = true
                holder.setGone(R.id.checkInTv, false)
                holder.setGone(R.id.liveLabelTv, false)
                holder.setBackgroundResource(R.id.itemRoot, R.drawable.ko_bg_rectangle_gray2_radius_6dp)
                holder.setBackgroundResource(R.id.goToClassTv, R.drawable.ko_bg_rectangle_theme_radius_5dp)
            }
            else -> {
                // Any other status, including unknown codes, gets gray backgrounds for the row and
                // the go-to-class button.
                holder.getView<TextView>(R.id.liveTimePeriodTv).isSelected = false
                holder.setGone(R.id.checkInTv, true)
                holder.setGone(R.id.liveLabelTv, true)
                holder.setBackgroundResource(R.id.itemRoot, R.drawable.ko_bg_rectangle_gray_radius_6dp)
                holder.setBackgroundResource(R.id.goToClassTv, R.drawable.ko_bg_rectangle_gray1_radius_5dp)
            }
        }
    }

    init {
        addChildClickViewIds(R.id.checkInTv, R.id.goToClassTv)
    }

}
