/*
 * Shows play and like counts with icons, inflating a grey layout whose four views are looked up
 * once in the constructor. A cu_lightMode XML attribute is read after inflation and can switch
 * icons and text to a white light style. setStyleLight can also be called later, but nothing
 * switches the view back to grey. setPlayLikeCount writes both numbers as plain decimal text.
 */
package com.iflytek.clst.component_culture.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.iflytek.clst.component_culture.R
import com.iflytek.ksf.component.getColor

class PlayLikeCountView : FrameLayout {
    private var mLightMode = false
    private val playCountImage: ImageView
    private val likeCountImage: ImageView
    private  val likeCount: TextView
    private val playCount: TextView

    @JvmOverloads
    constructor(context: Context, set: AttributeSet? = null, style: Int = 0) : super(
        context,
        set,
        style
    ) {
        LayoutInflater.from(context).inflate(R.layout.cu_layout_playcount_like_grey, this)
        playCountImage = findViewById(R.id.playCountIv)
        likeCountImage = findViewById(R.id.likeIv)
        likeCount = findViewById(R.id.likeCountTv)
        playCount = findViewById(R.id.playCountTv)
        // This must run after the views are found, because light mode restyles them.
        initAttrs(context, set)
    }

    private fun initAttrs(context: Context, set: AttributeSet?) {
        val array = context.obtainStyledAttributes(set, R.styleable.cu_PlayLikeCountView, 0, 0)
        mLightMode = array.getBoolean(R.styleable.cu_PlayLikeCountView_cu_lightMode, false)
        array.recycle()
        if (mLightMode) {
            setStyleLight()
        }
    }

    fun setStyleLight() {
        playCountImage.setImageResource(R.drawable.cu_ic_video_play)
        likeCountImage.setImageResource(R.drawable.cu_ic_like)
        likeCount.setTextColor(getColor(R.color.common_white))
        playCount.setTextColor(getColor(R.color.common_white))
    }

    fun setPlayLikeCount(play: Int, like: Int) {
        // No formatting is applied, so 12000 is shown as "12000".
        playCount.text = play.toString()
        likeCount.text = like.toString()
    }
}
