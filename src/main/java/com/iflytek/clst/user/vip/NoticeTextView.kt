package com.iflytek.clst.user.vip

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The VIP banner's buyer ticker: shows one line of its list at a time and moves on to the next
 * every interval, looping, while it is attached to a window.
 */
class NoticeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var dataList: List<String> = emptyList()
    private var index = 0
    private var interval = 0L

    private val next = object : Runnable {
        override fun run() {
            if (dataList.isEmpty()) return
            index = (index + 1) % dataList.size
            text = dataList[index]
            postDelayed(this, interval)
        }
    }

    fun setDataList(list: List<String>) {
        dataList = list
        index = 0
        text = list.firstOrNull() ?: ""
    }

    /**
     * A second call restarts the ticker with the new interval; the list must have two lines or
     * more for anything to move.
     */
    fun startScroll(intervalMillis: Int) {
        removeCallbacks(next)
        interval = intervalMillis.toLong()
        if (dataList.size > 1 && interval > 0) postDelayed(next, interval)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (interval > 0) startScroll(interval.toInt())
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(next)
        super.onDetachedFromWindow()
    }
}
