package com.iflytek.library_business.animation

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.iflytek.library_business.interpolator.SpringScaleInterpolator

/** A springy "pop" of a tapped item: it shrinks a little and springs back to full size. */
class SpringScaleAnim {

    private var current: AnimatorSet? = null

    fun startItemAnim(view: View) {
        current?.cancel()
        current = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 0.8f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.8f, 1f)
            )
            duration = 600
            interpolator = SpringScaleInterpolator(0.4f)
            start()
        }
    }

    /** Stops the running animation. */
    fun release() {
        current?.cancel()
        current = null
    }
}
