/*
 * Positive-button handler for the minor's privacy dialog: confirming records NotAdult and saves it
 * through the activity's setAdult.
 */
package com.iflytek.clst.user.info

import com.afollestad.materialdialogs.MaterialDialog
import com.iflytek.clst.user.AdultType

internal class NotAdultConfirmHandler(private val activity: UserSetAdultActivity) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        activity.setAdult(AdultType.NotAdult)
    }
}
