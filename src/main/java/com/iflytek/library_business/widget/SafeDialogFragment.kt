package com.iflytek.library_business.widget

import com.iflytek.library_business.dialog.SaferDialogFragment

/**
 * The widget package's name for [SaferDialogFragment]: a DialogFragment that shows and dismisses
 * without throwing after its host has saved its state.
 */
open class SafeDialogFragment : SaferDialogFragment()
