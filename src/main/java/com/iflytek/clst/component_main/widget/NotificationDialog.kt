/*
 * Dialog in a fixed style, set up through a Builder; the companion build lambda fills a Builder
 * and creates the dialog from it. The view and both cancel flags are copied from the builder when
 * the dialog is constructed and applied in onCreate.
 */
package com.iflytek.clst.component_main.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.iflytek.clst.component_main.R

class NotificationDialog private constructor(builder: Builder, context: Context) :
    Dialog(context, R.style.main_notification_dialog) {

    private var view: View? = builder.view
    private var canTouchCancel: Boolean = builder.canTouchCancel
    private var canCancelable: Boolean = builder.cancelable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The builder's view must have been set, because the non-null assertion throws when the
        // dialog is first shown otherwise.
        setContentView(view!!)
        setCanceledOnTouchOutside(canTouchCancel)
        setCancelable(canCancelable)
    }

    companion object {
        fun build(block: (Builder.() -> Unit)): NotificationDialog {
            val builder = Builder()
            block.invoke(builder)
            return builder.build()
        }
    }

    class Builder {
        private var context: Context? = null
        var view: View? = null
        /**
         * Both cancel options default to false, so unless set the dialog ignores outside touches
         * and the back key.
         */
        var canTouchCancel: Boolean = false
        var cancelable: Boolean = false
        fun context(context: Context): Builder {
            this.context = context
            return this
        }

        fun view(view: View): Builder {
            this.view = view
            return this
        }

        fun canTouchCancel(canTouchCancel: Boolean): Builder {
            this.canTouchCancel = canTouchCancel
            return this
        }

        fun cancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun build(): NotificationDialog {
            // A context must be given through context() before build, since it is asserted
            // non-null here.
            return NotificationDialog(this, context!!)
        }
    }
}
