package com.iflytek.library_business.extensions

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.iflytek.library_business.R
import com.iflytek.library_business.utils.loadImageWithFile
import java.io.File

/**
 * The recording limit (seconds) of an item: the resource's own [limitTime] when it gives one,
 * otherwise the default of its [category] (a syllable 5 s, a word 8 s, a sentence 20 s, a passage
 * 180 s, anything else 30 s).
 */
fun protectLimitTime(limitTime: Int, category: String): Int {
    if (limitTime > 0) return limitTime
    return when (category) {
        "read_syllable" -> 5
        "read_word" -> 8
        "read_sentence" -> 20
        "read_chapter" -> 180
        else -> 30
    }
}

/** The recording limit of an item whose resource limit is this value (see [protectLimitTime]). */
@JvmName("protectLimitTimeOf")
fun Int.protectLimitTime(category: String): Int = protectLimitTime(this, category)

/** Shows the scores of an evaluated item under this view (practice count and best with [showCount]). */
fun View.showScorePopup(
    context: Context,
    accuracyScore: Int,
    fluencyScore: Int,
    integrityScore: Int,
    practiceCount: Int,
    bestScore: Int,
    showCount: Boolean
) {
    val lines = mutableListOf(
        context.getString(R.string.bus_score_accuracy, accuracyScore),
        context.getString(R.string.bus_score_fluency, fluencyScore),
        context.getString(R.string.bus_score_integrity, integrityScore)
    )
    if (showCount) {
        lines += context.getString(R.string.bus_score_practice_count, practiceCount)
        lines += context.getString(R.string.bus_score_best, bestScore)
    }
    val text = TextView(context).apply {
        id = R.id.busScorePopupText
        setPadding(24, 16, 24, 16)
        setBackgroundColor(Color.WHITE)
        setTextColor(Color.BLACK)
        this.text = lines.joinToString("\n")
    }
    PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        showAsDropDown(this@showScorePopup)
    }
}

/** Shows the picture at [path] full screen; a tap closes it. */
fun ImageView.easyPop(context: Context, path: String) {
    if (path.isBlank()) return
    val image = ImageView(context).apply {
        id = R.id.busPicturePopup
        setBackgroundColor(Color.BLACK)
        scaleType = ImageView.ScaleType.FIT_CENTER
    }
    loadImageWithFile(context, File(path), image)
    val popup = PopupWindow(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
    image.setOnClickListener { popup.dismiss() }
    popup.showAtLocation(this, Gravity.CENTER, 0, 0)
}
