package com.iflytek.clst.component_skillup.skillup.studyreport.calendarview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.MonthView
import com.iflytek.clst.component_skillup.R
import com.iflytek.ksf.component.getColor

/**
 * 自定义日历布局，<br></br>
 * 主要继承于 [MonthView] 初始化一些必要的成员<br></br>
 * 重写 [.onDrawText] 等方法实现一些小需求<br></br>
 */
class CustomMonthView(context: Context) : MonthView(context) {
    /**
     * 事件标记的小圆点画笔
     */
    private val mPointPaint = Paint()

    /**
     * 圆点半径
     */
    private var mRadius = 0

    init {
        mPointPaint.isAntiAlias = true
        mPointPaint.style = Paint.Style.FILL
        mPointPaint.textAlign = Paint.Align.CENTER
    }

    override fun onPreviewHook() {
        // Integer division runs before the multiply, giving just under half the smaller cell side.
        // For example, min 110 gives 110 / 11 * 5 = 50, and min 100 gives 9 * 5 = 45.
        mRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5
    }

    /**
     * 绘制时间文字
     * 如果需要重新绘制需要重新测量大小
     * @param canvas   canvas
     * @param calendar 日历日历calendar
     * @param x        日历Card x起点坐标
     * @param y        日历Card y起点坐标
     */
    override fun onDrawText(
        canvas: Canvas,
        calendar: Calendar,
        x: Int,
        y: Int,
        hasScheme: Boolean,
        isSelected: Boolean
    ) {
        val cx = x + mItemWidth / 2
        val isInRange = isInRange(calendar)
        // Order matters: a selected date always uses the selected paint, even if it has a scheme
        // or is today.
        if (isSelected) {
            canvas.drawText(
                calendar.day.toString() + "",
                cx.toFloat(),
                mTextBaseLine + y,
                mSelectTextPaint
            )
        } else if (hasScheme) {
            // Scheme dates outside the current month or outside the range fall back to the
            // other-month paint.
            canvas.drawText(
                calendar.day.toString() + "", cx.toFloat(), mTextBaseLine + y,
                if (calendar.isCurrentMonth && isInRange) mSchemeTextPaint else mOtherMonthTextPaint
            )
        } else {
            canvas.drawText(
                calendar.day.toString() + "", cx.toFloat(), mTextBaseLine + y,
                if (calendar.isCurrentDay) mCurDayTextPaint else if (calendar.isCurrentMonth && isInRange) mCurMonthTextPaint else mOtherMonthTextPaint
            )
        }
    }

    /**
     * 如果需要点击Scheme效果,绘制当前点击的位置
     * 不需要后面的背景标记可以return false
     * @param canvas   canvas
     * @param calendar 日历日历calendar
     * @param x        日历Card x起点坐标
     * @param y        日历Card y起点坐标
     * @param hasScheme hasScheme 非标记的日期
     */
    override fun onDrawSelected(
        canvas: Canvas,
        calendar: Calendar?,
        x: Int,
        y: Int,
        hasScheme: Boolean
    ): Boolean {
        val cx = x + mItemWidth / 2
        val cy = y + mItemHeight / 2
        // The colour is set on every draw, so the paint always ends up in this colour.
        mSelectedPaint.color = getColor(R.color.su_calendar_selected)
        canvas.drawCircle(cx.toFloat(), cy.toFloat(), mRadius.toFloat(), mSelectedPaint)
        // Returning true lets the scheme mark still be drawn over a selected date.
        return true
    }

    /**
     * 绘制标记的事件日历
     * @param canvas   canvas
     * @param calendar 日历日历calendar
     * @param x        日历Card x起点坐标
     * @param y        日历Card y起点坐标
     */
    override fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int, y: Int) {
        // A selected scheme date uses the selected colour, so its dot drawn on top matches the
        // selection circle.
        mPointPaint.color =
            if (isSelected(calendar)) getColor(R.color.su_calendar_selected) else getColor(R.color.su_calendar_events)
        val cx = x + mItemWidth / 2
        // This is the same centre and radius as the selection circle, so the two overlap exactly.
        val top: Float = y + mItemHeight / 2f
        canvas.drawCircle(cx.toFloat(), top, mRadius.toFloat(), mPointPaint)
    }
}
