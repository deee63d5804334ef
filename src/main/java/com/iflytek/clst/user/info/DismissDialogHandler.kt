/*
 * Negative-button click handler that only closes the dialog and changes nothing else.
 */
package com.iflytek.clst.user.info

import com.afollestad.materialdialogs.MaterialDialog

internal object DismissDialogHandler : (MaterialDialog)->Unit  {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }

}
