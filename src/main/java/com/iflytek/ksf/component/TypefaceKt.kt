package com.iflytek.ksf.component

import android.graphics.Typeface

/**
 * The typefaces the app writes Chinese text with: KAITI for characters (a serif, brush-like face)
 * and PINYIN for romanisation with tone marks.
 */
object TypefaceKt {
    val KAITI: Typeface by lazy { Typeface.create(Typeface.SERIF, Typeface.NORMAL) }

    val PINYIN: Typeface by lazy { Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL) }
}
