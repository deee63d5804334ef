package com.iflytek.library_business.interpolator

import android.view.animation.Interpolator
import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sin

/**
 * A spring: overshoots and settles at the end value with a decaying wobble; a smaller [factor]
 * gives a faster wobble.
 */
class SpringScaleInterpolator(private val factor: Float) : Interpolator {
    override fun getInterpolation(input: Float): Float =
        (2.0.pow(-10.0 * input) * sin((input - factor / 4) * (2 * PI) / factor) + 1).toFloat()
}
