/*
 * Gives view helpers for form screens: border backgrounds for focus, enabled and disabled button
 * styles, and turning matched text into links. It also has a clear icon check and a password eye
 * toggle that work directly on views without LiveData.
 */
package com.iflytek.clst.user

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.util.Linkify
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.google.android.material.button.MaterialButton
import com.iflytek.ksf.component.getColor

import java.util.regex.Pattern

fun View.appendFocusBorder() {
    setBackgroundResource(R.drawable.bus_bg_input_border_focus)
}

fun View.clearFocusBorder() {
    setBackgroundResource(R.drawable.bus_bg_input_border_clear)
}

fun MaterialButton.btnEnable() {
    isEnabled = true
    setTextColor(getColor(R.color.common_white))
}

fun MaterialButton.btnDefault() {
    isEnabled = false
    setTextColor(getColor(R.color.common_theme))
}

/**
 * Every match of patternToMatch becomes a link to the same fixed address, because the transform
 * filter ignores the matched text.
 */
fun addLink(textView: TextView, patternToMatch: String, link: String) {
    val tf = Linkify.TransformFilter { _, _ ->
        link
    }
    Linkify.addLinks(textView, Pattern.compile(patternToMatch), null, null, tf)
}

/**
 * Uses INVISIBLE rather than GONE, so the hidden icon keeps its space and the layout does not
 * shift.
 */
fun EditText.checkClearIconStatus(hasFocus: Boolean, icon: ImageView) {
    if (hasFocus && this.text.toString().isNotEmpty()) {
        icon.visibility = View.VISIBLE
    } else {
        icon.visibility = View.INVISIBLE
    }
}

fun ImageView.eyeAction(editText: EditText) {
    setOnClickListener {
        // The current transformation decides the next state: masked text is shown in plain form,
        // and any other method, including none, switches to masked.
        if (editText.transformationMethod is PasswordTransformationMethod) {
//            明文
            setImageResource(R.drawable.bus_icon_eye_open)
            editText.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
//            暗文
            setImageResource(R.drawable.bus_icon_eye_close)
            editText.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        editText.setSelection(editText.text.toString().length)
    }
}
