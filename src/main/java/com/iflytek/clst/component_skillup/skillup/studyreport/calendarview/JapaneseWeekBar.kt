/*
 * Weekday header for the calendar: it inflates its day labels from a layout, highlights the label
 * of the selected date and relabels all children when the first day of the week changes.
 * onDateSelected keeps mPreSelectedIndex so it only has to clear the one previously selected
 * child. onWeekStartChange casts every child to TextView and gets each label from getWeekString by
 * child index.
 */
package com.iflytek.clst.component_skillup.skillup.studyreport.calendarview

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.TextView
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.WeekBar
import com.iflytek.clst.component_skillup.R
import com.iflytek.library_business.extensions.dp2px

/**
* 自定义周视图背景，继承自[WeekBar]
* 支持不同周起始日
*/
class JapaneseWeekBar(context: Context) : WeekBar(context) {

    /**
     * 上一个选中的索引
     */
    private var mPreSelectedIndex = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.su_layout_calendar_english_week_bar, this, true)
        setBackgroundColor(Color.WHITE)
        dp2px(10f).toInt().let { setPadding(it, 0, it, 0) }
    }

    override fun onDateSelected(calendar: Calendar, weekStart: Int, isClick: Boolean) {
        // The old index is cleared before the new one is set, so picking the same column twice
        // still leaves it selected.
        getChildAt(mPreSelectedIndex).isSelected = false
        val viewIndexByCalendar = getViewIndexByCalendar(calendar, weekStart)
        getChildAt(viewIndexByCalendar).isSelected = true
        mPreSelectedIndex = viewIndexByCalendar
    }

    override fun onWeekStartChange(weekStart: Int) {
        (0 until childCount).forEach { index ->
            (getChildAt(index) as TextView).text = getWeekString(index, weekStart)
        }
    }

    /**
     * The array is rebuilt from string resources on every call, once per child during a relabel.
     */
    private fun getWeekString(index: Int, weekStart: Int): String? {
        val week = arrayOf<String?>(
            context.getString(R.string.su_week_sun),
            context.getString(R.string.su_week_mon),
            context.getString(R.string.su_week_tue),
            context.getString(R.string.su_week_wed),
            context.getString(R.string.su_week_thu),
            context.getString(R.string.su_week_fri),
            context.getString(R.string.su_week_sat),
        )
        // 1: week starts on Sunday, 2: on Monday, otherwise on Saturday
        return when (weekStart) {
            1 -> week[index]
            // For a Monday start, index 0 maps to week[1] (Monday) and index 6 wraps to week[0]
            // (Sunday).
            2 -> week[if (index == 6) 0 else index + 1]
            else -> week[if (index == 0) 6 else index - 1]
        }
    }
}
