/*
 * Builds one bottom-bar tab in code: a vertical icon-and-title column centred in the item, plus a
 * rounded badge placed right of centre near the top. Each setter stores its value and calls
 * refresh. refresh recomputes the icon, the title colour and the badge from the stored state, so
 * setters may be called in any order and the latest values decide the look.
 */
package com.iflytek.clst.component_ko.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem

/**
 * A bottom tab of the Ko shell: an icon over a title, both switching between a normal and a
 * checked look, with a red badge for messages.
 */
class CustomTabItem(context: Context) : BaseTabItem(context) {

    private val iconIv = ImageView(context)
    private val titleTv = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        gravity = Gravity.CENTER
    }
    private val badgeTv = TextView(context).apply {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
        gravity = Gravity.CENTER
        // A corner radius of 100 is far more than half the 14dp height, so both ends of the badge
        // are fully rounded.
        background = GradientDrawable().apply {
            setColor(Color.RED)
            cornerRadius = 100f
        }
        visibility = GONE
    }

    @DrawableRes
    private var normalRes = 0

    @DrawableRes
    private var checkedRes = 0

    @ColorInt
    private var defaultColor = Color.GRAY

    @ColorInt
    private var checkedColor = Color.BLACK
    private var checked = false
    private var messageNumber = 0
    private var hasMessage = false

    init {
        val density = resources.displayMetrics.density
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // The icon is 24dp square. Every size here multiplies dp by density, e.g. 24dp at
            // density 3 gives 72 pixels.
            addView(iconIv, LinearLayout.LayoutParams((24 * density).toInt(), (24 * density).toInt()))
            addView(titleTv, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(
            badgeTv,
            LayoutParams(LayoutParams.WRAP_CONTENT, (14 * density).toInt(), Gravity.CENTER_HORIZONTAL).apply {
                // The margins move the badge 18dp right of centre and 2dp down, toward the icon's
                // upper-right corner.
                leftMargin = (18 * density).toInt()
                topMargin = (2 * density).toInt()
            }
        )
    }

    fun initialize(@DrawableRes normalId: Int, @DrawableRes checkedId: Int, title: String) {
        normalRes = normalId
        checkedRes = checkedId
        titleTv.text = title
        refresh()
    }

    fun setTextDefaultColor(@ColorInt color: Int) {
        defaultColor = color
        refresh()
    }

    fun setTextCheckedColor(@ColorInt color: Int) {
        checkedColor = color
        refresh()
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        refresh()
    }

    override fun setMessageNumber(number: Int) {
        messageNumber = number
        refresh()
    }

    override fun setHasMessage(hasMessage: Boolean) {
        this.hasMessage = hasMessage
        refresh()
    }

    override fun getTitle(): String = titleTv.text.toString()

    private fun refresh() {
        val res = if (checked) checkedRes else normalRes
        // A resource id of 0 means no icon has been set through initialize yet, so the ImageView
        // keeps its current drawable.
        if (res != 0) {
            iconIv.setImageResource(res)
        }
        titleTv.setTextColor(if (checked) checkedColor else defaultColor)
        // Counts above 99 cap at "99+", counts from 1 to 99 show as digits, and 0 or less shows no
        // text; e.g. 150 becomes 99+.
        badgeTv.text = when {
            messageNumber > 99 -> "99+"
            messageNumber > 0 -> messageNumber.toString()
            else -> ""
        }
        badgeTv.minWidth = (14 * resources.displayMetrics.density).toInt()
        // The badge shows for any positive count or when hasMessage is set. With hasMessage set
        // and a count of 0, it is an empty red dot at the 14dp minimum width.
        badgeTv.visibility = if (messageNumber > 0 || hasMessage) VISIBLE else GONE
    }
}
