/*
 * Draws white bold text over a standard ProgressBar: the left and right counts near each end and a
 * score label centred between them. The counts are kept as strings. Each setter stores the new
 * value and calls invalidate, so onDraw repaints with it.
 */
package com.iflytek.clst.component_pk.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.ProgressBar
import com.iflytek.clst.component_pk.R
import com.iflytek.ksf.component.getString
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.extensions.isPad
import kotlin.math.abs

/**
 * 竞技场对战进度条
 */
class ArenaProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr) {

    /** 用来绘制文本的画笔 */
    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // 左右两边的文本
    private var mLeftCount = "0"
    private var mRightCount = "0"

    // 中间的文案
    private val mScoreText : String by lazy { getString(R.string.pk_str_score) }
    /**
     * Reused on every draw to hold the label's text bounds.
     */
    private val rect = Rect()

    init {
        init()
    }

    private fun init() {
        mTextPaint.apply {
            color = Color.WHITE
            typeface = Typeface.DEFAULT_BOLD
            // Text is 15 dp on tablets and 12 dp otherwise, converted to pixels.
            textSize = dp2px(if (isPad()) 15f else 12f)
            style = Paint.Style.FILL_AND_STROKE
        }
    }

    /**
     * 进行绘制操作
     * 1.两边绘制数字
     * 2.中间绘制分数文案
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 先计算中间文本的边界
        mTextPaint.getTextBounds(mScoreText,0,mScoreText.length,rect)
        val fontMetrics = mTextPaint.fontMetrics
        // The baseline centres the text vertically. With height 40, ascent −11 and descent 3 it is
        // 20 + (11 − 3)/2 = 24. The left count starts 50 px in, and the right count starts 80 px
        // before the right edge.
        val offset = height / 2 + (abs(fontMetrics.ascent) - fontMetrics.descent) / 2
        // 左边的文本
        canvas.drawText(mLeftCount,50F,offset,mTextPaint)
        // 右边的文本
        canvas.drawText(mRightCount,width.toFloat() - 80F,offset,mTextPaint)
        // 中间的文本
        canvas.drawText(mScoreText,(width.toFloat() - rect.width()) / 2,offset,mTextPaint)
    }

    /////////////////////
    //公共代码
    ////////////////////
    fun setLeftAndRightCount(left: String, right: String) {
        mLeftCount = left
        mRightCount = right
        invalidate()
    }

    fun setLeftCountText(left: String) {
        mLeftCount = left
        invalidate()
    }

    fun setRightCountText(right: String) {
        mRightCount = right
        invalidate()
    }
}
