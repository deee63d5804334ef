package com.iflytek.library_business.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A DialogFragment that can be shown or dismissed at any point of its host's lifecycle: after the
 * host has saved its state the transaction is committed allowing state loss instead of throwing,
 * and showing a dialog that is already added does nothing.
 */
open class SaferDialogFragment : DialogFragment() {

    override fun show(manager: FragmentManager, tag: String?) {
        if (isAdded || manager.isDestroyed) return
        if (manager.isStateSaved) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        } else {
            super.show(manager, tag)
        }
    }

    override fun dismiss() {
        if (!isAdded) return
        if (parentFragmentManager.isStateSaved) {
            super.dismissAllowingStateLoss()
        } else {
            super.dismiss()
        }
    }
}
