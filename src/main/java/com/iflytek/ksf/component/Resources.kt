package com.iflytek.ksf.component

import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.iflytek.ksf.view.AppContext

// Resource look-ups through the application, whose configuration follows the chosen language.

fun getString(@StringRes id: Int, vararg args: Any?): String =
    if (args.isEmpty()) AppContext.application.getString(id)
    else AppContext.application.getString(id, *args)

fun string(@StringRes id: Int, vararg args: Any?): String = getString(id, *args)

@JvmName("stringOf")
fun Int.getString(): String = getString(this)

/** The string resource with this id. */
val Int.string: String
    @JvmName("stringValueOf") get() = getString(this)

fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(AppContext.application, id)

@JvmName("colorOf")
fun Int.getColor(): Int = getColor(this)

val Int.color: Int
    @JvmName("colorValueOf") get() = getColor(this)

fun getDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(AppContext.application, id)
