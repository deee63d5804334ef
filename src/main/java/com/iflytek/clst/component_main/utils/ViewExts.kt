/*
 * View extensions for input forms: swapping focus borders, switching a button's enabled state with
 * a matching text color, showing a clear icon, and toggling a password field between masked and
 * plain text.
 */
package com.iflytek.clst.component_main.utils

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.google.android.material.button.MaterialButton
import com.iflytek.ksf.component.getColor
import com.iflytek.library_business.R

fun View.appendFocusBorder() {
    setBackgroundResource(R.drawable.bus_bg_input_border_focus)
}

fun View.clearFocusBorder() {
    setBackgroundResource(R.drawable.bus_bg_input_border_clear)
}

fun MaterialButton.btnEnable() {
    isEnabled = true
    setTextColor(R.color.common_white.getColor())
}

fun MaterialButton.btnDefault() {
    isEnabled = false
    setTextColor(R.color.common_theme.getColor())
}


/**
 * 输入框中清除按钮的逻辑
 */

fun EditText.checkClearIconStatus(
    hasFocus: Boolean, icon: ImageView
) {
    // The icon shows only while the field is focused and holds text; INVISIBLE keeps its space, so
    // the layout does not shift.
    val hide = !(hasFocus && this.text.toString().isNotEmpty())
    icon.visibility = if (hide) View.INVISIBLE else View.VISIBLE
}

/**
 * eye按钮的逻辑
 * editText：EditText 密码输入框
 */

fun ImageView.eyeAction(
    editText: EditText
) {
    this.setOnClickListener {
        // The current transformation method sets the direction: masked text becomes plain with an
        // open eye, anything else becomes masked with a closed eye.
        if (editText.transformationMethod is PasswordTransformationMethod) {
            this.setImageResource(R.drawable.bus_icon_eye_open)
            editText.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            this.setImageResource(R.drawable.bus_icon_eye_close)
            editText.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // Puts the cursor after the last character and gives focus back to the field once the text
        // is redrawn.
        editText.setSelection(editText.text.toString().length)
        editText.requestFocus()
    }
}
