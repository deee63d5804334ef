// Stand-in for PagerBottomTabStrip's tab items (me.majiajie.pagerbottomtabstrip.item), not served by
// Maven Central: NormalItemView shows an icon over a title, coloured by state, with a message badge.
package me.majiajie.pagerbottomtabstrip.item

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

abstract class BaseTabItem(context: Context) : FrameLayout(context) {
    abstract fun setChecked(checked: Boolean)
    abstract fun setMessageNumber(number: Int)
    abstract fun setHasMessage(hasMessage: Boolean)
    abstract fun getTitle(): String
}

open class NormalItemView(context: Context) : BaseTabItem(context) {
    private val icon = ImageView(context)
    private val title = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f); gravity = Gravity.CENTER }
    private val badge = TextView(context).apply {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        gravity = Gravity.CENTER
        background = GradientDrawable().apply { setColor(Color.RED); cornerRadius = 100f }
        visibility = GONE
    }
    private var normalRes = 0
    private var checkedRes = 0
    private var defaultColor = Color.GRAY
    private var checkedColor = Color.BLACK
    private var checked = false
    private var number = 0
    private var hasMessage = false

    init {
        val dp = resources.displayMetrics.density
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(icon, LinearLayout.LayoutParams((24 * dp).toInt(), (24 * dp).toInt()))
            addView(title, LinearLayout.LayoutParams(-2, -2))
        }, LayoutParams(-2, -2, Gravity.CENTER))
        addView(badge, LayoutParams(-2, (16 * dp).toInt(), Gravity.CENTER_HORIZONTAL).apply { leftMargin = (20 * dp).toInt(); topMargin = (2 * dp).toInt() })
        badge.minWidth = (16 * dp).toInt()
    }

    fun initialize(drawableRes: Int, checkedDrawableRes: Int, title: String) {
        normalRes = drawableRes
        checkedRes = checkedDrawableRes
        this.title.text = title
        refresh()
    }

    fun setTextDefaultColor(color: Int) { defaultColor = color; refresh() }
    fun setTextCheckedColor(color: Int) { checkedColor = color; refresh() }
    override fun setChecked(checked: Boolean) { this.checked = checked; refresh() }
    override fun setMessageNumber(number: Int) { this.number = number; refresh() }
    override fun setHasMessage(hasMessage: Boolean) { this.hasMessage = hasMessage; refresh() }
    override fun getTitle() = title.text.toString()

    private fun refresh() {
        if (checkedRes != 0 || normalRes != 0) icon.setImageResource(if (checked) checkedRes else normalRes)
        title.setTextColor(if (checked) checkedColor else defaultColor)
        badge.text = if (number > 99) "99+" else if (number > 0) number.toString() else ""
        badge.visibility = if (number > 0 || hasMessage) VISIBLE else GONE
        val lp = badge.layoutParams
        lp.height = if (number > 0) (16 * resources.displayMetrics.density).toInt() else (8 * resources.displayMetrics.density).toInt()
        badge.minWidth = lp.height
        badge.layoutParams = lp
    }
}
