/*
 * A clickable frame with a play icon and a text label, built from a binding that is created lazily
 * but forced at init when its root is added. The label comes from the cu_vp_content attribute, or
 * from the cu_part_read string when the attribute is unset. select and clear switch between the
 * themed look and the grey look. The view keeps no selected flag, so callers decide which one to
 * call.
 */
package com.iflytek.clst.component_culture.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.iflytek.clst.component_culture.R
import com.iflytek.clst.component_culture.databinding.CuLayoutVideoPartFrameBinding
import com.iflytek.ksf.component.getColor
import com.iflytek.ksf.component.getString

class VideoPartFrameView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val mBinding: CuLayoutVideoPartFrameBinding by lazy {
        CuLayoutVideoPartFrameBinding.inflate(LayoutInflater.from(context))
    }
    private var mClickListener: (() -> Unit)? = null

    init {
        addView(mBinding.root)
        initAttrs(context, attrs)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.cu_VideoPartFrameView, 0, 0)
        val contentText = array.getString(R.styleable.cu_VideoPartFrameView_cu_vp_content) ?: getString(R.string.cu_part_read)
        mBinding.content.text = contentText
        array.recycle()

        // The listener field is read at click time, so setClick works whether it is called before
        // or after a click is set up, and a later call replaces the earlier block.
        mBinding.baseRoot.setOnClickListener {
            mClickListener?.invoke()
        }
    }

    fun select() {
        mBinding.run {
            content.setTextColor(getColor(R.color.common_theme))
            baseRoot.setBackgroundResource(R.drawable.cu_bg_part_frame_selected)
            playIcon.setImageResource(R.drawable.cu_ic_video_play_blue)
        }
    }

    fun clear() {
        mBinding.run {
            content.setTextColor(getColor(R.color.bus_color_regent_gray))
            baseRoot.setBackgroundResource(R.drawable.cu_bg_part_frame_unselected)
            playIcon.setImageResource(R.drawable.cu_ic_video_play_grey)
        }
    }

    fun setClick(block: () -> Unit) {
        mClickListener = block
    }
}
