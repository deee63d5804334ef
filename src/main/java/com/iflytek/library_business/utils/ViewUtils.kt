package com.iflytek.library_business.utils

import android.animation.ObjectAnimator
import android.graphics.Outline
import android.graphics.Paint
import android.view.View
import android.view.ViewOutlineProvider

/** Clips the view to a rectangle with corners of [radius] px. */
fun View.clipToRound(radius: Float) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
    clipToOutline = true
}

/** Width in px of this text drawn at [textSize] px. */
fun String.getTextWidth(textSize: Float): Float = Paint().apply { this.textSize = textSize }.measureText(this)

/** A horizontal move of the view from [from] to [to] px. */
fun View.translateXAnimation(from: Float, to: Float): ObjectAnimator =
    ObjectAnimator.ofFloat(this, View.TRANSLATION_X, from, to)

@JvmName("translateXAnimationOf")
fun translateXAnimation(view: View, from: Float, to: Float): ObjectAnimator = view.translateXAnimation(from, to)

/** The text with its markup applied when it holds HTML tags; otherwise the text as is. */
fun String.parseStrHtmlOrNormal(): CharSequence =
    if (Regex("<[a-zA-Z/][^>]*>").containsMatchIn(this)) parseHtml() else this

@JvmName("parseStrHtmlOrNormalOf")
fun parseStrHtmlOrNormal(text: String): CharSequence = text.parseStrHtmlOrNormal()

