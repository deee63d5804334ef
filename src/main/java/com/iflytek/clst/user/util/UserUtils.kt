/*
 * Switches an EditText between shown and masked password text: true shows plain characters, false
 * masks them, and afterwards the cursor goes after the last character.
 */
package com.iflytek.clst.user.util

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText

object UserUtils {
    fun setPasswordState(et: EditText, state: Boolean) {
        if (state)
            et.transformationMethod = HideReturnsTransformationMethod.getInstance()
        else
            et.transformationMethod = PasswordTransformationMethod.getInstance()
        et.setSelection(et.text.toString().length)
    }
}
