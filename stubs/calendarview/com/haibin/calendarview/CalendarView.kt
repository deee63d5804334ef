// Stand-in for CalendarView (com.haibin.calendarview), which Maven Central does not serve: a week
// bar over one month's grid of days. A tap selects a day, a sideways swipe turns the month, marked
// (scheme) days are drawn by the month view. The layout may name a MonthView / WeekBar subclass
// in the attributes month_view / week_bar_view (class names); plain ones are used otherwise.
package com.haibin.calendarview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import java.text.DateFormatSymbols
import java.util.Calendar as JCalendar

/** A day; month counts from 1. */
class Calendar {
    var year = 0
    var month = 0
    var day = 0
    var isCurrentMonth = false
    var isCurrentDay = false

    override fun toString() = "%04d%02d%02d".format(year, month, day)
    override fun equals(other: Any?) = other is Calendar && other.year == year && other.month == month && other.day == day
    override fun hashCode() = (year * 12 + month) * 31 + day
}

class CalendarView @JvmOverloads constructor(context: Context, private val attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    interface OnCalendarSelectListener {
        fun onCalendarOutOfRange(calendar: Calendar?)
        fun onCalendarSelect(calendar: Calendar, isClick: Boolean)
    }

    interface OnMonthChangeListener { fun onMonthChange(year: Int, month: Int) }

    private fun <V> make(name: String, default: () -> V): V {
        val a = attrs ?: return default()
        val cls = (0 until a.attributeCount).firstOrNull { a.getAttributeName(it) == name }?.let { a.getAttributeValue(it) } ?: return default()
        @Suppress("UNCHECKED_CAST")
        return Class.forName(cls).getConstructor(Context::class.java).newInstance(context) as V
    }

    private val weekBar: WeekBar = make<WeekBar>("week_bar_view") { DefaultWeekBar(context) }
    private val monthView: MonthView = make<MonthView>("month_view") { DefaultMonthView(context) }
    private var selectListener: OnCalendarSelectListener? = null
    private var monthListener: OnMonthChangeListener? = null
    /**
     * Weeks always start on Sunday in this stub. The library's CalendarView lets the layout
     * (week_start) or its setters pick Sunday, Monday or Saturday.
     */
    private val weekStart = JCalendar.SUNDAY

    init {
        orientation = VERTICAL
        // The week bar is always 40dp high here. The library takes its height from the layout's
        // week_bar_height attribute.
        addView(weekBar, LayoutParams(-1, (40 * resources.displayMetrics.density).toInt()))
        addView(monthView, LayoutParams(-1, -2))
        weekBar.onWeekStartChange(weekStart)
        val now = JCalendar.getInstance()
        monthView.host = this
        monthView.weekStart = weekStart
        monthView.show(now.get(JCalendar.YEAR), now.get(JCalendar.MONTH) + 1)
    }

    fun setOnCalendarSelectListener(listener: OnCalendarSelectListener?) { selectListener = listener }
    fun setOnMonthChangeListener(listener: OnMonthChangeListener?) { monthListener = listener }

    /** Marks the days of [schemes] (keyed by the day's toString()). */
    fun setSchemeDate(schemes: Map<String, Calendar>) { monthView.schemes = schemes.values.toHashSet(); monthView.invalidate() }

    fun scrollToCalendar(year: Int, month: Int, day: Int) = select(year, month, day, false)

    internal fun select(year: Int, month: Int, day: Int, isClick: Boolean) {
        if (year != monthView.year || month != monthView.month) turnTo(year, month)
        val c = monthView.day(year, month, day)
        monthView.selected = c
        monthView.invalidate()
        weekBar.onDateSelected(c, weekStart, isClick)
        selectListener?.onCalendarSelect(c, isClick)
    }

    internal fun outOfRange(calendar: Calendar) = selectListener?.onCalendarOutOfRange(calendar)

    internal fun turnTo(year: Int, month: Int) {
        monthView.show(year, month)
        monthListener?.onMonthChange(year, month)
    }
}

/** The row of weekday names. */
open class WeekBar(context: Context) : LinearLayout(context) {
    init { orientation = HORIZONTAL }

    open fun onDateSelected(calendar: Calendar, weekStart: Int, isClick: Boolean) {}
    open fun onWeekStartChange(weekStart: Int) {}

    /** The column of [calendar]'s weekday when weeks start on [weekStart] (1 Sunday, 2 Monday, 7 Saturday). */
    protected fun getViewIndexByCalendar(calendar: Calendar, weekStart: Int): Int {
        val c = JCalendar.getInstance().apply { clear(); set(calendar.year, calendar.month - 1, calendar.day) }
        return (c.get(JCalendar.DAY_OF_WEEK) - weekStart + 7) % 7
    }
}

private class DefaultWeekBar(context: Context) : WeekBar(context) {
    override fun onWeekStartChange(weekStart: Int) {
        removeAllViews()
        val names = DateFormatSymbols.getInstance().shortWeekdays
        for (i in 0 until 7) addView(TextView(context).apply { text = names[(weekStart - 1 + i) % 7 + 1]; gravity = Gravity.CENTER }, LayoutParams(0, -1, 1f))
    }
}

/** One month's days in a 7-column grid, with the neighbouring months' days filling the first and last weeks. */
abstract class MonthView(context: Context) : View(context) {
    protected var mItemWidth = 0
    protected var mItemHeight = 0
    protected var mTextBaseLine = 0f
    private fun paint(c: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = c; textAlign = Paint.Align.CENTER; textSize = 14 * resources.displayMetrics.scaledDensity }
    protected val mCurMonthTextPaint = paint(Color.DKGRAY)
    protected val mOtherMonthTextPaint = paint(Color.LTGRAY)
    protected val mCurDayTextPaint = paint(Color.RED)
    protected val mSchemeTextPaint = paint(Color.DKGRAY)
    protected val mSelectTextPaint = paint(Color.WHITE)
    protected val mSelectedPaint = paint(0xFF3F88F5.toInt())
    protected val mSchemePaint = paint(0xFFFFC107.toInt())

    internal var host: CalendarView? = null
    internal var weekStart = JCalendar.SUNDAY
    internal var year = 0
    internal var month = 0
    internal var selected: Calendar? = null
    internal var schemes: Set<Calendar> = emptySet()
    private var days: List<Calendar> = emptyList()
    private var downX = 0f
    private var downY = 0f

    protected open fun onPreviewHook() {}
    protected abstract fun onDrawSelected(canvas: Canvas, calendar: Calendar?, x: Int, y: Int, hasScheme: Boolean): Boolean
    protected abstract fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int, y: Int)
    protected abstract fun onDrawText(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean, isSelected: Boolean)

    /**
     * The selectable years are fixed at 1971 to 2100 in this stub. The library reads the range
     * from the layout's min_year/max_year attributes and lets setRange change it, so taps outside
     * that range go to onCalendarOutOfRange.
     */
    protected fun isInRange(calendar: Calendar) = calendar.year in 1971..2100
    protected fun isSelected(calendar: Calendar) = calendar == selected

    internal fun day(y: Int, m: Int, d: Int) = days.firstOrNull { it.year == y && it.month == m && it.day == d }
        ?: Calendar().apply { year = y; month = m; day = d; isCurrentMonth = true }

    internal fun show(y: Int, m: Int) {
        year = y
        month = m
        val today = JCalendar.getInstance()
        val c = JCalendar.getInstance().apply { clear(); set(y, m - 1, 1) }
        c.add(JCalendar.DAY_OF_MONTH, -((c.get(JCalendar.DAY_OF_WEEK) - weekStart + 7) % 7))
        days = List(42) {
            Calendar().apply {
                year = c.get(JCalendar.YEAR); month = c.get(JCalendar.MONTH) + 1; day = c.get(JCalendar.DAY_OF_MONTH)
                isCurrentMonth = month == m
                isCurrentDay = year == today.get(JCalendar.YEAR) && c.get(JCalendar.DAY_OF_YEAR) == today.get(JCalendar.DAY_OF_YEAR)
                c.add(JCalendar.DAY_OF_MONTH, 1)
            }
        }
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize((6 * 48 * resources.displayMetrics.density).toInt(), heightMeasureSpec))

    override fun onDraw(canvas: Canvas) {
        mItemWidth = width / 7
        mItemHeight = height / 6
        mTextBaseLine = mItemHeight / 2f - (mCurMonthTextPaint.ascent() + mCurMonthTextPaint.descent()) / 2
        onPreviewHook()
        days.forEachIndexed { i, c ->
            val x = i % 7 * mItemWidth
            val y = i / 7 * mItemHeight
            val scheme = c in schemes
            val sel = c == selected
            if (sel && onDrawSelected(canvas, c, x, y, scheme) && scheme || !sel && scheme) onDrawScheme(canvas, c, x, y)
            onDrawText(canvas, c, x, y, scheme, sel)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downX = event.x; downY = event.y; parent?.requestDisallowInterceptTouchEvent(true) }
            MotionEvent.ACTION_UP -> {
                val dx = event.x - downX
                val h = host ?: return true
                // A swipe wider than a fifth of the view changes the month by redrawing this
                // single view, with no sliding. The library pages between months in a ViewPager.
                if (Math.abs(dx) > width / 5) {
                    val c = JCalendar.getInstance().apply { clear(); set(year, month - 1, 1); add(JCalendar.MONTH, if (dx < 0) 1 else -1) }
                    h.turnTo(c.get(JCalendar.YEAR), c.get(JCalendar.MONTH) + 1)
                } else if (mItemWidth > 0 && mItemHeight > 0) {
                    days.getOrNull((event.y / mItemHeight).toInt().coerceIn(0, 5) * 7 + (event.x / mItemWidth).toInt().coerceIn(0, 6))?.let {
                        if (isInRange(it)) h.select(it.year, it.month, it.day, true) else h.outOfRange(it)
                    }
                }
            }
        }
        return true
    }
}

private class DefaultMonthView(context: Context) : MonthView(context) {
    override fun onDrawSelected(canvas: Canvas, calendar: Calendar?, x: Int, y: Int, hasScheme: Boolean): Boolean {
        canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, minOf(mItemWidth, mItemHeight) * 0.4f, mSelectedPaint)
        return true
    }

    override fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int, y: Int) =
        canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight * 0.85f, mItemHeight / 16f, mSchemePaint)

    override fun onDrawText(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean, isSelected: Boolean) = canvas.drawText(
        calendar.day.toString(), x + mItemWidth / 2f, y + mTextBaseLine,
        when { isSelected -> mSelectTextPaint; calendar.isCurrentDay -> mCurDayTextPaint; calendar.isCurrentMonth -> mCurMonthTextPaint; else -> mOtherMonthTextPaint })
}
