package com.iflytek.library_business.utils

import android.text.Spanned
import androidx.core.text.HtmlCompat

/** The text with its HTML markup applied. */
fun String.parseHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

@JvmName("parseHtmlOf")
fun parseHtml(html: String): Spanned = html.parseHtml()
