/*
 * Full-screen popup that shows the learning-experience layout and passes its two buttons to
 * caller-supplied callbacks.
 */
package com.iflytek.clst.component_ko.main.level

import android.content.Context
import android.widget.TextView
import com.iflytek.clst.component_ko.R
import com.iflytek.ksf.component.onClick
import com.lxj.xpopup.impl.FullScreenPopupView

class KoLearningExpDialog(
    content: Context,
    val positiveAction: () -> Unit,
    val negativeAction: () -> Unit
) : FullScreenPopupView(content) {
    override fun getImplLayoutId(): Int = R.layout.ko_dialog_learning_experience

    override fun onCreate() {
        super.onCreate()

        // Confirm runs the positive callback first and then closes the popup, so the callback runs
        // while the dialog is still showing.
        findViewById<TextView>(R.id.confirmTv).onClick {
            positiveAction.invoke()
            dismiss()
        }

        // This button only runs its callback and does not dismiss, so closing the popup is left to
        // that callback or to the caller.
        findViewById<TextView>(R.id.negativeTv).onClick {
            negativeAction.invoke()
        }
    }
}
