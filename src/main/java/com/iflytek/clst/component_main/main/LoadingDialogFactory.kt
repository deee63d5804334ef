/*
 * Singleton factory that builds a new CommonLoadingDialog on every invocation.
 */
package com.iflytek.clst.component_main.main

import com.iflytek.library_business.widget.CommonLoadingDialog

internal object LoadingDialogFactory : () -> CommonLoadingDialog {
    override fun invoke(): CommonLoadingDialog {
        return CommonLoadingDialog()
    }
}
