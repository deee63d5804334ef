/*
 * Keeps the state of one text input in LiveData and binds it to an EditText, a clear button and an
 * optional eye icon. Nothing reaches the views until bind is called with a lifecycle owner.
 * Clicking the clear view empties text. Clicking the eye flips plaintextEnable, whose observer
 * swaps both the icon and the password transformation.
 */
package com.iflytek.clst.user

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

import com.iflytek.ksf.component.onClick
import com.iflytek.library_business.extensions.bindToEditText
import com.iflytek.library_business.extensions.bindToViewFocus
import com.iflytek.library_business.extensions.bindToViewVisible
import com.iflytek.library_business.extensions.clear
import com.iflytek.library_business.extensions.liveDataOf
import com.iflytek.library_business.extensions.liveDataOfMerge
import com.iflytek.library_business.extensions.reverse

/**
 * 处理输入框的清除、输入、显示、隐藏逻辑
 */
class EditTextSubViewModel {

    val text: MutableLiveData<String> = liveDataOf("")
    val focus: MutableLiveData<Boolean> = liveDataOf(false)

    /**
     * True only while the text is non-blank and the field has focus; a null focus counts as false.
     */
    val clearText: MutableLiveData<Boolean> = liveDataOfMerge(text, focus) { s, f ->
        !s.isNullOrBlank() && (f ?: false)
    }

    /**
     * Depends on text alone and ignores focus, unlike clearText.
     */
    val filled: LiveData<Boolean> = text.map {
        !it.isNullOrBlank()
    }
    /**
     * Starts false, so a bound field shows masked text with the closed eye once the owner is
     * active.
     */
    val plaintextEnable: MutableLiveData<Boolean> = liveDataOf(false)

    fun bind(
        owner: LifecycleOwner,
        et: EditText,
        clearView: View,
        visibleView: ImageView?
    ) {
        text.bindToEditText(owner, et)
        focus.bindToViewFocus(owner, et)
        clearText.bindToViewVisible(owner, clearView)
        // Without an eye view the toggle is not wired, and the field keeps whatever transformation
        // it already has.
        if (visibleView != null) {
            plaintextEnable.observe(owner) {
                if (it) {
//                    明文
                    visibleView.setImageResource(R.drawable.bus_icon_eye_open)
                    et.transformationMethod =
                        HideReturnsTransformationMethod.getInstance()

                } else {
//                    暗文
                    visibleView.setImageResource(R.drawable.bus_icon_eye_close)
                    et.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                }
                // Puts the cursor back at the end of the text after the transformation method is
                // replaced.
                et.setSelection(et.text.toString().length)
            }
        }

        clearView.onClick {
            text.clear()
        }
        visibleView?.onClick {
            plaintextEnable.reverse()
        }
    }
}
