package com.iflytek.library_business.extensions

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

/** A MutableLiveData holding [value] from the start. */
fun <T> liveDataOf(value: T): MutableLiveData<T> = MutableLiveData(value)

/**
 * A LiveData that holds [merge] of the latest values of [a] and [b], recomputed whenever either
 * changes.
 */
fun <A, B, R> liveDataOfMerge(
    a: LiveData<A>,
    b: LiveData<B>,
    merge: (A?, B?) -> R
): MutableLiveData<R> {
    val result = MediatorLiveData<R>()
    result.addSource(a) { result.value = merge(it, b.value) }
    result.addSource(b) { result.value = merge(a.value, it) }
    return result
}

/** The current value, or false when none is set. */
fun LiveData<Boolean>.getNonNullValue(): Boolean = value ?: false

/** Flips the value (a missing value counts as false). */
fun MutableLiveData<Boolean>.reverse() {
    value = !(value ?: false)
}

/** Sets the text to empty. */
fun MutableLiveData<String>.clear() {
    value = ""
}

/**
 * Two-way binding: the field shows the value, and typing writes the field's text back.
 */
fun MutableLiveData<String>.bindToEditText(owner: LifecycleOwner, editText: EditText) {
    observe(owner) {
        val text = it ?: ""
        if (editText.text.toString() != text) {
            editText.setText(text)
            editText.setSelection(text.length)
        }
    }
    editText.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            val text = s?.toString() ?: ""
            if (value != text) {
                value = text
            }
        }
    })
}

/** Writes the view's focus state into this value whenever it changes ([owner] is unused). */
fun MutableLiveData<Boolean>.bindToViewFocus(owner: LifecycleOwner, target: View) {
    value = target.hasFocus()
    target.setOnFocusChangeListener { _, hasFocus -> value = hasFocus }
}

/** The view is enabled while the value is true (false with [reverse]). */
fun LiveData<Boolean>.bindToViewEnable(owner: LifecycleOwner, view: View, reverse: Boolean = false) {
    observe(owner) { view.isEnabled = (it ?: false) != reverse }
}

/** The view is selected while the value is true (false with [reverse]). */
fun LiveData<Boolean>.bindToViewSelected(owner: LifecycleOwner, view: View, reverse: Boolean = false) {
    observe(owner) { view.isSelected = (it ?: false) != reverse }
}

/** The view is visible while the value is true (gone otherwise; the other way round with [reverse]). */
fun LiveData<Boolean>.bindToViewVisible(owner: LifecycleOwner, view: View, reverse: Boolean = false) {
    observe(owner) { view.visibility = if ((it ?: false) != reverse) View.VISIBLE else View.GONE }
}
