/*
 * Shows a partial-shadow popup with three period choices (year, month, total) and highlights the
 * selected one in the theme color. The starting choice comes from the constructor. A callback set
 * through setListener receives the tapped type, after which all three labels are reset and only
 * the tapped one is highlighted.
 */
package com.iflytek.clst.component_skillup.skillup.ranking

import android.content.Context
import android.widget.TextView
import com.iflytek.clst.component_skillup.R
import com.iflytek.ksf.component.getColor
import com.lxj.xpopup.impl.PartShadowPopupView

class SuChooseTimePopupView(context: Context, private val mCurrentType: Int) :
    PartShadowPopupView(context) {

    /**
     * Read at each click, so it may be set before or after creation; if null, taps only move the
     * highlight.
     */
    private var mTypeListener: ((Int) -> Unit)? = null

    /**
     * Type codes reported to the listener; an mCurrentType outside them leaves every label in its
     * layout color at creation.
     */
    companion object {
        const val TYPE_YEAR = 1
        const val TYPE_MONTH = 2
        const val TYPE_TOTAL = 3
    }

    private lateinit var mContentYear: TextView
    private lateinit var mContentMonthly: TextView
    private lateinit var mContentTotal: TextView

    override fun getImplLayoutId(): Int {
        return R.layout.su_layout_choose_time_popup
    }

    override fun onCreate() {
        super.onCreate()
        mContentYear = findViewById(R.id.contentYear)
        mContentMonthly = findViewById(R.id.contentMonthly)
        mContentTotal = findViewById(R.id.contentTotal)
        when (mCurrentType) {
            TYPE_YEAR -> highlightColor(mContentYear)
            TYPE_MONTH -> highlightColor(mContentMonthly)
            TYPE_TOTAL -> highlightColor(mContentTotal)
        }
        // The listener fires before recoloring, and the popup stays open after a tap.
        mContentYear.setOnClickListener {
            mTypeListener?.invoke(TYPE_YEAR)
            resetColor()
            highlightColor(mContentYear)
        }
        mContentMonthly.setOnClickListener {
            mTypeListener?.invoke(TYPE_MONTH)
            resetColor()
            highlightColor(mContentMonthly)
        }
        mContentTotal.setOnClickListener {
            mTypeListener?.invoke(TYPE_TOTAL)
            resetColor()
            highlightColor(mContentTotal)
        }
    }
    fun setListener(block: (Int) -> Unit) {
        mTypeListener = block
    }

    private fun resetColor() {
        mContentYear.setTextColor(getColor(R.color.common_title))
        mContentMonthly.setTextColor(getColor(R.color.common_title))
        mContentTotal.setTextColor(getColor(R.color.common_title))
    }

    private fun highlightColor(view: TextView) {
        view.setTextColor(getColor(R.color.common_theme))
    }
}
