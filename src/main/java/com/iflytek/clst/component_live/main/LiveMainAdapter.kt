/*
 * Binds live-class list rows. Each VideoListEntity row gets a formatted time range, title, type,
 * source and teacher name, and its status decides the badge style, the animated gif and whether
 * the two action buttons appear. Taps on those buttons reach the adapter's child-click listener
 * through the ids registered at construction.
 */
package com.iflytek.clst.component_live.main

import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iflytek.clst.component_live.R
import com.iflytek.ksf.component.getColor
import com.iflytek.library_business.utils.showGif

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale

import pl.droidsonroids.gif.GifImageView

class LiveMainAdapter : BaseQuickAdapter<VideoListEntity, BaseViewHolder>(R.layout.live_item_main_list) {

    init {
        addChildClickViewIds(R.id.checkInBtn, R.id.jumpActionBtn)
    }

    /**
     * Parses a timestamp with a numeric zone and reformats it with the given pattern in the
     * default locale; null input returns an empty string.
     */
    fun String?.timeFormat(pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
        if (this == null) return ""
        try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
            // With a ParsePosition, parse signals a mismatch by returning null instead of
            // throwing; any exception from here on is swallowed, and the empty string below is
            // returned.
            val dateTime = simpleDateFormat.parse(this, ParsePosition(0))
            // The same formatter is reused: applying the output pattern after parsing turns it
            // from a reader into a writer.
            simpleDateFormat.applyPattern(pattern)
            return simpleDateFormat.format(dateTime)
        } catch (e: Exception) {
        }
        return ""
    }

    override fun convert(holder: BaseViewHolder, item: VideoListEntity) {
        // The start shows date and time, and the end shows only hours and minutes; if both fail to
        // parse, the text is just a dash.
        holder.setText(R.id.time,
            "${item.startTime.timeFormat("yyyy/MM/dd HH:mm")}-${item.endTime.timeFormat("HH:mm")}")


        val livingStatsRoot = holder.getView<LinearLayout>(R.id.livingStatsRoot)
        val ivGif = holder.getView<GifImageView>(R.id.ivGif)
        val livingStatsTv = holder.getView<TextView>(R.id.livingStatsTv)
        val jumpActionBtn = holder.getView<TextView>(R.id.jumpActionBtn)
        val checkInBtn = holder.getView<TextView>(R.id.checkInBtn)
        livingStatsTv.text = item.getLiveStatusText()
        // Because holders are reused, every branch sets the visibility of the gif and both
        // buttons. Only status 2 displays them, with white text on the clickable background.
        when (item.liveStatus) {
            //直播未开始
            1 -> {
                livingStatsRoot.setBackgroundResource(R.drawable.live_bg_live_list_status_unplay)
                livingStatsTv.setTextColor(getColor(R.color.live_status_text_unplay))
                ivGif.isGone = true
                jumpActionBtn.isGone = true
                checkInBtn.isGone = true
            }

            //直播进行中
            2 -> {
                livingStatsRoot.setBackgroundResource(R.drawable.live_bg_live_list_status_playing)
                livingStatsTv.setTextColor(getColor(R.color.live_status_text_playing))
                context.showGif(R.drawable.live_gif_living, ivGif)
                ivGif.isVisible = true
                jumpActionBtn.isVisible = true
                checkInBtn.isVisible = true
                jumpActionBtn.setBackgroundResource(R.drawable.live_bg_living_list_go_canclick)
                jumpActionBtn.text = jumpActionBtn.context.getText(R.string.live_go_to_live)
                jumpActionBtn.setTextColor(getColor(R.color.common_white))
                checkInBtn.setTextColor(getColor(R.color.common_white))
                checkInBtn.setBackgroundResource(R.drawable.live_bg_living_list_go_canclick)

            }

            //直播已结束
            3 -> {
                livingStatsRoot.setBackgroundResource(R.drawable.live_bg_live_list_status_expired)
                livingStatsTv.setTextColor(getColor(R.color.common_subtitle))
                ivGif.isGone = true
                jumpActionBtn.isGone = true
                checkInBtn.isGone = true
            }

        }

        holder.setText(R.id.title, item.title)
        holder.setText(R.id.tvLiveType, item.liveTypeName)
        holder.setText(R.id.source, item.source)
        holder.setText(R.id.teacherName, item.teacherName)
    }

}
