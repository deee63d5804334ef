package com.iflytek.library_business.extensions

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.TypedValue

private val metrics get() = Resources.getSystem().displayMetrics

/** dp to px. */
fun dp2px(dp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)

fun dp2px(dp: Int): Float = dp2px(dp.toFloat())

@JvmName("dp2pxFloat")
fun Float.dp2px(): Float = dp2px(this)

/** dp to whole px, rounded. */
fun dp2pxInt(dp: Float): Int = (dp2px(dp) + 0.5f).toInt()

@JvmName("dp2pxIntFloat")
fun Float.dp2pxInt(): Int = dp2pxInt(this)

/** sp to whole px, rounded. */
fun sp2pxInt(sp: Float): Int =
    (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics) + 0.5f).toInt()

@JvmName("sp2pxIntFloat")
fun Float.sp2pxInt(): Int = sp2pxInt(this)

/** Whether the device is a tablet: its screen is at least "large". */
fun isPad(): Boolean = isLargeScreen(Resources.getSystem().configuration)

fun isPad(context: Context): Boolean = isLargeScreen(context.resources.configuration)

private fun isLargeScreen(configuration: Configuration): Boolean =
    (configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
