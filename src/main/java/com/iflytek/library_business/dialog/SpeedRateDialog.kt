/*
 * Offers five playback speeds as a single-choice list. showDialog stores the current rate so the
 * matching choice is ticked, and a tap reports the picked rate and closes the list.
 */
package com.iflytek.library_business.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.iflytek.library_business.R

/** Lets the user pick the playback speed; the listener gets the chosen rate (1.0 = normal). */
class SpeedRateDialog : SaferDialogFragment() {

    private var listener: ((Float) -> Unit)? = null
    private var currentRate = 1.0f

    fun setOnSpeedRateListener(listener: (Float) -> Unit) {
        this.listener = listener
    }

    /** Shows the choices with [currentRate] ticked. */
    fun showDialog(currentRate: Float, manager: FragmentManager) {
        this.currentRate = currentRate
        show(manager, TAG)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val labels = LABELS.map { getString(it) }.toTypedArray()
        // Compared exactly against the five rates; a rate not among them, e.g. 1.25, gives -1 and
        // nothing is ticked.
        val checked = RATES.indexOfFirst { it == currentRate }
        return AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(labels, checked) { dialog, which ->
                currentRate = RATES[which]
                listener?.invoke(currentRate)
                dialog.dismiss()
            }
            .create()
    }

    companion object {
        private const val TAG = "SpeedRateDialog"
        /**
         * RATES and LABELS are matched by index, so both arrays must keep the same order and
         * length.
         */
        private val RATES = floatArrayOf(0.5f, 0.75f, 1.0f, 1.5f, 2.0f)
        private val LABELS = intArrayOf(
            R.string.common_num_half, R.string.common_num_three_quarter, R.string.common_num_normal,
            R.string.common_num_sesqui, R.string.common_num_double
        )

        fun newInstance() = SpeedRateDialog()
    }
}
