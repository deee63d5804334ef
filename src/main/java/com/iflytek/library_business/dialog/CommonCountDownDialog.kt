/*
 * Shows a 3, 2, 1 count that the user cannot dismiss, then closes itself and calls the finished
 * listener. The timer is created with the view and cancelled when the view goes away, so no tick
 * or finish runs after that.
 */
package com.iflytek.library_business.dialog

import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.iflytek.library_business.R

/** Counts down 3, 2, 1 in big digits, then closes and runs the finished listener. */
class CommonCountDownDialog : SaferDialogFragment() {

    private var finishedListener: (() -> Unit)? = null
    private var timer: CountDownTimer? = null

    fun setCountDownFinishedListener(listener: () -> Unit) {
        finishedListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back and outside taps are ignored, so the user cannot cut the count short.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val numberTv = TextView(context).apply {
            gravity = Gravity.CENTER
            textSize = 64f
            setTextColor(ContextCompat.getColor(context, R.color.common_theme))
            text = SECONDS.toString()
        }
        timer = object : CountDownTimer(SECONDS * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds the remaining time up: a tick at 1,990 ms shows 2, not 1, so each digit
                // stays on screen for about a second.
                numberTv.text = ((millisUntilFinished + 999) / 1000).toString()
            }

            override fun onFinish() {
                dismiss()
                finishedListener?.invoke()
            }
        }.also { it.start() }
        return numberTv
    }

    override fun onDestroyView() {
        // Cancelling here keeps onFinish from running once the view is gone.
        timer?.cancel()
        timer = null
        super.onDestroyView()
    }

    private companion object {
        const val SECONDS = 3
    }
}
